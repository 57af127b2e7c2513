/*
 * Before handing itself to the SDK manager's createApplication, the application loads the native
 * library megjb, but only when the class com.cmgame.homesdk.HomeSDK can be found.
 */
package com.peldario.sdk.activity.application;

import android.app.Application;
import android.util.Log;

import com.peldario.sdk.core.sdk.BXSDKManager;
import com.peldario.sdk.core.tools.JavaTools;

public class BXApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();

		CreateChinaMobileTVLib();

		BXSDKManager.getInstance().createApplication(this);
		
	}

	private void CreateChinaMobileTVLib() {
		if (JavaTools.isBeClass("com.cmgame.homesdk.HomeSDK")) {
			Log.i("BX AppLication onCreate", "ChinaMobileLib");
			try {
				System.loadLibrary("megjb");
			} catch (final Exception e) {
				System.out.println(e);
			}
		}
	}

}
