package com.peldario.sdk.core.tools;

import com.google.gson.Gson;

/**
 * JSON through Gson: text that does not parse throws JsonSyntaxException, empty text gives null.
 */
public class GJsonHelper
{
	/**
	 * Gson is thread-safe, so one shared instance serves every call.
	 */
	private static final Gson gson = new Gson();

	/**
	 * Null or empty json returns null rather than throwing.
	 */
	public static <T> T parserJsonToArrayBean(String json, Class<T> clazz)
	{
		return gson.fromJson(json, clazz);
	}

	public static String toJsonString(Object object)
	{
		return gson.toJson(object);
	}
}
