/*
 * Checks how the WeChat login bridge reports to Unity. A login either starts from a "bxWechat"
 * Auth message, or is a WeChat answer built by the test. Each answer is delivered by opening
 * WXEntryActivity with its intent, and the main looper is then run. Each test then compares the
 * Unity messages it expects, all with id 1001, against GameRun.unity(): type 1 carries the auth
 * code as uid, and type 2 carries an error text and an empty uid.
 */
package com.peldario.sdk.wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.lanrodex.yzytx.BXAPActivity;
import com.lanrodex.yzytx.wxapi.WXEntryActivity;
import com.peldario.sdk.GameRun;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WechatHandleTest {
    /**
     * JUnit builds a fresh instance for each test, so each test starts its own game.
     */
    private final BXAPActivity game = GameRun.start().get();

    /** WeChat answers by opening the entry activity; it hands the answer on to the handler. */
    private void answer(Intent wechat) {
        // The intent must name the entry activity; otherwise the answer would be delivered to the
        // wrong place.
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        // The handler's message to Unity may be posted to the main looper, so it is run before
        // anything is checked.
        GameRun.idle();
    }

    /**
     * Builds the answer intent by hand: a SendAuth.Resp with only errCode set, written into the
     * extras the way the entry activity reads them back.
     */
    private static Intent response(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent().setClassName("com.lanrodex.yzytx", WXEntryActivity.class.getName()).putExtras(bundle);
    }

    @Test
    public void authSendsTheCodeToUnity() {
        GameRun.send(game, "bxWechat", "Auth", "");
        // The Auth request leaves a started intent on the game; its extras are read as a
        // SendAuth.Resp to learn the code the handler must pass on.
        Intent wechat = shadowOf(game).getNextStartedActivity();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.fromBundle(wechat.getExtras());
        answer(wechat);
        // The user field is a JSON string inside the JSON message, so its inner quotes are escaped
        // and the uid must equal the code read above.
        assertEquals(Collections.singletonList(GameRun.json("{'id':'1001','type':1,'param':{'desc':'',"
                + "'user':'{\"uid\":\"" + resp.code + "\",\"param\":{}}'}}")), GameRun.unity());
    }

    @Test
    public void cancelDeniedAndUnsupportedGiveType2() {
        answer(response(BaseResp.ErrCode.ERR_USER_CANCEL));
        answer(response(BaseResp.ErrCode.ERR_AUTH_DENIED));
        // an app that registered no app id is refused by WeChat
        WXAPIFactory.createWXAPI(game, null, false).sendReq(new SendAuth.Req());
        answer(shadowOf(game).getNextStartedActivity());
        // All three failures share this tail: an empty uid and an empty param object.
        String user = "','user':'{\"uid\":\"\",\"param\":{}}'}}";
        // The expected messages follow the order of the three answers above: cancel, denied, then
        // unsupported.
        assertEquals(Arrays.asList(
                GameRun.json("{'id':'1001','type':2,'param':{'desc':'取消登陆" + user),
                GameRun.json("{'id':'1001','type':2,'param':{'desc':'用户拒绝授权" + user),
                GameRun.json("{'id':'1001','type':2,'param':{'desc':'不支持" + user)), GameRun.unity());
    }
}
