/*
 * Wraps Umeng's static analytics and game calls behind a singleton created on the first
 * GetInstance call. onInitApplication configures the library at application level, and
 * onCreateActivity initialises the game agent for an activity. The remaining methods delegate
 * directly, except sign-in, which chooses an overload.
 */
package com.peldario.sdk.statistics.umeng;

import android.app.Activity;
import android.app.Application;

import com.peldario.sdk.core.tools.BXLogTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class UMengMgr {
    private   static  UMengMgr instance;
    public  static  UMengMgr GetInstance(){
        if(instance==null){
            instance = new UMengMgr();
        }
        return  instance;
    }

    public  void onResume(Activity activity){
        UMGameAgent.onResume(activity);
    }
    public void onPause(Activity activity){
        UMGameAgent.onPause(activity);
    }

    public void onInitApplication(Application app,String unKey,String pfuChannel){
        // Library logging follows the BXLogTools.debug flag.
        UMConfigure.setLogEnabled(BXLogTools.debug);
        UMConfigure.init(app,unKey,pfuChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Page views are collected automatically instead of by manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void onCreateActivity(Activity activity){
        UMGameAgent.init(activity);
    }

    public  void Event(Activity activity, String key, Map<String,Object> map){
        MobclickAgent.onEventObject(activity,key,map);
    }

    public void startLevel(String json){
        UMGameAgent.startLevel(json);
    }

    public void finishLevel(String json){
        UMGameAgent.finishLevel(json);
    }

    public void failLevel(String json ){
        UMGameAgent.failLevel(json);
    }

    //provide: 授权登录方式的来源
    //id: 用户的id
    public void onProfileSignIn(String provide,String id){
        // An empty id means no sign-in is sent. With an empty provider, the one-argument overload
        // is used; otherwise both provider and id are passed.
        if(id.equals("")) return;
        if(provide.equals("")){
            UMGameAgent.onProfileSignIn(id);
        }else{
            UMGameAgent.onProfileSignIn(provide,id);
        }


    }

    public void onProfileSignOff(){
        UMGameAgent.onProfileSignOff();
    }


}
