/*
 * Keeps one lazily created instance that forwards each call one-to-one to the static methods of
 * AntiAddictionKit, and holds no state of its own. AntiaddictionHandle calls setConfig and then
 * init, then routes login, type, payment and lifecycle calls through here.
 */
package com.peldario.sdk.antiaddiction;

import android.app.Activity;

import com.antiaddiction.sdk.AntiAddictionKit;

public class BXAntiMgr {

	private static BXAntiMgr instance;
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static BXAntiMgr getInstance()
	{
		if(instance == null)
		{
			instance= new BXAntiMgr();
		}
		return instance;
	}
	
	
    public void init(Activity activity, AntiAddictionKit.AntiAddictionCallback protectCallBack)
    {
    	AntiAddictionKit.init(activity,protectCallBack);
    }
    
    /**
     * Each flag feeds one builder call on the kit's function config, and payToFun is passed to
     * setHost.
     */
    public void setConfig(boolean useRealName, boolean usePayLimit, boolean useTimeLimit,boolean isShowSwitchButton,String payToFun)
    {
    	AntiAddictionKit.getFunctionConfig()
                .useSdkRealName(useRealName)
                .useSdkPaymentLimit(usePayLimit)
                .useSdkOnlineTimeLimit(useTimeLimit)
                .showSwitchAccountButton(isShowSwitchButton)
                .setHost(payToFun);
    }
    
    
    public void login(String userId, int userIdType)
    {
    	AntiAddictionKit.login(userId,userIdType);
    }
    public void updateUserType(int type)
    {
    	AntiAddictionKit.updateUserType(type);
    }
    
    public void logout()
    {
    	AntiAddictionKit.logout();
    }
    
    public void onResume() 
    {
    	AntiAddictionKit.onResume();
    }

    public void onStop()
    {
    	AntiAddictionKit.onStop();
    }
    
    /**
     * Returns whatever the kit holds for this uid. AntiaddictionHandle treats -1 and 0 as needing
     * a login.
     */
    public int getUserType(String uId)
    {
    	return AntiAddictionKit.getUserType(uId);
    }
   
    public void openRealName()
    {
    	AntiAddictionKit.openRealName();
    }
    
    public void checkPayLimit(int price)
    {
    	AntiAddictionKit.checkPayLimit(price);
    }
    
    public void paySuccess(int price)
    {
    	AntiAddictionKit.paySuccess(price);
    }
}
