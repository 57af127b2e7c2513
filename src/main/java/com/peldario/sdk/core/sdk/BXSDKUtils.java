/*
 * Bridges SDK events to the game side and routes game requests back into handler methods.
 * payNotify, loginNotify and activityGameNotify each wrap a result code and parameter map in a
 * BXNotifyDataBean with a fixed id, serialize it to JSON and pass it to notifyUnitySdk, which
 * posts delivery through the static factory onto the main thread. handlerNotifyUnified finds a
 * method by name on a handler by reflection and calls it with one string.
 */
package com.peldario.sdk.core.sdk;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.peldario.sdk.core.sdk.bean.BXHandlerNotifyBean;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.delegate.NotifyClientFactory;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.AndroidFile;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.Des3Util;
import com.peldario.sdk.core.tools.GJsonHelper;

import java.lang.reflect.Method;
import java.util.Map;

public class BXSDKUtils 
{
	/**
	 * Shared receiver for every notification, read on the main thread at delivery time; while it
	 * is null, messages are only logged.
	 */
	public static NotifyClientFactory factory = null;
	
	public static void payNotify(Activity activity,int code,Map<String,String> param)
	{
		BXNotifyDataBean bean = new BXNotifyDataBean();
		bean.setId("1002");// 支付回调
		bean.setType(code);
		bean.setParam(param);
		notifyUnitySdk(activity,bean);		
	}
	
	public static void loginNotify(Activity activity,int code,Map<String,String> param)
	{
		BXNotifyDataBean bean = new BXNotifyDataBean();
		bean.setId(BXSDKConfig.NOTIFY_DATA_ID_LOGIN);// 登陆回调
		bean.setType(code);
		bean.setParam(param);
		notifyUnitySdk(activity,bean);		
	}
	
	public static void activityGameNotify(Activity activity,int code,Map<String,String> param)
	{
		BXNotifyDataBean bean = new BXNotifyDataBean();
		bean.setId(BXSDKConfig.NOTIFY_DATA_ID_ACTIVITY_GAME);
		bean.setType(code);
		bean.setParam(param);
		notifyUnitySdk(activity,bean);		
	}

	public static  void notifyUnitySdk(Activity activity,final String callback,final String data)
	{
		// Posting to a Handler on the main looper runs delivery later on the UI thread whatever
		// the caller's thread, so this method returns before factory.Send runs.
		Looper mainLooper = activity.getMainLooper();

		Handler handler = new Handler(mainLooper);

		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if(factory != null)
					{
				    	BXLogTools.DebugLog("SendMessage Unity start:"+callback+"|"+data);
						factory.Send(callback, data);
				    	BXLogTools.DebugLog("SendMessage Unity end:"+callback+"|"+data);										
					}
					else
					{
				    	BXLogTools.DebugLog("SendMessage error Unity:"+callback+"|"+data);															
					}
					
				}
				catch (NullPointerException e)
				{
					// Only NullPointerException is caught here; other exceptions from Send leave
					// the runnable.
					e.printStackTrace();
					BXLogTools.DebugForceLog(e.toString());
				}				
			}
		});
	}

	public static void notifyUnitySdk(Activity activity,BXNotifyDataBean bean)
	{
		// Every bean-based notification uses the same unified callback name; the receiver tells
		// them apart by the id field in the JSON.
		notifyUnitySdk(activity,BXSDKConfig.NOTIFY_CALLBACK_UNIFIED,GJsonHelper.toJsonString(bean));
	}

	public static void handlerNotifyUnified(BXSDKHandler handler,BXHandlerNotifyBean bean)
	{
    	try
        {
	    	Class c = handler.getClass();
	    	BXLogTools.DebugLog(c.getName()+";"+bean.getMethodName());
	    	// 获得方法  
	    	BXLogTools.DebugLog(bean.getMethodName());
	    	// Only a public method taking exactly one String matches; e.g. a bean naming
	    	// "showBanner" reaches BXSDKADHandler.showBanner(String), and an unknown name throws
	    	// NoSuchMethodException, logged below.
	    	Method m = c.getMethod(bean.getMethodName(), String.class);  	  
	    	m.invoke(handler, bean.getMethodParam());
        }
        catch (Exception e)  
        {  
        	e.printStackTrace();  
        	BXLogTools.DebugForceLog("handlerNotifyUnified error:"+e.toString());
        }
	}
	public static  String  loadSdkAssetsData(Application app,String filename)
	{
	    AndroidFile file = new AndroidFile(app);
	    // A missing asset yields the empty string from loadAssetsFile.
	    String config = file.loadAssetsFile("bxsdk/"+ filename);
	    file.close();
	    return config;
	}
	public static String decoderGameBase64(String encoded){
		// Null input throws here, since equals is called on it.
		if (encoded.equals("")) return encoded;
		String decoded = "";
		try {
			String key = "YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4";
			byte keyData[] = new BASE64Decoder().decodeBuffer(key);

			byte data[] = new BASE64Decoder().decodeBuffer(encoded);
			byte data1[] = Des3Util.des3DecodeECB(keyData, data);
			decoded = new String(data1, "UTF-8");
		} catch (Exception e) {
			// On any failure the result stays empty, so callers can't tell an error from empty
			// plaintext.
			e.printStackTrace();
		}
		return decoded;
	}
}
