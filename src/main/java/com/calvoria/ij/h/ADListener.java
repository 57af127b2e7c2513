package com.calvoria.ij.h;

/**
 * 广告的回调接口
 */
public interface ADListener {

    /** 广告加载成功*/
    void onSuccess();
    /** 广告加载错误*/
    void onError(ADError error);
    /** 广告关闭*/
    void onClose();
}
