package com.calvoria.ij.h;

/**
 * 原生贴片视频广告的回调接口
 */
public interface ADNativeMediaPasterListener {

    /** 广告加载成功*/
    void onSuccess();
    /** 广告加载错误*/
    void onError(ADError error);
    /** 广告关闭*/
    void onClose();
    /** 开始播放*/
    void onPlayStart();
    /** 停止播放*/
    void onPlayStop();
    /** 播放错误*/
    void onPlayError(ADError error);
    /** 播放完成*/
    void onPlayComplete();
}
