/*
 * Sends JSON reports to endpoints formed by appending a name, such as Device, Total or Logs, to a
 * shared static base URL. Each method builds a POST request with a JSON content type and runs it
 * asynchronously through HttpRequest, so it returns before the server answers. reportDevice is
 * static and reports to the caller's callback. postTotal and postLogs go through the eagerly
 * created single instance and only log their outcome.
 */
package com.calvoria.ij.net;

import android.util.Log;

public final class ApiService {

    private static ApiService instance = new ApiService();
    /**
     * The ad server setting (ADShow reads it from the manifest); the given address is the default.
     */
    private static String baseUrl = "http://api.example:8090/api/";
    private String cachedUrl;
    private String cachedBody;

    private ApiService() {
    }

    public static ApiService getInstance() {
        return instance;
    }


    /**
     * 上报设备信息
     *
     * @param jsonSource 请求消息体
     */
    public static void reportDevice(String jsonSource, ResultCallback callback) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                .setUrl(getBaseUrl() + "Device")
                .setMethod(HttpMethod.POST)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(jsonSource);
        HttpRequest request = HttpRequest.createWithCallback(builder, callback);
        request.executeAsync();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * This changes the base for every later request. Endpoint names are appended with no
     * separator, so a base without a trailing slash merges into its last path segment.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * 上报总的数据
     *
     * @param body 请求内容
     */
    public final void postTotal(String body) {
        // The whole body is logged at error level before the request is sent.
        Log.e("ApiService", "post total:" + body);
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                .setUrl(getBaseUrl() + "Total")
                .setMethod(HttpMethod.POST)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(body);
        HttpRequest request = HttpRequest.createWithCallback(builder, new TotalCallback(this));
        request.executeAsync();
    }

    /**
     * 上报日志
     *
     * @param logs 日志信息
     */
    public final void postLogs(String logs) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                .setUrl(getBaseUrl() + "Logs")
                .setMethod(HttpMethod.POST)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(logs);
        HttpRequest request = HttpRequest.createWithCallback(builder, new ReportCallback(this));
        request.executeAsync();
    }
}
