package com.peldario.sdk.core.sdk.bean;

import java.util.Map;

/**
 * A result for the game: its id, its type (1 success, 0 fail, 2 cancel) and its parameters.
 */
public class BXNotifyDataBean
{
	private String id;
	/**
	 * 1 success, 0 fail, 2 cancel; an unset type stays 0, which reads as fail.
	 */
	private int type;
	private Map<String, String> param;

	public void setId(String id)
	{
		this.id = id;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setParam(Map<String, String> param)
	{
		this.param = param;
	}
}
