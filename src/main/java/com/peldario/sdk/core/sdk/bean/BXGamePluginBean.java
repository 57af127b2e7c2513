package com.peldario.sdk.core.sdk.bean;

import com.google.gson.JsonElement;

/**
 * One plug-in of bxsdkplugin.data: the handler class and its configData object.
 */
public class BXGamePluginBean
{
	private String classPath;
	/**
	 * Kept as a JsonElement, so configData of any shape survives parsing.
	 */
	private JsonElement configData;

	public String getClassPath()
	{
		return classPath;
	}

	/**
	 * @return the configData object as JSON text, "" when there is none
	 */
	public String getConfigData()
	{
		return configData == null ? "" : configData.toString();
	}
}
