// Stand-in for OkHttpUtils (com.zhy.http.okhttp): an OkHttp interceptor that logs each request,
// and the response when showResponse is set, through android.util.Log.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // Logs any body as UTF-8; zhy's interceptor logs it only for text-like media types.
            Log.d(tag, "body: " + buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(tag, response.code() + " " + response.request().url() + " " + response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
