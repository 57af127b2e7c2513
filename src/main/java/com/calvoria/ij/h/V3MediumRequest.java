/*
 * Callable that performs a blocking GET to the service's base URL plus V3_Medium and returns the
 * raw HttpResponse. Unlike the V2 request, it asks for JSON through the Accept header and adds
 * PositionType set to -1 alongside the medium code and Build.SERIAL. Any failure in executeSync
 * propagates out of call.
 */
package com.calvoria.ij.h;

import android.os.Build;

import com.calvoria.ij.net.HttpMethod;
import com.calvoria.ij.net.HttpRequest;
import com.calvoria.ij.net.HttpResponse;

import java.util.concurrent.Callable;

class V3MediumRequest implements Callable<HttpResponse> {
    private String mediaCode;

    private ADShow.MService service;

    V3MediumRequest(ADShow.MService service, String mediaCode) {
        this.service = service;
        this.mediaCode = mediaCode;
    }

    @Override
    public HttpResponse call() throws Exception {
        return HttpRequest.create(new HttpRequest.RequestBuilder()
                .setUrl(service.baseUrl + "V3_Medium")
                .setMethod(HttpMethod.GET)
                .addHeader("Content-Type", "text/plain; charset=UTF-8")
                .addHeader("Accept", "application/json")
                .addParam("PositionType", "-1")
                .addParam("MediumCode", mediaCode)
                .addParam("serial_no", Build.SERIAL)).executeSync();
    }
}
