/*
 * Keeps a per-install random identifier in an app-private file: loadData reads it and, when
 * missing or empty, creates a UUID and writes it back through saveData. getKey returns "" until
 * loadData has run.
 */
package com.peldario.sdk.core.tools;

import android.app.Activity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.UUID;

public class RandomUid 
{
	private AndroidFile file;
	private String key;
	private static String RANDKEY_FILE = "RANDKEY"; 
	
	public RandomUid(Activity activity) 
	{
		file=null;
		key = "";
		file = new AndroidFile(activity.getApplication());
	}
	
	public String getKey()
	{
		return key;
	}
	
	public void saveData()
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
	
	public void loadData()
	{
		DataInputStream dis = file.openRead(RANDKEY_FILE);
		try 
    	{
			if(dis != null)
			{
				key = dis.readUTF();
			}
    	} catch (Exception e) 
    	{
			e.printStackTrace();
		}
    	finally 
    	{
    		file.close();
    	}	
		
		if((key == null) || key.equals(""))
		{
			// On first run openRead returns null, key stays "", so a new UUID is made and saved;
			// later runs read it back.
			key = UUID.randomUUID().toString();
			saveData();
		}
    }
}
