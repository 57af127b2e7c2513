package com.peldario.sdk.core.tools;

import android.util.Log;

/**
 * SDK log: DebugLog writes only while debug is on (the game config's flag), DebugForceLog always.
 */
public class BXLogTools
{
	/**
	 * Public and mutable; DebugForceLog ignores it.
	 */
	public static boolean debug = false;

	private static final String TAG = "BXSDK";

	public static void DebugLog(String msg)
	{
		if (debug)
		{
			Log.d(TAG, msg);
		}
	}

	public static void DebugForceLog(String msg)
	{
		Log.i(TAG, msg);
	}
}
