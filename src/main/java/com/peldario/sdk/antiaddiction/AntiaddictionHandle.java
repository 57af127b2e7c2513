/*
 * Connects the game's age-verification and payment-limit requests to the anti-addiction kit
 * through BXAntiMgr, and sends the results back to Unity as notify beans. Auth and AuthLogin set
 * _isAuth and mUid before asking the kit to log in. The kit then answers through protectCallBack,
 * and each result code there becomes either an AuthResult (id 24001) or a PayAuthResult (id
 * 24002). CheckPayLimit stores _payPrice so the pass branch of the callback can record that
 * amount. The callback only reaches this class after init has handed it to the kit.
 */
package com.peldario.sdk.antiaddiction;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.GJsonHelper;

import java.util.HashMap;
import java.util.Map;

public class AntiaddictionHandle extends BXSDKHandler
{
	//true: 认证流程, false: 登录流程
	public boolean _isAuth=false;
	
	private static final String  USER_INFO_AUTH_USERTYPE ="userType";

	private static final String NOTIF_DATA_ID_PLUGIN_AUTH = "24001";
	private static final String NOTIF_DATA_ID_PLUGIN_PAY = "24002";


	private String mUid;

	/**
	 * The user type that AuthLogin derives from real-name status and age. It starts at 1 and is
	 * compared with the kit's stored type in case 500.
	 */
	private int foreSetAuth =1;



	private AntiAddictionKit.AntiAddictionCallback protectCallBack = new AntiAddictionKit.AntiAddictionCallback() {

		@Override
		public void onAntiAddictionResult(int type, String info) {
			BXLogTools.DebugForceLog("收到消息 protectCallBack:"+type);
			// Codes not listed fall through to default, so nothing is sent back to Unity and the
			// caller gets no reply for that request.
			switch (type) {
			case 500:
				if(_isAuth)
				{
					BXAntiMgr.getInstance().openRealName();
				}
				else
				{
					int userType = BXAntiMgr.getInstance().getUserType(mUid);
					// The stored type is pushed only when it differs, and then read again. The
					// reported value therefore comes from the kit, not straight from foreSetAuth.
					if(userType != foreSetAuth)
					{
						BXAntiMgr.getInstance().updateUserType(foreSetAuth);
					}

					AuthResult(1,""+BXAntiMgr.getInstance().getUserType(mUid));
				}
				break;
			case 1010:
			{
				//返回当前用户类型
				int userType = BXAntiMgr.getInstance().getUserType(mUid);

				AuthResult(1,""+userType);
			}
				break;
			case 1015:
				// Reports success with user type "0".
				AuthResult(1,"0");
				break;
			case 1020:
			{
				//充值校验通过
				BXAntiMgr.getInstance().paySuccess(_payPrice);

				PayAuthResult(1);
			}
				break;
			case 1025:
			{
				//充值校验未通过
				PayAuthResult(0);
			}
				break;

		default:
			break;
		
		}

	}

	};

	private int _payPrice;

	

	/**
	 * JSON shape that AuthLogin parses: uid, real-name flag and age.
	 */
	private class AntiLoginBase
	{
		private boolean isRealName;
		private int age;

		private String uid;
		
		public boolean isRealName() {
			return isRealName;
		}
		public void setRealName(boolean isRealName) {
			this.isRealName = isRealName;
		}
		public int getAge() {
			return age;
		}
		public void setAge(int age) {
			this.age = age;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		
	}

	@Override
	protected void init()
    {
		// Turns on real-name, payment-limit and online-time limits, hides the switch-account
		// button and passes a null host. This config is set before init.
		BXAntiMgr.getInstance().setConfig(true,true, true, false, null);
		BXAntiMgr.getInstance().init(activity, protectCallBack);
    }
    
    @Override
    public void onResume() 
    {
    	BXAntiMgr.getInstance().onResume();
    }


    @Override
	public void onStop()
    {
    	BXAntiMgr.getInstance().onStop();
	}

    @Override
	public void onDestroy()
    {
    }

    /**
     * Unlike CheckPayLimit, a non-numeric price throws out of this method here instead of
     * reporting a pay failure, and _payPrice is left unchanged.
     */
    public void checkPayLimit(String info)
    {
    	int price = Integer.parseInt(info);
    	BXAntiMgr.getInstance().checkPayLimit(price);
    }
    
    public void paySuccess(String info)
    {
    	int price = Integer.parseInt(info);
    	BXAntiMgr.getInstance().paySuccess(price);
    }
    
    /**
     * Ignores info and calls the kit directly rather than going through BXAntiMgr.
     */
    public void sdkExit(String info)
    {
    	AntiAddictionKit.logout();
    }

	public void Auth(String uid)
	{
		_isAuth = true;
		mUid = uid;

		BXLogTools.DebugForceLog("in Auth");

		int type = BXAntiMgr.getInstance().getUserType(uid);
		// Types -1 and 0 go to a kit login with type 0, and the answer arrives later through
		// protectCallBack. Any other stored type, for example 4, is reported at once as
		// AuthResult(1,"4").
		if(type == -1 || type == 0)
		{
			BXLogTools.DebugForceLog("判断是登录还是认证 type:"+type);
			AntiAddictionKit.login(uid, 0);
		}
		else
		{
			BXLogTools.DebugForceLog("直接返回认证结果 type:"+type);
			AuthResult(1,""+type);
		}
	}
	
	public void AuthLogin(String info)
	{
		_isAuth = false;
		
		AntiLoginBase antiLoginBase = GJsonHelper.parserJsonToArrayBean(info, AntiLoginBase.class);
		mUid = antiLoginBase.getUid(); //uid
		boolean isRealName = antiLoginBase.isRealName(); //是否实名
		int age  = antiLoginBase.getAge(); //年龄
		// Worked mapping: not real-name gives 1. Real-name with age 30 gives 4, 17 gives 3, and 16
		// also gives 3 because the 16 to 17 test runs first. Age 12 gives 2, and age 5 or a
		// negative age gives 1.
		foreSetAuth = 1;
		if(isRealName) //实名
		{
			if (age > 17) //成年人
			{
				foreSetAuth = 4;
			}
			else if (age >= 16 && age <= 17) //16到17岁
			{
				foreSetAuth = 3;
			}
			else if (age >= 8 && age <= 16) //8到16岁
			{
				foreSetAuth = 2;
			}
			else if (age < 8) //8岁以下
			{
				foreSetAuth = 1;
			}
		}
		else //未实名
		{
			foreSetAuth = 1;
		}
		BXAntiMgr.getInstance().login(mUid,foreSetAuth);
	}

	public void CheckPayLimit(String info)
	{
		try
		{
			// A non-numeric info throws NumberFormatException. The catch reports pay failure (type
			// 0) without calling the kit.
			_payPrice = Integer.parseInt(info);
			BXAntiMgr.getInstance().checkPayLimit(_payPrice);
		}catch (Exception e)
		{
			PayAuthResult(0);
		}
	}

	/**
	 * Sends id 24001 with the given type and a param map holding only {"userType": UserType}.
	 */
	private void AuthResult (int type,String UserType)
	{
		BXNotifyDataBean notifyDataBean = new BXNotifyDataBean();
		notifyDataBean.setId(NOTIF_DATA_ID_PLUGIN_AUTH);
		notifyDataBean.setType(type);

		Map<String,String> param = new HashMap<String,String>();

		param.put(USER_INFO_AUTH_USERTYPE,UserType);

		notifyDataBean.setParam(param);
		BXSDKUtils.notifyUnitySdk(activity,notifyDataBean);
	}

	/**
	 * Sends id 24002 with the type only and no param map.
	 */
	private void PayAuthResult(int type)
	{
		BXNotifyDataBean notifyDataBean = new BXNotifyDataBean();
		notifyDataBean.setId(NOTIF_DATA_ID_PLUGIN_PAY);
		notifyDataBean.setType(type);
		BXSDKUtils.notifyUnitySdk(activity,notifyDataBean);
	}
}
