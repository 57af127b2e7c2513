/*
 * Builds a per-device identifier and offers small static device queries. getDeviceinfo hashes
 * phone identifiers, ANDROID_ID, Build.SERIAL and a number built from Build field lengths into an
 * uppercase MD5 hex string. It uses a RandomUid key only when that hash cannot be computed. The
 * static helpers return the app version name, the model, and a screen height-to-width check.
 */
package com.peldario.sdk.core.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.RandomUid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BXDeviceInfo {
    private Activity activity;
	public BXDeviceInfo(Activity activity)
	{
	    this.activity = activity;

	}

	public String getDeviceinfo()
	{
		String dev_info = currentDeviceMark(activity);
		// currentDeviceMark returns null only when MD5 is unavailable.
		if(dev_info == null)
		{
			RandomUid randomUid = new RandomUid(activity);
			randomUid.loadData();
			dev_info = randomUid.getKey();
		}
		return dev_info;
	}
	
	//生成方式只与手机里面内容有关
	public String m_szDevIDShortMaker()
	{

		// "35" followed by the decimal sum of 13 digits, each from 0 to 9, so the sum runs from 0
		// to 117. A sum of 58 gives "3558".
		String m_szDevIDShort = "35"  + (
				Build.BOARD.length()%10 + Build.BRAND.length()%10 +
				Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
				Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
				Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
				Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
				Build.TAGS.length()%10 + Build.TYPE.length()%10 +
				Build.USER.length()%10) ;
		return m_szDevIDShort;
	}
	/**
	 *手机的标识码
	 */

	public String currentDeviceMark(Context context)
	{
		TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = "";
		String m_szImsi = "";
        String m_ssmartId = "";
        String m_szDevIDShort =  "";
		// Without READ_PHONE_STATE both phone parts stay empty, so the hash, and with it the
		// identifier, changes if the permission is granted later.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
		{

			// Here it requires the READ_PHONE_STATE permission
			try {
				// A null from the manager is appended as the text "null".
				szImei = szImei+TelephonyMgr.getDeviceId();
				m_szImsi =  m_szImsi+ TelephonyMgr.getSimSerialNumber();
			} catch (Exception e) {
				BXLogTools.DebugLog("不支持deviceId:"+szImei+"|");
			}
		}

		// Reads from the activity field, not from the context parameter.
		m_ssmartId = m_ssmartId+  Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)  // 8
		{
			m_ssmartId =  m_ssmartId + android.os.Build.SERIAL;
		}
		m_szDevIDShort = m_szDevIDShortMaker();

		String m_szUniqueID = szImei + m_szImsi + m_ssmartId + m_szDevIDShort;

		//compute md5
		MessageDigest m = null;
		try
		{
			m = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
            return null;
		}


		m.update(m_szUniqueID.getBytes(),0,m_szUniqueID.length());
		//get md5 bytes
		byte p_md5Data[] = m.digest();
		//create a hex string
		String m_szUniqueID2 = new String();
		for (int i=0;i<p_md5Data.length;i++) {
				// Masks each byte to 0 to 255 and pads single hex digits, so 0x0A becomes "0a".
				// The 16 digest bytes always yield 32 characters before uppercasing.
				int b =(0xFF & p_md5Data[i]);
				//if it is a single digit, make sure it have 0 in front (proper padding)
				if (b <= 0xF)
					m_szUniqueID2+="0";
				//add number to string
				m_szUniqueID2+=Integer.toHexString(b);
		}
		m_szUniqueID2 = m_szUniqueID2.toUpperCase();
		return m_szUniqueID2;
	}


	/**
	 * Returns the package's versionName, not its name. It stays "" when the lookup throws
	 * NameNotFoundException.
	 */
	public static String packageName(Context c)
	{
		PackageManager manager = c.getPackageManager();
		String version = "";

		try {
			PackageInfo info = manager.getPackageInfo(
			c.getPackageName(), 0);
            version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

    public static String getSystemModel() {
        return Build.MODEL;
    }

    private static boolean notLiuhaiMode(){
        String model = getSystemModel();
        boolean mode = false;

        // These exact model strings make IsLiuhai return false without measuring the screen.
        switch (model){
            case "vivo X20A":
            case "OPPO R11s":
            case "16 X":
            case "JAT-AL00":
                mode = true;
                break;
        }
        return mode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean IsLiuhai(Activity activity) {

        if(notLiuhaiMode()){
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);

        // Integer division of the real display size. 2340/1080 is 2, giving true, while 1920/1080
        // is 1, giving false. In landscape the height is smaller than the width, so the result is
        // 0 and false.
        return metrics.heightPixels / metrics.widthPixels >= 2;
    }
}
