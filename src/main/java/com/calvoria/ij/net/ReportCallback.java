/*
 * Logs the outcome of the request sent by ApiService.postLogs: the response object at debug level,
 * or the error message at error level.
 */
package com.calvoria.ij.net;

import android.util.Log;

/**
 * 上报结果回调
 */
final class ReportCallback implements ResultCallback {

    private ApiService owner;

    ReportCallback(ApiService service) {
        owner = service;
    }

    @Override
    public final void onComplete(HttpResponse response) {
        Log.d("ApiService", "report:" + response);
    }

    @Override
    public final void onError(Throwable throwable) {
        Log.e("ApiService", "report:" + throwable.getMessage());
    }
}
