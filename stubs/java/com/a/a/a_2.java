// Stand-in for an OkHttp interceptor made with a Context (com.a.a, name kept as the app writes
// it): passes each request on unchanged.
package com.a.a;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class a_2 implements Interceptor {

    public a_2(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
