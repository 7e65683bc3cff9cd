/*
 * Turns a reply of the form {"code":..., "data":[...], "error":...} into a List of T and hands it
 * to the subclass's onSuccess. Any other outcome shows a toast and, for server or parse failures,
 * calls onRequestFailed. onResponse delegates to handleResponse, which parses the envelope with
 * org.json and the data array with fastjson.
 */
package com.pelralia.operator.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pelralia.operator.R;
import com.pelralia.operator.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListCallback<T> extends StringCallback {

    /**
     * Used for every toast and string lookup, so it must not be null.
     */
    private Context context;
    /**
     * Element class given to fastjson, so each item of the data array becomes one T.
     */
    Class<T> type;

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    public ListCallback(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Requests cancelled through cancelTag, as every ClerkApi method does before sending,
        // reach this point with isCanceled() true and are dropped silently. onRequestFailed is not
        // called on network errors.
        if (!call.isCanceled()) {
            ToastUtil.show(context, context.getString(R.string.error_no_network));
        }
    }

    public void handleResponse(String response, int id) {
        try {
            JSONObject result = new JSONObject(response);

            // 返回成功错误
            int code = result.getInt("code");
            // Only code 200 counts as success. For example, {"code":200,"data":[{...},{...}]}
            // yields a two-element list, while {"code":401,"error":"..."} shows that error text
            // instead.
            if (code == 200) {
                // 成功，将JSON转成List对象
                List<T> object = JSON.parseArray(result.getString("data"), type);

                onSuccess(object);
            } else {
                // 接口请求出错
                String error = result.getString("error");
                ToastUtil.show(context, error);
                // A failed reply that has no error field throws JSONException and ends in the
                // catch below, so either failure path calls onRequestFailed exactly once.
                onRequestFailed();
            }
        } catch (JSONException e) {
            // JSON解析错误
            ToastUtil.show(context, context.getString(R.string.error_json));
            // Also reached when the body is not JSON or has no code field; the generic parse-error
            // message is shown instead of server text.
            onRequestFailed();
        }
    }

    /**
     * Empty by default; subclasses override it to react after the failure toast has been shown.
     */
    public void onRequestFailed() {

    }

    /**
     * 成功接口返回
     *
     * @param object
     */
    public abstract void onSuccess(List<T> object);

}
