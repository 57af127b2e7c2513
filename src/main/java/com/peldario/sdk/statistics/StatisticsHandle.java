/*
 * Forwards SDK lifecycle and statistics calls to the UMengMgr singleton. Application-level setup
 * takes its channel and key from the SDK configuration, and init then does the activity-level
 * step. Event and sign-in payloads arrive as JSON and are parsed into beans by GJsonHelper, while
 * level calls pass their string straight through.
 */
package com.peldario.sdk.statistics;

import com.peldario.sdk.core.sdk.BXSDKManager;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.GJsonHelper;
import com.peldario.sdk.statistics.bean.BXStatisticsEventParam;
import com.peldario.sdk.statistics.bean.BXStatisticsProfileSignIn;
import com.peldario.sdk.statistics.umeng.UMengMgr;

public class StatisticsHandle extends BXSDKHandler {
    @Override
    protected void onInitApplication() {
        // PFU_CHANNEL from the game config params becomes the Umeng channel, and unKey from the
        // channel config becomes the app key.
        String pfu_channel = (String) BXSDKManager.getInstance().getGameConfig().getParam().get("PFU_CHANNEL");
        String unKey = BXSDKManager.getInstance().getChannelConfigBean().getUnKey();
        UMengMgr.GetInstance().onInitApplication(application,unKey,pfu_channel);
    }

    @Override
    protected void init() {
        UMengMgr.GetInstance().onCreateActivity(activity);
    }

    @Override
    public void onResume() {
        UMengMgr.GetInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        UMengMgr.GetInstance().onPause(activity);
    }

    @Override
    public void onDestroy() {

    }



    public void Event(String json){
        // The event id and parameter map both come from the parsed bean.
        BXStatisticsEventParam bean =   GJsonHelper.parserJsonToArrayBean(json,BXStatisticsEventParam.class);
        UMengMgr.GetInstance().Event(activity,bean.getEventID(),bean.getParam());
    }

    public void startLevel(String json){
        // The json string is passed to Umeng unparsed.
        UMengMgr.GetInstance().startLevel(json);
    }

    public void finishLevel(String json){
        UMengMgr.GetInstance().finishLevel(json);
    }

    public void failLevel(String json ){
        UMengMgr.GetInstance().failLevel(json);
    }

    //provide: 授权登录方式的来源
    //id: 用户的id
    public void onProfileSignIn(String json){
        BXStatisticsProfileSignIn bean  = GJsonHelper.parserJsonToArrayBean(json,BXStatisticsProfileSignIn.class);
        UMengMgr.GetInstance().onProfileSignIn(bean.getProvider(),bean.getId());
    }

    /**
     * The argument is ignored; sign-off needs no data.
     */
    public void onProfileSignOff(String json){
        UMengMgr.GetInstance().onProfileSignOff();
    }

}
