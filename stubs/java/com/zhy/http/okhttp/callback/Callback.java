// Stand-in for OkHttpUtils (com.zhy.http.okhttp): the request callback; every method runs on the
// main thread except parseNetworkResponse, which runs on OkHttp's thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * zhy's Callback also has inProgress for upload progress; there is none here.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
