/*
 * Extends Unity's player activity and passes the lifecycle callbacks from start to destroy, plus
 * memory, configuration, key, intent, permission and activity-result events, to the BXSDKManager
 * singleton. Through Send it relays SDK notifications to Unity's Notify_Sdk object. onCreate
 * stores this activity in the static instance field and in BXSDKUtils.factory, so static entry
 * points reach the most recently created activity. Exit confirmation goes through myHandler:
 * showExitlog posts MY_EXIT_APP, and the handler shows the dialog unless isOnExit is already true.
 * Config creation happens in onCreate, and again after a permission result when both required
 * permissions are granted.
 */
package com.peldario.sdk.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.peldario.sdk.core.sdk.BXSDKManager;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.delegate.NotifyClientFactory;
import com.peldario.sdk.core.tools.BXLogTools;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class BXActivity extends UnityPlayerActivity implements NotifyClientFactory {

	/**
	 * Most recently created activity. vibrateControllers and the exit handler read it, so they
	 * depend on onCreate having run.
	 */
	public static BXActivity instance;
	private static final int REQUEST_PERMISSIONS_CODE = 100;
	private static final int MY_EXIT_APP = 0;
	/**
	 * True while the exit dialog is open, so repeated exit requests don't stack dialogs. Only the
	 * cancel button resets it.
	 */
	public boolean isOnExit = false;
	private Handler myHandler;
	/**
	 * Filled by checkAndRequestPermissions and turned into an array for a single permission
	 * request.
	 */
	private List<String> mNeedRequestPMSList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flag are set before super.onCreate. The Unity player
		// installs its content view there, and requestWindowFeature must come before content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// This Handler is bound to the thread running onCreate. A message posted from any thread
		// therefore still builds the dialog on the UI thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				BXLogTools.DebugLog("msg.what=" + msg.what);
				switch (msg.what) {
				case MY_EXIT_APP:
					if (!isOnExit) {
						// Goes through the static instance, which is this activity unless a newer
						// one has replaced it.
						BXActivity.instance.showCheckDialog();
					}
					break;
				default:
					break;
				}
			}
		};
		// Assigning BXSDKUtils.factory makes this activity the receiver of the SDK's Send calls.
		BXActivity.instance = this;
		BXSDKUtils.factory = this;

		BXLogTools.DebugForceLog("on Create CreateConfig!!");
		// Config is created right away here, without waiting for any permission result.
		BXSDKManager.getInstance().createConfig(BXActivity.this);
	}

	/**
	 * 实现方法，收到消息，通知给unity层
	 * @param method
	 * @param message
	 */
	@Override
	public void Send(String method, String message) {
		BXLogTools.DebugForceLog("on UnityPlayer.UnitySendMessage factory!" + method + "|" + message);
		// Calls the method named by method on the Unity GameObject Notify_Sdk, with message as its
		// one string argument.
		UnityPlayer.UnitySendMessage("Notify_Sdk", method, message);
	}

	/**
	 * Collects the five permissions not yet granted. If none are missing, it creates the config
	 * directly. Otherwise it sends one request under REQUEST_PERMISSIONS_CODE, and the answer
	 * arrives in onRequestPermissionsResult.
	 */
	private void checkAndRequestPermissions(){
		//检测是否有READ_PHONE_STATE的权限
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
		//检测是否有WRITE_EXTERNAL_STORAGE的权限
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		//检测是否有WRITE_CALENDAR的权限
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
		//检测是否有ACCESS_FINE_LOCATION的权限
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		//检测是否有READ_CONTACTS的权限
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.READ_CONTACTS);

		if(mNeedRequestPMSList.size() == 0){
			BXLogTools.DebugForceLog("on checkAndRequestPermissions CreateConfig!!");
			BXSDKManager.getInstance().createConfig(BXActivity.this);
		}else{
			//如果权限组中有权限没有授权，就请求权限
			String[] temp = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(temp);
			ActivityCompat.requestPermissions(BXActivity.this, temp, REQUEST_PERMISSIONS_CODE);
		}
	}

	/**
	 * Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE count as required. The other three may be
	 * denied and config still goes ahead.
	 */
	private boolean hasNecessaryPMSGranted(){
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every forward runs after the matching super call.
		BXSDKManager.getInstance().onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BXSDKManager.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BXSDKManager.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		BXSDKManager.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BXSDKManager.getInstance().onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BXSDKManager.getInstance().onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BXSDKManager.getInstance().onNewIntent(intent);
	}

	/**
	 * Input is separated by semicolons, and its second field is the vibration time in
	 * milliseconds: "x;300" vibrates for 300 ms. With fewer than two fields nothing happens. A
	 * parse error, a null argument or a null instance is caught and ignored.
	 */
	public static void vibrateControllers(String i_Amount) {
		try
		{
			Vibrator v = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
			// 第二段为振动时长（毫秒）
			String[] data = i_Amount.split(";");
			if (data.length > 1)
				v.vibrate(Integer.parseInt(data[1]));
		}
		catch(Exception e) {}
	}

	/**
	 * 显示确认程序是否需要退出的对话框
	 */
	public void showCheckDialog() {
		// Set before the dialog shows, so a queued MY_EXIT_APP message cannot open a second one.
		isOnExit = true;
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否退出游戏？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming finishes the activity, tells the Unity object BXJoystick to
						// run StatisticsExit, and destroys the SDK. The SDK's onDestroy then runs
						// again when the activity's own onDestroy fires.
						finish();
						UnityPlayer.UnitySendMessage("BXJoystick", "StatisticsExit", "");
						BXSDKManager.getInstance().onDestroy();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isOnExit = false;
					}
				}).show();
	}

	/**
	 * 发布myHandler更新UI事件
	 */
	public void showExitlog() {
		Message m = new Message();
		m.what = BXActivity.MY_EXIT_APP;
		// The message is queued, so the dialog appears once the handler's thread reaches it, not
		// inside this call.
		myHandler.sendMessage(m);
	}


	public static void SystemExit(String msg) {
		BXSDKManager.getInstance().onDestroy();
		// Tears down the SDK first, then ends the process with status 0.
		System.exit(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BXSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the request from checkAndRequestPermissions is handled here; the SDK gets results
		// for all other request codes.
		if (requestCode == REQUEST_PERMISSIONS_CODE) {
			if(hasNecessaryPMSGranted())
			{
				BXLogTools.DebugForceLog("on onRequestPermissionsResult CreateConfig!!");
				BXSDKManager.getInstance().createConfig(BXActivity.this);
			} else {
				// If either required permission is missing, the user gets a toast and the app's
				// system settings page, and no config is created on this path.
				Toast.makeText(this, "应用缺少游戏运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package: URI picks this app's details page in system settings.
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		
		} else {
			BXSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	/**
	 * 准备完成
	 */
	public void gameStartFinish(String i_Callback) {
		// Forwards to startFinish; i_Callback is not passed on.
		BXSDKManager.getInstance().startFinish();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BXSDKManager.getInstance().onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		BXSDKManager.getInstance().onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BXSDKManager.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		BXSDKManager.getInstance().onAttachedToWindow();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// attachBaseContext runs before onCreate, so the SDK receives the base context before
		// createConfig.
		BXSDKManager.getInstance().attachBaseContext(newBase);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The SDK sees key presses first. If it returns true the key is consumed and Unity never
		// gets it.
		if(BXSDKManager.getInstance().onKeyDown(keyCode, event))
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void handlerNotifyUnified(String str){
		// Passes the string to the SDK unchanged.
		BXSDKManager.getInstance().handlerNotifyUnified(str);
	}

}
