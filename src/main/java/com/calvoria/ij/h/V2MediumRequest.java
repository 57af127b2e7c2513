/*
 * Callable that performs a blocking GET to the service's base URL plus V2_Medium and returns the
 * raw HttpResponse. The medium code and the device's Build.SERIAL go as query parameters. Because
 * executeSync runs on the thread that invokes call, failures propagate as the declared Exception.
 */
package com.calvoria.ij.h;

import android.os.Build;

import com.calvoria.ij.net.HttpMethod;
import com.calvoria.ij.net.HttpRequest;
import com.calvoria.ij.net.HttpResponse;

import java.util.concurrent.Callable;

class V2MediumRequest implements Callable<HttpResponse> {
    private String mediaCode;

    private ADShow.MService service;

    V2MediumRequest(ADShow.MService service, String mediaCode) {
        this.service = service;
        this.mediaCode = mediaCode;
    }

    @Override
    public HttpResponse call() throws Exception {
        return HttpRequest.create(new HttpRequest.RequestBuilder()
                .setUrl(service.baseUrl + "V2_Medium")
                .setMethod(HttpMethod.GET)
                .addHeader("Content-Type", "text/plain; charset=UTF-8")
                .addParam("MediumCode", mediaCode)
                .addParam("serial_no", Build.SERIAL)).executeSync();
    }
}
