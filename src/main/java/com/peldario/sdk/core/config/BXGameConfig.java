package com.peldario.sdk.core.config;

import java.util.Map;

/**
 * Game config (bxgameconfig.inf): the debug flag and the game's own parameters.
 */
public class BXGameConfig
{
	private boolean debug;
	/**
	 * Stays null unless the parsed config sets it.
	 */
	private Map<String, Object> param;

	public boolean isDebug()
	{
		return debug;
	}

	public Map<String, Object> getParam()
	{
		return param;
	}
}
