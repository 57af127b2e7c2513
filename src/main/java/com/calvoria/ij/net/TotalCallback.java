/*
 * Logs the result of ApiService.postTotal at error level for both outcomes, printing either the
 * response body or the exception message.
 */
package com.calvoria.ij.net;

import android.util.Log;

class TotalCallback implements ResultCallback {

    private ApiService owner;

    TotalCallback(ApiService service) {
        owner = service;
    }

    @Override
    public final void onComplete(HttpResponse response) {
        Log.e("ApiService", "post total succ:" + response.getBody());
    }

    @Override
    public final void onError(Throwable throwable) {
        Log.e("ApiService", "post total err:" + throwable.getMessage());
    }
}
