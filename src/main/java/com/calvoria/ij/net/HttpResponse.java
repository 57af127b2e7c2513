/*
 * Holds what HttpRequest.buildResponse reads from a connection: status code and message, request
 * method, content type and length, and the body text. The values are copied once from a
 * ResponseBuilder into final fields, and only status code, status message and body have public
 * getters.
 */
package com.calvoria.ij.net;

public final class HttpResponse {

    private final int statusCode;
    private final String statusMessage;
    /**
     * HttpURLConnection.getContentLength reports -1 when the length is unknown, and that value is
     * stored as is.
     */
    private final int contentLength;
    private final String method;
    private final String contentType;
    /**
     * Every line ends in a carriage return and line feed, because readStream appends them.
     */
    private final String body;

    public HttpResponse(ResponseBuilder builder) {
        statusCode = builder.statusCode;
        statusMessage = builder.statusMessage;
        method = builder.method;
        contentType = builder.contentType;
        contentLength = builder.contentLength;
        body = builder.body;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final String getBody() {
        return body;
    }

    private String getMethod() {
        return method;
    }

    private String getContentType() {
        return contentType;
    }

    private int getContentLength() {
        return contentLength;
    }

    private boolean isSuccessful() {
        // True only for 2xx codes, so 204 counts as successful while 304 does not.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Fields never set stay 0 or null. Each setter returns the builder so that calls chain, as in
     * buildResponse.
     */
    public static final class ResponseBuilder {

        private int statusCode;
        private String statusMessage;
        private String method;
        private String contentType;
        private int contentLength;
        private String body;

        public final ResponseBuilder setStatusCode(int code) {
            statusCode = code;
            return this;
        }

        public final ResponseBuilder setStatusMessage(String message) {
            statusMessage = message;
            return this;
        }

        public final HttpResponse build() {
            return new HttpResponse(this);
        }

        public final ResponseBuilder setContentLength(int contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public final ResponseBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public final ResponseBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public final ResponseBuilder setBody(String body) {
            this.body = body;
            return this;
        }
    }
}
