/*
 * Reports empty for null or zero-length text; whitespace is not empty.
 */
package com.peldario.sdk.core.tools;

public class EmptyUtil
{
	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}
}
