/*
 * Reads one named field out of the data object of a {"code":..., "data":{...}} reply and passes it
 * to onSuccess as a string. onResponse delegates to handleResponse. Code 200 takes the success
 * path; any other code toasts the server's error text; JSON problems toast a generic message. Both
 * failure paths then call onRequestFailed.
 */
package com.pelralia.operator.net;

import android.content.Context;

import com.pelralia.operator.R;
import com.pelralia.operator.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回格式：
 * {"code":200,"data":{key:object}}
 */
public abstract class StringKeyCallback extends StringCallback {

    /**
     * Used for toasts and resource strings on every path, so it must not be null.
     */
    Context context;
    /**
     * Name of the field read from the data object; each instance reads exactly one key.
     */
    String key;

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    public StringKeyCallback(Context context,String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Requests cancelled by tag are ignored here; other failures show the no-network toast
        // without calling onRequestFailed.
        if (!call.isCanceled()) {
            ToastUtil.show(context, context.getString(R.string.error_no_network));
        }
    }

    public void handleResponse(String response, int id) {
        try {
            JSONObject result = new JSONObject(response);

            // 返回成功错误
            int code = result.getInt("code");
            // data must be a JSON object that contains key. With key "url",
            // {"code":200,"data":{"url":5}} gives "5", because getString converts the value to
            // text, while a missing key throws and lands in the catch.
            if (code == 200) {
                // 成功，获取key对应的内容
                String value = result.getJSONObject("data").getString(key);
                onSuccess(value);
            } else {
                // 接口请求出错
                String error = result.getString("error");
                ToastUtil.show(context,error);
                // Reached only when both code and error are readable; a reply without error goes
                // to the catch instead.
                onRequestFailed();
            }
        } catch (JSONException e) {
            // JSON解析错误
            e.printStackTrace();
            ToastUtil.show(context, context.getString(R.string.error_json));
            // Unlike the other callbacks, this one also prints the stack trace before showing the
            // parse-error toast and calling onRequestFailed.
            onRequestFailed();
        }
    }

    /**
     * Empty by default; subclasses override it to react after a failure toast.
     */
    public void onRequestFailed() {

    }

    /**
     * 成功接口返回
     *
     * @param json
     */
    public abstract void onSuccess(String json);

}
