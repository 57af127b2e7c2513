/*
 * Wraps app-private file streams and asset reading. One instance holds at most one open direction:
 * openWrite and openRead return the stream already open in the same direction, and null while the
 * other direction is open. close releases all streams and clears the fields so the instance can be
 * reused; loadAssetsFile reads a whole asset as UTF-8 text apart from these streams.
 */
package com.peldario.sdk.core.tools;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidFile
{

	private DataOutputStream dos;
	private DataInputStream dis;
	private FileInputStream fis;
	private FileOutputStream fos;
	// 是否保存在沙盒中，否则是写到SDK卡
	private static final boolean SAVE_SANDBOX = true;
	// sd路径
	private static final String SD_PATH = "/baxanet";

	private Application application;

	public  AndroidFile(Application app)
	{
	    	application = app;
	}
	public DataOutputStream openWrite(String fileName)
	{
		if (dos != null)
		{
			return dos;
		}

		if (dis != null)
		{
			return null;
		}

		try
		{
			Environment.getExternalStorageState();
			// Writes to internal app storage; MODE_PRIVATE without append replaces any existing
			// content.
			fos = application.openFileOutput(fileName, Context.MODE_PRIVATE);
			dos = new DataOutputStream(fos);

		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Null after an IOException, so callers check before writing.
		return dos;
	}

	public DataInputStream openRead(String fileName)
	{
		if (dis != null)
		{
			return dis;
		}

		if (dos != null)
		{
			return null;
		}

		try
		{
			Environment.getExternalStorageState();
			// A file that doesn't exist yet throws FileNotFoundException, so a first read returns
			// null.
			fis = application.openFileInput(fileName);
			dis = new DataInputStream(fis);

		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return dis;
	}

	public void close()
	{
		try
		{
			if (dos != null)
			{
				dos.close();
			}
			if (fos != null)
			{
				fos.close();
			}

			if (dis != null)
			{
				dis.close();
			}
			if (fis != null)
			{
				fis.close();
			}

			// Fields are reset only when every close succeeds; an IOException skips the reset.
			dos = null;
			fos = null;
			dis = null;
			fis = null;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// 读取 assets 中的文件
    public String loadAssetsFile(String filename){
        InputStream is;
        String text = "";
        try {
            AssetManager am = application.getAssets();
            is = am.open(filename);
            byte [] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            text = new String(buffer, "UTF-8");
        } catch (IOException e1) {
        	BXLogTools.DebugForceLog("loadAssetsFile  Error:"+filename+":"+e1.toString());
        }
        // A missing or unreadable asset gives "".
        return text;
    }
}
