/*
 * Adds advertising entry points to BXSDKHandler as empty defaults; each takes one String so it can
 * be reached by name through BXSDKUtils.handlerNotifyUnified.
 */
package com.peldario.sdk.core.sdk.handler;

import com.peldario.sdk.core.tools.SplashSwitch;

public abstract class BXSDKADHandler extends BXSDKHandler
{
    // Banner条广告
	public void createBanner(String param)
	{
		
	}
	// 显示Banner
	public void showBanner(String param)
	{
		
	}	
	
	// 隐藏Banner
	public void hideBanner(String param)
	{
		
	}
	
	// 移除Banner
	public void removeBanner(String param)
	{
		
	}
    
    // 全屏广告
	public void showInsertionAd(String param)
	{
		
	}
	
    // 视频广告
	public void showVideoAd(String param)
	{
		
	}	
	
	// 判断视频是否准备好
	public void IsVideoPrepare(String param)
	{
		
	}
	
	// 开启启动页
	public void SetSplashActivityOn(String on)
	{
		// Stores and persists the value; SplashSwitch.Init must have run first.
		SplashSwitch.setOn(on);
	}
    
	//激励视频
	public void showRewardVideo(String param){

	}
	//开屏
	public void showSplashAd(String param){

	}
}
