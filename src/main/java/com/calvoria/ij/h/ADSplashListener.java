package com.calvoria.ij.h;

/**
 * 开屏广告的回调接口
 */
public interface ADSplashListener {

    /** 广告加载成功*/
    void onSuccess();
    /** 广告加载错误*/
    void onError(ADError error);
    /** 广告关闭*/
    void onDismissed();
    /** 倒计时*/
    void onTick(long millisUntilFinished);
    /** 广告点击*/
    void onClicked();
}
