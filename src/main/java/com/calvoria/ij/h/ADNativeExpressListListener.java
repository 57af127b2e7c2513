package com.calvoria.ij.h;

import android.view.View;

import java.util.List;

/**
 * 原生模板广告列表的回调接口
 */
public interface ADNativeExpressListListener {

    /** 广告加载成功*/
    void onLoaded(List list); // 加载返回
    /** 广告关闭*/
    void onClosed(View view); // 关闭广告
    /** 广告加载错误*/
    void onError(ADError error); // 错误
}
