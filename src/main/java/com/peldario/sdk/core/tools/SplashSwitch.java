/*
 * Persists one string flag in an app-private file behind a static instance. Init creates the
 * instance once and loads the stored value; isOn is true only for "1", and setOn stores a new
 * value and rewrites the file. Init must run before isOn or setOn, since both use the instance.
 */
package com.peldario.sdk.core.tools;

import android.app.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// 保存 SplashActivity 的开关
public class SplashSwitch
{
	private static SplashSwitch _instance;

	private AndroidFile file;
	private String key;
	private static String RANDKEY_FILE = "SPLASH_SWITCH_RANDKEY";
	
	public static void Init(Application application)
   	{
		if(_instance == null)
		{
			_instance = new SplashSwitch(application);
		}
   	}

	public static boolean isOn()
	{
		if(_instance.getKey().equals("1")) return true;
		return false;
	}
	public static void setOn(String on)
	{
		if(_instance.key == on) return;
		_instance.key = on;
		_instance.saveData();
	}
	
	public SplashSwitch(Application application) 
	{
		file=null;
		key = "";
		file = new AndroidFile(application);
		key = loadData();
	}
	
	private String getKey()
	{
		return key;
	}
	
	private void saveData()
	{
		DataOutputStream dos = file.openWrite(RANDKEY_FILE);
		try 
		{
			if(dos != null)
			{
				dos.writeUTF(key);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally 
    	{
    		file.close();
    	}
	}
	
	private String loadData()
	{
		String ret = "";
		DataInputStream dis = file.openRead(RANDKEY_FILE);
		try 
    	{
			if(dis != null)
			{
				ret = dis.readUTF();
			}
    	} catch (Exception e) 
    	{
			e.printStackTrace();
		}
    	finally 
    	{
    		file.close();
    	}	
		
		// A missing file, read failure or empty content all give "", so isOn reports false.
		if((ret == null) || ret.equals(""))
		{
			ret = "";
		}
		return ret;
    }

}
