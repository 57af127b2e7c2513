/*
 * NetworkTask calls one of these once for each finished request, with either the response or the
 * failure.
 */
package com.calvoria.ij.net;

/**
 * <p>回调接口</p>
 *
 * <p>调用异步请求时使用的状态回调</p>
 */
public interface ResultCallback {

    void onError(Throwable throwable);

    void onComplete(HttpResponse response);
}
