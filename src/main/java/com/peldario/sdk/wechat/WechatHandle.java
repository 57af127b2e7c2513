/*
 * Handles WeChat login through the open SDK. init creates the IWXAPI, registers the app id read
 * from the WECHAT_ID SDK param, publishes this object in the static instance field and creates the
 * Handler. callonReq and callonResp post requests and responses to that Handler, so onReq and
 * onResp run on the thread that called init. Auth sends an auth request. onResp turns the result
 * into a login notification built by loginResult, whose user JSON carries the auth code on
 * success, and shows toasts with details for some other response types.
 */
package com.peldario.sdk.wechat;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.peldario.sdk.core.sdk.BXSDKConfig;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.GJsonHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WechatHandle extends BXSDKHandler {
    private static String TAG = "WechatHandle";
    public  static  WechatHandle instance = null;

    private  IWXAPI api;

    @Override
    protected void init() {
        // Set first so that code holding the static instance can reach this handler as soon as
        // init starts.
        instance = this;
        api  = WXAPIFactory.createWXAPI(this.activity,null,false);
        String appId  = getSdkParam("WECHAT_ID");
        BXLogTools.DebugForceLog("WECHAT_ID:"+appId);
        api.registerApp(appId);

        // The no-argument Handler binds to the looper of the calling thread, so init must run on a
        // thread with a Looper, such as the main thread. msgHandle stays null until then, so
        // callonReq and callonResp need init to have run.
        msgHandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                BXLogTools.DebugLog("msg.what="+msg.what);
                switch (msg.what){
                    case WXAPI_ONREQ:{
                        BaseReq req = (BaseReq)msg.obj;
                        onReq(req);
                        break;
                    }
                    case WXAPI_ONRESP:{
                        BaseResp resp = (BaseResp)msg.obj;
                        onResp(resp);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Null until init has run.
     */
    public  IWXAPI getWXAPI(){
        return api;
    }

    public Activity getActivity(){
        return activity;
    }

    public  void Auth(String param){
        BXLogTools.DebugForceLog("isDebug:"+ BXLogTools.debug);
        // Asks for the snsapi_userinfo scope; the param argument is not used.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    private  final static  int WXAPI_ONRESP = 1;
    /**
     * Wraps the request in a Message tagged WXAPI_ONREQ and hands it to the Handler instead of
     * running it on the caller's thread.
     */
    public  void callonReq(BaseReq req){
        Message msg = new Message();
        msg.what = WXAPI_ONREQ;
        msg.obj  = req;
        msgHandle.sendMessage(msg);

    }

    private  final static  int WXAPI_ONREQ = 2;
    /**
     * Does the same for responses with the WXAPI_ONRESP tag, so onResp runs on the Handler's
     * thread.
     */
    public  void callonResp(BaseResp resp) {
        Message msg = new Message();
        msg.what = WXAPI_ONRESP;
        msg.obj  = resp;
        msgHandle.sendMessage(msg);
    }


    public  void  onReq(BaseReq req){
        BXLogTools.DebugForceLog("onReq");;
    }

    private Handler msgHandle;

    /**
     * Only a successful SENDAUTH response reports login success, with the auth code as the uid.
     * Any non-success code, for any response type, reports a login cancel with a description.
     */
    public  void onResp(BaseResp resp){
        BXLogTools.DebugForceLog("onResponResponResp"+resp.errCode);
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:{
                BXLogTools.DebugForceLog("errcode == errcode_success");
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    BXLogTools.DebugForceLog("code received");
                    loginResult(BXSDKConfig.UNIFIED_SUCCESS, "", authResp.code);
                }
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL:{
                BXLogTools.DebugForceLog("errcode == errcode_cancel");
                loginResult(BXSDKConfig.UNIFIED_CANCEL,"取消登陆","");
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED:{
                BXLogTools.DebugForceLog("errcode == ERR_AUTH_DENIED");
                loginResult(BXSDKConfig.UNIFIED_CANCEL,"用户拒绝授权","");
                break;
            }

            case BaseResp.ErrCode.ERR_UNSUPPORT:{
                BXLogTools.DebugForceLog("errcode == ERR_UNSUPPORT");
                loginResult(BXSDKConfig.UNIFIED_CANCEL,"不支持","");
                break;
            }
            default:{
                BXLogTools.DebugForceLog("errcode == errcode_unknown");
                // Unknown codes use the same description as ERR_UNSUPPORT.
                loginResult(BXSDKConfig.UNIFIED_CANCEL,"不支持","");
                break;
            }

        }

        // These type checks run whatever the error code is, and each shows the response fields in
        // a long toast.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
           String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp openBusinessViewResp = (WXOpenBusinessView.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
                openBusinessViewResp.openId, openBusinessViewResp.extMsg, openBusinessViewResp.errStr, openBusinessViewResp.businessType);
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            WXOpenBusinessWebview.Resp response = (WXOpenBusinessWebview.Resp) resp;
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", response.businessType, response.resultInfo, response.errCode);
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }

        if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String code = authResp.code;
        }

    }

    /**
     * Serialized by GJsonHelper into the user entry of the login notification; param is always an
     * empty map here.
     */
    private  class  BXUserInfo{
        public  String uid;
        public Map<String,String> param;
    }
    /**
     * Builds a login notification of the given type whose param map holds desc and a user JSON
     * with the uid, then passes it to BXSDKUtils.notifyUnitySdk. The uid is the auth code on
     * success and empty otherwise.
     */
    private  void loginResult(int type,String desc,String uid){
        BXNotifyDataBean data = new BXNotifyDataBean();
        data.setId(BXSDKConfig.NOTIFY_DATA_ID_LOGIN);
        data.setType(type);
        Map<String,String> map = new HashMap<String,String>();
        map.put("desc",desc);

        BXUserInfo userInfo  = new BXUserInfo();
        userInfo.uid = uid;
        userInfo.param = new HashMap<>();

        map.put("user", GJsonHelper.toJsonString(userInfo));
        data.setParam(map);
        BXSDKUtils.notifyUnitySdk(activity,data);
    }

}
