/*
 * Runs one HttpRequest on an AsyncTask. doInBackground calls executeSync off the main thread, and
 * onPostExecute, on the main thread, passes the outcome to the callback. A failure is carried from
 * one step to the other in the error field.
 */
package com.calvoria.ij.net;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * <p>异步任务</p>
 *
 * <p>异步调用网络请求</p>
 */
public final class NetworkTask extends AsyncTask<Void, Void, HttpResponse> {

    private Exception error;
    private HttpRequest request;
    private HttpURLConnection connection;
    private ResultCallback callback;

    public NetworkTask(HttpRequest request, HttpURLConnection connection, ResultCallback callback) {
        this.connection = connection;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Returns null when there is no request or an IOException occurs, recording the exception for
     * deliverResult.
     */
    private HttpResponse performRequest() {
        try {
            if (request != null) return request.executeSync();
        } catch (IOException e) {
            if (connection != null) connection.disconnect();
            error = e;
        }
        return null;
    }

    private void deliverResult(HttpResponse result) {
        super.onPostExecute(result);
        // A null result means failure: the recorded exception is passed if there is one, otherwise
        // a generic one. With a null callback nothing is reported.
        if (result == null && callback != null) {
            if (error != null) callback.onError(error);
            else callback.onError(new Exception("UnKnown Exception"));
        } else if (callback != null) {
            callback.onComplete(result);
        }
    }

    @Override
    protected final HttpResponse doInBackground(Void[] params) {
        return performRequest();
    }

    @Override
    protected final void onPostExecute(HttpResponse result) {
        deliverResult(result);
    }
}
