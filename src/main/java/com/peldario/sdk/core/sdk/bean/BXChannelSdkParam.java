/*
 * Holds a plug-in's settings as string keys and values in one field.
 */
package com.peldario.sdk.core.sdk.bean;

import java.util.Map;

/**
 * A plug-in's configData: {"datas":{...}}.
 */
public class BXChannelSdkParam
{
	private Map<String, String> datas;

	public Map<String, String> getDatas()
	{
		return datas;
	}
}
