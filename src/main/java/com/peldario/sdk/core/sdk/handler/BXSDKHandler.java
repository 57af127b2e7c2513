/*
 * Abstract base for one channel SDK integration, holding the activity, application and a Handler.
 * initApplication and initSdk store context and then call the subclass hooks onInitApplication and
 * init; the lifecycle methods are empty defaults to override. parserConfigData fills the
 * parameters read by getSdkParam, and pay parses a JSON order and passes it to paySdk, reporting
 * parse failures through BXSDKUtils.payNotify. handlerNotifyUnified queues a bean that the Handler
 * turns into a reflective call on this object.
 */
package com.peldario.sdk.core.sdk.handler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.peldario.sdk.core.sdk.BXSDKConfig;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.bean.BXChannelSdkParam;
import com.peldario.sdk.core.sdk.bean.BXHandlerNotifyBean;
import com.peldario.sdk.core.sdk.bean.BXSdkPayData;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.GJsonHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BXSDKHandler
{
	protected Activity activity;
	protected Application application;
	protected View playerView;
	protected Handler handler;
	/**
	 * Lets the anonymous Handler pass the outer instance to BXSDKUtils.handlerNotifyUnified.
	 */
	private BXSDKHandler thisSdk = this;
	/////////////////////////////////////////////////////////////
	//////////////////////// 下面是android生命周期函数 ////////////////
	/////////////////////////////////////////////////////////////

	private BXChannelSdkParam sdkParam;
	
	public void initApplication(Application application)
	{
		this.application = application; 
		onInitApplication();
	}
	// Application 初始化函数
	protected void onInitApplication()
	{
		
	}
	
	public void initSdk(Activity activity)
	{
		this.activity = activity;
		// A Handler built without a looper binds to the calling thread's looper, so initSdk must
		// run on a thread with a Looper; makeText and handlerNotifyUnified use this field and fail
		// if initSdk hasn't run yet.
		handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	// The cast comes before the switch, so every message sent here must carry a
            	// BXHandlerNotifyBean or null in obj.
            	BXHandlerNotifyBean bean = (BXHandlerNotifyBean) msg.obj;
            	switch (msg.what) {
            	case BXSDKConfig.HANDLER_NOTIFY_UNIFIED:
            		BXSDKUtils.handlerNotifyUnified(thisSdk,bean);
            		break;
            	default:
            		break;
            	}
            }
        };
        // Called after the Handler exists, so subclasses can post or send messages from init.
        init();
	}
	
	public View getPlayerView() {
		return playerView;
	}
	public void setPlayerView(View playerView) {
		this.playerView = playerView;
	}
	
	protected abstract void init();
	
	public void loginSdk(String LoginInfo)
	{
		
	}
	
    public void attachBaseContext(Context base)
    {
		
	}
	
    public void onConfigurationChanged(Configuration newConfig)
    {
		
	}
	
    public void onLowMemory()
    {
		
	}
	
    public void onTrimMemory(int level)
    {
		
	}

	public void makeText(final String text){
		// Posting lets any thread request a toast; it is shown on the Handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try
				{
					Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
					BXLogTools.DebugForceLog(e.toString());
				}
			}
		});

    }
	
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// false tells the caller the SDK did not consume the key event.
		return false;
	}
	
	public void onStart()
    {
		
	}
    
	public void onResume()
    {
		
	}

    public void onPause()
    {
		
	}
	
    public void onStop()
    {
		
	}
	
	public abstract void onDestroy();

    public void onRestart()
    {
		
	}

    public void onNewIntent(Intent intent)
    {
		
	}

	public void onAttachedToWindow()
	{
		
	}
	

    public boolean onRequestPermissionsResult(int requestCode,
            String[] permissions,  int[] grantResults)
    {
    	return true;
		
	}

    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
    {
    	
    }
    
	/////////////////////////////////////////////////////////////
	//////////////////////// 下面是定制函数 ////////////////////////
	/////////////////////////////////////////////////////////////
	public void startFinish()
	{
		BXLogTools.DebugForceLog("Base StartFinish:"+this.getClass().toString());
	}

	// 启动初始化
	public void initLog()
	{
		BXLogTools.DebugLog("BX init BXPaySdkBase");
	}
	
	// 配置表初始化
	public void parserConfigData(String ConfigData)
	{
		// Null or empty data leaves sdkParam unchanged, so earlier values, if any, stay readable.
		if((ConfigData == null) || (ConfigData.equals("")))
		{
			BXLogTools.DebugLog("this sdk Config Data null");
			return;
		}
		
		BXLogTools.DebugLog("parserConfigData:" + ConfigData);
		sdkParam = GJsonHelper.parserJsonToArrayBean(ConfigData, BXChannelSdkParam.class);
	}
	
	/**
	 * Returns "" both when no config was parsed and when the key is absent, logging an error
	 * either way; e.g. a lookup before parserConfigData gives "".
	 */
	protected String getSdkParam(String param)
	{
		String ret = "";
		if((sdkParam == null) || 
		   (sdkParam.getDatas() == null) || 
		   (!sdkParam.getDatas().containsKey(param)))
		{
			BXLogTools.DebugForceLog("error! getSdkParam null:"+param);
			return ret;
		}
		ret = sdkParam.getDatas().get(param);
		return ret; 
	}
	
	public boolean pay(String payDataInfo)
	{
		BXLogTools.DebugLog("pay:"+payDataInfo);

		BXSdkPayData paydata = null;
		try
		{
			paydata = GJsonHelper.parserJsonToArrayBean(payDataInfo, BXSdkPayData.class);
		}catch (Exception e) {
			// A parse failure reports code 0 with a "desc" message to the game and returns false
			// without reaching paySdk.
			Map<String,String> param = new HashMap<String,String>();
			param.put("desc", "支付信息配置错误");
			BXSDKUtils.payNotify(activity, 0,param );
			BXLogTools.DebugForceLog("pay data error!"+payDataInfo);
			return false;
		}
		BXLogTools.DebugLog("payDataInfo:"+payDataInfo);
		
		return paySdk(paydata);
	}

	protected boolean paySdk(BXSdkPayData paydata)
	{
		// Base version only logs and reports failure; subclasses override it to start the
		// channel's payment.
		BXLogTools.DebugForceLog("BXSDKHandler error! not paySdk "+paydata.toString());
        return false;
	}
	
	/**
	 * 互相依赖的结果回调
	 * @param bean
	 */
	public void handlerNotifyUnified(final BXHandlerNotifyBean bean)
	{
		// Sending through the Handler moves the reflective call onto the Handler's thread,
		// whatever thread calls this.
		Message msg = new Message();
		msg.what = BXSDKConfig.HANDLER_NOTIFY_UNIFIED;
		msg.obj = bean;
		handler.sendMessage(msg);
	}
}
