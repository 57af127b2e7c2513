/*
 * Logs the outcome of the device-info post under the ad tag: the response body at debug level on
 * completion, or the throwable at error level.
 */
package com.calvoria.ij.h;

import com.calvoria.ij.net.HttpResponse;
import com.calvoria.ij.net.ResultCallback;
import com.calvoria.ij.util.Logger;

final class DeviceReportCallback implements ResultCallback
{

    @Override
    public final void onComplete(HttpResponse response){
        Logger.debug("ad", "onComplete/response:" + response.getBody());
    }

    @Override
    public final void onError(Throwable error){
        Logger.error("ad", "postDeviceInfo", error);
    }
}
