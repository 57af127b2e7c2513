package com.calvoria.ij.h;

import android.view.View;

/**
 * 原生自定义广告的回调接口
 */
public interface ADNativeCustomListener {

    /** 广告加载成功*/
    void onSuccess();
    /** 广告加载错误*/
    void onError(ADError error);
    /** 广告关闭*/
    void onClose(int state, View view);
}
