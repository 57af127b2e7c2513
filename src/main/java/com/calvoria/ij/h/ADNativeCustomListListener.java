package com.calvoria.ij.h;

import java.util.List;

/**
 * 原生自定义广告列表的回调接口
 */
public interface ADNativeCustomListListener {

    /** 广告加载成功*/
    void onLoaded(List list); // 加载返回
    /** 广告加载错误*/
    void onError(ADError error); // 错误
}
