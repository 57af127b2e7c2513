/*
 * Plain holder for per-channel configuration values, with getters and setters and no other logic.
 */
package com.peldario.sdk.core.sdk.bean;

import java.util.Map;

public class BXChannelConfigBean
{
    private int payGameId;    // 支付
    private String gameId;    // APPid
    private String channel;   // 平台渠道号
    private String  unKey;    // 密钥
    private boolean derive;
    private boolean sdkLogin;
    private boolean sdkExit;
    private Map<String,String> param;
    
    /**
     * The three strings start empty rather than null so callers can use them without null checks;
     * payGameId and sdkExit keep Java defaults (0, false) and param stays null until set.
     */
    public BXChannelConfigBean()
    {
    	sdkLogin = false;
        gameId = "";
        channel = "";
        unKey = "";
    }

    public int getPayGameId()
    {
        return payGameId;
    }

    public String getGameId()
    {
        return gameId;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getUnKey()
    {
        return unKey;
    }

    public boolean isDerive()
    {
        return derive;
    }

    public boolean isSdkLogin()
    {
        return sdkLogin;
    }

	public boolean isSdkExit() {
		return sdkExit;
	}

	public Map<String, String> getParam() {
		return param;
	}

	public void setPayGameId(int payGameId) {
		this.payGameId = payGameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setUnKey(String unKey) {
		this.unKey = unKey;
	}

	public void setDerive(boolean derive) {
		this.derive = derive;
	}

	public void setSdkLogin(boolean sdkLogin) {
		this.sdkLogin = sdkLogin;
	}

	public void setSdkExit(boolean sdkExit) {
		this.sdkExit = sdkExit;
	}

	public void setParam(Map<String, String> param) {
		this.param = param;
	}
    
}
