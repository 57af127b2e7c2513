/*
 * Performs one HTTP request with HttpURLConnection, configured from a RequestBuilder whose header
 * and parameter lists hold alternating names and values. executeSync opens the connection: GET
 * puts the parameters in the query string, POST writes them and then the body into the request
 * stream. buildResponse then turns the reply into an HttpResponse. executeAsync instead hands the
 * request to a NetworkTask, which runs executeSync in the background and reports to the callback
 * stored by createWithCallback. The connection field is assigned anew by each prepare call and is
 * disconnected once the response has been read.
 */
package com.calvoria.ij.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>请求</p>
 *
 * <p>发起网络请求，并获取结果</p>
 */
public final class HttpRequest {

    private String url;
    private HttpMethod method;
    /**
     * Set only by the two prepare methods, so it is null until executeSync runs.
     */
    private HttpURLConnection connection;
    private String body;
    private List params;
    private List headers;
    /**
     * Each request keeps the callback it was created with, and executeAsync answers on it.
     */
    private ResultCallback callback;

    /**
     * Timeouts are in milliseconds: 10 seconds to connect, and 20 seconds that a read may wait for
     * data.
     */
    private static final int READ_TIMEOUT = 20000;
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Used to encode the outgoing parameters and body. Incoming text is decoded separately in
     * readStream.
     */
    private static final String CHARSET = "UTF-8";

    private HttpRequest(RequestBuilder builder) {
        url = builder.url;
        // The request keeps the builder's own lists, so pairs added to the builder after create
        // still reach this request.
        headers = builder.headers;
        method = builder.method;
        params = builder.params;
        body = builder.body;
    }

    public static HttpRequest create(RequestBuilder builder) {
        // Without a callback, executeAsync still sends the request, but NetworkTask reports the
        // outcome nowhere.
        return createWithCallback(builder, null);
    }

    public static HttpRequest createWithCallback(RequestBuilder builder, ResultCallback cb) {
        HttpRequest request = new HttpRequest(builder);
        request.callback = cb;
        return request;
    }

    /**
     * Reads the status, headers and full body, and disconnects in every case. An error status
     * (400 or above) throws an IOException that names it; any other IOException from the response
     * propagates to the caller.
     */
    private HttpResponse buildResponse(HttpURLConnection connection)
            throws IOException {
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
            }
            HttpResponse.ResponseBuilder builder = new HttpResponse.ResponseBuilder()
                    .setStatusCode(connection.getResponseCode())
                    .setStatusMessage(connection.getResponseMessage())
                    .setMethod(connection.getRequestMethod())
                    .setContentType(connection.getContentType())
                    .setContentLength(connection.getContentLength())
                    .setBody(readStream(connection.getInputStream()));
            return new HttpResponse(builder);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Every line, including the last, ends with "\r\n". For example, a body of "a\nb" is returned
     * as "a\r\nb\r\n". A read error propagates, and the reader is closed in every case.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        StringBuilder result = new StringBuilder();
        // InputStreamReader without a charset decodes with the platform default, not with CHARSET.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\r\n");
            }
        } finally {
            reader.close();
        }
        return result.toString();
    }

    /**
     * Joins the pairs as name=value, each followed by an ampersand, after a question mark, then
     * deletes the final character. Params a,1,b,2 give url?a=1&b=2. With no params, the deleted
     * character is the question mark itself, leaving the url unchanged.
     */
    private String buildUrl(String url) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url).append("?");
        for (int i = 0; i < params.size(); i += 2) {
            urlBuilder.append(params.get(i))
                    .append("=")
                    .append(params.get(i + 1))
                    .append("&");
        }
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        return urlBuilder.toString();
    }

    private void prepareGetConnection() throws IOException {
        String url = buildUrl(this.url);
        URL realUrl = new URL(url);
        connection = (HttpURLConnection) realUrl.openConnection();
        // String.valueOf gives the enum name. A null method also reaches this path, and
        // setRequestMethod rejects the name null with a ProtocolException.
        connection.setRequestMethod(String.valueOf(method));
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Headers must be applied before connect, because a connected HttpURLConnection refuses
        // new request properties.
        applyHeaders();
        connection.connect();
    }

    private void preparePostConnection()
            throws IOException {
        URL url = new URL(this.url);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(String.valueOf(method));
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        applyHeaders();
        connection.connect();
        // Parameters are written before the body into one stream with no separator, so params a=1
        // and body {} send a=1{}.
        writeParams();
        writeBody();
    }

    /**
     * Writes the same bytes that writeParams followed by writeBody would, within a single method.
     */
    private void writeBodyAndParams() throws IOException {
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.size(); i += 2) {
                builder.append(params.get(i))
                        .append("=")
                        .append(params.get(i + 1))
                        .append("&");
            }
            builder.deleteCharAt(builder.length() - 1);
            connection.getOutputStream().write(
                    builder.toString().getBytes(CHARSET));
        }
        if (body != null && !body.isEmpty()) {
            connection.getOutputStream().write(
                    body.getBytes(CHARSET));
        }
    }

    private void writeParams() throws IOException {
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.size(); i += 2) {
                builder.append(params.get(i))
                        .append("=")
                        .append(params.get(i + 1))
                        .append("&");
            }
            builder.deleteCharAt(builder.length() - 1);
            connection.getOutputStream().write(
                    builder.toString().getBytes(CHARSET));
        }
    }

    private void writeBody() throws IOException {
        // A null or empty body writes nothing, leaving only any parameters in the stream.
        if (body != null && !body.isEmpty()) {
            connection.getOutputStream().write(
                    body.getBytes(CHARSET));
        }
    }

    private void applyHeaders() {
        if (headers != null && headers.size() > 0) {
            // Pairs are applied in order, and setRequestProperty replaces an earlier value for the
            // same key, so a header added twice keeps only its second value.
            for (int i = 0; i < headers.size(); i += 2) {
                connection.setRequestProperty(
                        (String) headers.get(i), (String) headers.get(i + 1));
            }
        }
    }

    /**
     * Returns at once. AsyncTask.execute must be called on the main thread, and each call creates
     * a new task because a task can run only once.
     */
    public final void executeAsync() {
        NetworkTask task = new NetworkTask(this, connection, callback);
        task.execute();
    }

    /**
     * Blocks until the whole body is read. On Android's main thread, network access throws
     * NetworkOnMainThreadException, so call this from a background thread as NetworkTask does.
     */
    public final HttpResponse executeSync() throws IOException {
        // Any method other than POST takes the GET path.
        if (method == HttpMethod.POST) {
            preparePostConnection();
        } else {
            prepareGetConnection();
        }
        return buildResponse(connection);
    }

    /**
     * Collects the settings for HttpRequest, starting as GET with empty pair lists. If setUrl is
     * never called, the url stays null and executeSync fails when parsing it.
     */
    public static final class RequestBuilder {

        private String url;
        private HttpMethod method;
        private List params;
        private List headers;
        private String body;

        public RequestBuilder() {
            method = HttpMethod.GET;
            params = new ArrayList();
            headers = new ArrayList();
        }

        public final RequestBuilder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public final RequestBuilder setUrl(String url) {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("url can not be null or empty");
            }
            this.url = url;
            return this;
        }

        /**
         * Names and values are stored as given and joined without URL encoding, so a value
         * containing an ampersand or equals sign changes how the pairs split.
         */
        public final RequestBuilder addParam(String name, String value) {
            params.add(name);
            params.add(value);
            return this;
        }

        public final RequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public final RequestBuilder addHeader(String key, String value) {
            // Headers go in as adjacent key and value entries, which applyHeaders reads two at a
            // time.
            headers.add(key);
            headers.add(value);
            return this;
        }

        private HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
