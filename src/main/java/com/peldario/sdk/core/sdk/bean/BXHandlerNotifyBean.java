package com.peldario.sdk.core.sdk.bean;

/**
 * A call from the game: the handler's name, its method and the method's one parameter.
 */
public class BXHandlerNotifyBean
{
	/**
	 * No setters: only JSON parsing or reflection can fill these fields.
	 */
	private String handlerName;
	private String methodName;
	private String methodParam;

	public String getHandlerName()
	{
		return handlerName;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public String getMethodParam()
	{
		return methodParam;
	}
}
