/*
 * Singleton that builds plugin handlers from asset files and passes Android lifecycle events on to
 * each of them. createApplication loads three Base64-encoded assets (game config, channel config
 * and the plugin list). It creates each listed plugin class by reflection and stores it in
 * _sdkHandler under its plugin name. createConfig then attaches the activity and calls initSdk on
 * every stored handler, so it only reaches handlers when createApplication has run first.
 * handlerNotifyUnified parses a JSON request and passes it to the single handler whose name it
 * carries.
 */
package com.peldario.sdk.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.peldario.sdk.core.config.BXGameConfig;
import com.peldario.sdk.core.device.BXDeviceInfo;
import com.peldario.sdk.core.sdk.bean.BXChannelConfigBean;
import com.peldario.sdk.core.sdk.bean.BXGamePluginBean;
import com.peldario.sdk.core.sdk.bean.BXHandlerNotifyBean;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.GJsonHelper;
import com.peldario.sdk.core.tools.SplashSwitch;

import java.util.HashMap;
import java.util.Map;

public class BXSDKManager {

	private Activity activity;
	private Application application;
	private BXChannelConfigBean channelConfigBean;
	private BXGameConfig gameConfig;
	
	/**
	 * Plugin name to handler. As a HashMap, it does not pass events in registration order, and a
	 * repeated name passed to createHandler replaces the earlier handler.
	 */
	private  Map<String, BXSDKHandler> _sdkHandler = new HashMap<String, BXSDKHandler>();
	
	private static BXSDKManager instance;
	
	/**
	 * @return the instance
	 */
	public static BXSDKManager getInstance() 
	{
		if (instance == null)
			instance = new BXSDKManager();
		return instance;
	}

	/**
	 * @return the gameConfig
	 */
	public BXGameConfig getGameConfig() {
		return gameConfig;
	}
	
	/**
	 * @return the channelConfig
	 */
	public BXChannelConfigBean getChannelConfigBean() {
		return channelConfigBean;
	}
	
	public void createConfig(Activity a) {
		// The activity is stored before initAllHandle, so each handler's initSdk receives it.
		this.activity = a;
		initAllHandle();
	}

	public void createApplication(Application a) {
		this.application = a;
		SplashSwitch.Init(a);
		// The game config goes first so that BXLogTools.debug is set before the channel and plugin
		// steps log. A failed step only logs and leaves its field null, and the next step still
		// runs.
		this.createGameConfig();
		this.createChannelConfig();
		this.createPluginConfig();
	}

	private void initAllHandle()
	{
		for (String key : _sdkHandler.keySet())
		{
			InitHandler(key);
		}
	}
	
	private void InitHandler(String key)
	{
		// Keys coming from initAllHandle are always present. The else branch only matters for
		// other callers.
		if (_sdkHandler.containsKey(key))
		{
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.initSdk(activity);
		}
		else
		{
			BXLogTools.DebugForceLog("BX InitHandler Fail class for Name: " + key);
		}

	}
	/**
	 * Stores the activity without initializing any handler.
	 */
	public void createCustomConfig(Activity a) {
		this.activity = a;
	}

	/**
	 * @return the activity
	 */
	public Activity getActivity()
	{
		return activity;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = false;
		// Every handler gets the key, even after one has returned true. The result is true if at
		// least one handled it.
		for (String key : _sdkHandler.keySet())
		{
		   BXSDKHandler sdkHandler = _sdkHandler.get(key);
		   if (sdkHandler.onKeyDown(keyCode, event))
		   {
			   bRet = true;
			   BXLogTools.DebugForceLog("key:"+key);
		   }
		}
		return bRet;
	}
	
	public void onDestroy() {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onDestroy();
		}
	}
	
	public void onPause() {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onPause();
		}
	}
	
	public void onNewIntent(Intent i) {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onNewIntent(i);
		}
	}
	
	public void onResume() {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onResume();
		}
	}
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			// Stops at the first handler that returns false, so the remaining handlers never see
			// the result. With no handlers it returns true.
			if(!sdkHandler.onRequestPermissionsResult(requestCode,permissions,grantResults))
			{
				return false;
			}
		}
		return true;
	}
	public void onStart() {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onStart();
		}
	}

	public void onRestart() {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onRestart();
		}
	}

	public void onStop() {
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onStop();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		for (String key : _sdkHandler.keySet()) 
		{
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onLowMemory()
	{
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onLowMemory();
		}
	}
	
	public void onTrimMemory(int level)
	{
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onTrimMemory(level);
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onConfigurationChanged(newConfig);
		}
	}
	
	public void onAttachedToWindow()
	{
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.onAttachedToWindow();
		}
	}
	
	public void attachBaseContext(Context c)
	{
		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.attachBaseContext(c);
		}
	}
	
	public void startFinish()
	{
		// The device identifier goes to Unity as "ActivityInit" before any handler's startFinish
		// runs.
		BXDeviceInfo dInfo = new BXDeviceInfo(this.activity);
		String mDeviceInfo = dInfo.getDeviceinfo();
		BXSDKUtils.notifyUnitySdk(this.activity,"ActivityInit",mDeviceInfo);

		for (String key : _sdkHandler.keySet()) {
			BXSDKHandler sdkHandler = _sdkHandler.get(key);
			sdkHandler.startFinish();
		}
	}

	public void handlerNotifyUnified(String bean) {

		BXLogTools.DebugLog("handlerNotifyUnified"+bean);
		// The JSON's handler name picks the target. An unknown name is logged and the request is
		// dropped with no reply.
		BXHandlerNotifyBean handlerNotifyBean = GJsonHelper.parserJsonToArrayBean(bean,BXHandlerNotifyBean.class);
		
		
		
		String handleName = handlerNotifyBean.getHandlerName();
		if(_sdkHandler.containsKey(handleName))
		{
			BXSDKHandler sdkHandler = _sdkHandler.get(handleName);
			sdkHandler.handlerNotifyUnified(handlerNotifyBean);
		}else
		{
			BXLogTools.DebugForceLog("not sdkHandler definition:" + bean);
		}
	}	

	/**
	 * Matches the plugin file layout described below: a map from plugin name to its class path and
	 * config data.
	 */
	class  BXGamePluginConfig
	{
		private Map<String,BXGamePluginBean> plugin;

		public Map<String,BXGamePluginBean> getPlugin() {
			return plugin;
		}

		public void setPlugin(Map<String,BXGamePluginBean> plugin) {
			this.plugin = plugin;
		}
	}

	/**
	 * 游戏配置类
	 */
	private void createGameConfig()
	{
		// Each config asset is loaded, Base64-decoded and then parsed. A parse failure leaves the
		// field null and logs the decoded text.
		String gameConfigJson = BXSDKUtils.loadSdkAssetsData(this.application,"bxgameconfig.inf");
		gameConfigJson = BXSDKUtils.decoderGameBase64(gameConfigJson);
		
		gameConfig = GJsonHelper.parserJsonToArrayBean(gameConfigJson,BXGameConfig.class);	
		
		if (gameConfig == null)
		{
			BXLogTools.DebugForceLog("BX gameConfig Create Error:" + gameConfigJson);
			return;
		}

		BXLogTools.DebugForceLog("BX gameConfig " +gameConfigJson);
		// Controls BXLogTools.debug for the rest of the run. If parsing fails, the flag keeps its
		// previous value.
		BXLogTools.debug = gameConfig.isDebug();
	}

	/**
	 * 渠道配置类
	 */
	private void createChannelConfig()
	{
		String channelConfigJson = BXSDKUtils.loadSdkAssetsData(this.application,"baxachannelinf.inf");
		channelConfigJson = BXSDKUtils.decoderGameBase64(channelConfigJson);
		
		channelConfigBean = GJsonHelper.parserJsonToArrayBean(channelConfigJson,BXChannelConfigBean.class);	
		if (channelConfigBean == null)
		{
			BXLogTools.DebugForceLog("BX ChannelConfig Create Error:" + channelConfigJson);
			return;
		}

		BXLogTools.DebugForceLog("gameId:" + channelConfigBean.getGameId());
		
	}
	/*
	  配置文件结构
	  plugin
	  {
	      name:
	  	  {
	  	  	 classPath:"",
	  	  	 configData:
	  	  	 {
	  	  	 
	  	  	 },
	  	  }
	  }
	 */
	
	private void createPluginConfig()
	{
		String pluginConfigJson = BXSDKUtils.loadSdkAssetsData(this.application,"bxsdkplugin.data");
		pluginConfigJson = BXSDKUtils.decoderGameBase64(pluginConfigJson);
		BXLogTools.DebugLog("createPluginConfig:"+pluginConfigJson);
		BXGamePluginConfig config = GJsonHelper.parserJsonToArrayBean(pluginConfigJson,BXGamePluginConfig.class);

		if (config == null)
		{
			BXLogTools.DebugForceLog("BX Plugin Create Error:" + pluginConfigJson);
			return;
		}

		for (String key : config.getPlugin().keySet())
		{
			//具体构建类
			BXGamePluginBean pluginBean = config.getPlugin().get(key);
			// Each entry is built on its own. A failing class is logged inside createHandler and
			// does not stop the loop.
			createHandler(key,pluginBean);
		}
	}


	public void createHandler(String handlerKey,BXGamePluginBean pluginBean)
	{
		try{


			String classPath = pluginBean.getClassPath();
			// An empty class path registers nothing. The class needs a public no-argument
			// constructor and must extend BXSDKHandler, otherwise the exception is caught and
			// logged.
			if(!classPath.equals(""))
			{
				Class<?> oClass = Class.forName(classPath);
				BXSDKHandler sdkHandler = (BXSDKHandler)oClass.newInstance();
				sdkHandler.parserConfigData(pluginBean.getConfigData());
				sdkHandler.initApplication(application);
				sdkHandler.initLog();
				// The handler is registered only after its config, application and log setup
				// succeed, so a handler that throws during setup never enters the map.
				_sdkHandler.put(handlerKey, sdkHandler);

				BXLogTools.DebugLog("createHandler:name:"+handlerKey+" plugin:"+sdkHandler.toString());
			}else
			{
				BXLogTools.DebugLog("createHandler: path null");
			}

		}catch (Exception e)
		{
			BXLogTools.DebugForceLog("BX createHandler Fail class for Name: " + pluginBean.getClassPath()+" e:"+e.toString());
		}
	}
}
