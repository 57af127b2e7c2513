/*
 * Callback pair for a list ad load: onLoaded with the results, onError on failure.
 */
package com.calvoria.ij.h;

import java.util.List;

/**
 * 原生媒体广告列表的回调接口
 */
public interface ADNativeMediaListListener {

    void onLoaded(List list); // 加载返回
    void onError(ADError error); // 错误
}
