/*
 * Holds the constants shared across the SDK: an asset folder prefix, the unified result codes, the
 * string ids placed in notify beans, config keys, and the keys of user-info maps.
 */
package com.peldario.sdk.core.sdk;

public class BXSDKConfig {
	
    public static final String    BASE64_KEY = "YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4";
	
    public static final String    SDK_ASSETS_PATH = "bxsdk/";

	//BXHandlerNotifyBean 配置
	public static final int HANDLER_NOTIFY_UNIFIED = 10000; //统一回调
    public static final String NOTIFY_CALLBACK_UNIFIED = "unifiedcallback";
	//code
	public static final int    UNIFIED_SUCCESS =   1;
	public static final int    UNIFIED_FAIL =      0;
	public static final int    UNIFIED_CANCEL =    2;
	public static final int    UNIFIED_EXIT =      99;

    /**
     * Notify ids are strings grouped by their leading digits: 1xxx for login, pay and exit, 11xxx
     * for activity, 21xxx to 23xxx for plugins, and 30xxx for device tools. The anti-addiction ids
     * 24001 and 24002 are declared in their own class instead of here.
     */
    public static final String NOTIFY_DATA_ID_PLUGIN_GLOBAL_ALERTDIALOG = "22001";
    public static final String NOTIFY_DATA_ID_PLUGIN_AD_SHOW = "23001";
    public static final String NOTIFY_DATA_ID_PLUGIN_AD_PREPARE = "23002";
    public static final String NOTIF_DATA_ID_PLUGIN_AD_CLOSE_INTERSTITIAL = "23003";
    public static final String NOTIF_DATA_ID_VIDEO_PLAY = "23004";

    public static final String NOTIFY_DATA_ID_PLUGIN_OSS_PHOTO = "21001";

    /**
     * Key names for the game configuration class and its data.
     */
    public static final String BX_SDK_CLASS_NAME = "BX_SDK_CLASS_NAME";  //game 配置类
    public static final String BX_SDK_CONFIG_DATA = "BX_SDK_CONFIG_DATA";

    public static final String BX_INF_HANDLER_NAME = "handlerName"; //game 配置类handle key

    public static final String NOTIFY_DEVICE_TOOLS_GET_LANGUAGE = "30001";

	public static final String NOTIFY_DATA_ID_ACTIVITY_GAME = "11001";
	public static final String NOTIFY_DATA_ID_OPEN_LOGIN_DIALOG = "11002";
	public static final String NOTIFY_DATA_ID_SDK_EXIT = "11003";

	/**
	 * Keys of user-info and pay maps. Lookups are case-sensitive, and "Country" is capitalized
	 * while the other keys are lowercase.
	 */
	public static final String BX_PAY_CUSTOM_PRICE = "price"; //自定义价格
	public static final String  USER_INFO_NICKNAME ="nickName";
	public static final String USER_INFO_GENDER ="gender";
	public static final String USER_INFO_TITLE ="title";
	public static final String USER_INFO_STAR_LEVEL ="starlevel";
	public static final String  USER_INFO_CITY  ="city";
	public static final String  USER_INFO_HEAD_PHOTO     ="headphoto";
	public static final String  USER_INFO_SIGNATURE       ="signature";
	public static final String  USER_INFO_PROVINCE          ="province";
	public static final String  USER_INFO_COUNTRY            ="Country";

    /**
     * Name used for notifications to the Unity side. The 100x ids beneath it cover login, pay and
     * exit.
     */
    public static final String NOTIFY_UNITY_SDK  = "Notify_Sdk";
    public static final String NOTIFY_DATA_ID_LOGIN  = "1001";
    public static final String NOTIFY_DATA_ID_PAY  = "1002";
    public static final String NOTIFY_DATA_ID_EXIT  = "1003";

    public static final String NOTIFY_DATA_KEY_USER = "user";
    public static final String NOTIFY_DATA_KEY_PAYNAME = "payName";
    public static final String NOTIFY_DATA_KEY_DESC = "desc";
}
