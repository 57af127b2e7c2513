package com.peldario.sdk.core.tools;

public class JavaTools
{
	/**
	 * True when a class of that name can be loaded.
	 */
	public static boolean isBeClass(String className)
	{
		try
		{
			// Loading also initialises the class and runs its static blocks.
			Class.forName(className);
			return true;
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}
	}
}
