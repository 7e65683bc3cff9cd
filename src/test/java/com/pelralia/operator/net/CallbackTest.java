/*
 * Checks how ObjectCallback and StringKeyCallback sort raw reply strings: code 200 with usable
 * data reaches onSuccess, while another code toasts the reply's error text and malformed JSON or a
 * missing key toasts error_json. Every onSuccess and onRequestFailed call is appended to outcomes,
 * so one final comparison proves both the order and that no extra calls happened.
 */
package com.pelralia.operator.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** How every screen's callbacks read the backend's replies. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> outcomes = new ArrayList<>();

    /**
     * Resetting first keeps an earlier toast from passing as this reply's toast; the wait ends
     * once any toast is shown.
     */
    private String toastAfter(Runnable reply) {
        ShadowToast.reset();
        reply.run();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void replyWithCode200IsParsedOtherCodesAndBadJsonAreShownAsErrors() {
        ObjectCallback<LoginModel> callback = new ObjectCallback<LoginModel>(context, LoginModel.class) {
            @Override
            public void onSuccess(LoginModel object) {
                outcomes.add("clerk " + object.getClerk_id());
            }

            @Override
            public void onRequestFailed() {
                outcomes.add("failed");
            }
        };
        // A code 200 reply is parsed into LoginModel and adds "clerk 7".
        callback.handleResponse("{\"code\":200,\"data\":{\"clerk_id\":7,\"authority\":\"1\"}}", 0);
        assertEquals("账号不存在", toastAfter(() -> callback.handleResponse("{\"code\":404,\"error\":\"账号不存在\"}", 0)));
        assertEquals(context.getString(R.string.error_json), toastAfter(() -> callback.handleResponse("<html>", 0)));
        // Both failing replies also reach onRequestFailed, giving three outcomes in call order.
        assertEquals("[clerk 7, failed, failed]", outcomes.toString());
    }

    @Test
    public void keyCallbackHandsOnTheValueOfItsKey() {
        StringKeyCallback callback = new StringKeyCallback(context, "shop_id") {
            @Override
            public void onSuccess(String value) {
                outcomes.add(value);
            }
        };
        callback.handleResponse("{\"code\":200,\"data\":{\"shop_id\":\"12\"}}", 0);
        // A code 200 reply without shop_id is treated as bad JSON: it toasts error_json and never
        // reaches onSuccess.
        assertEquals(context.getString(R.string.error_json),
                toastAfter(() -> callback.handleResponse("{\"code\":200,\"data\":{\"message\":\"ok\"}}", 0)));
        // Only the value from the first reply was handed on, as the string "12".
        assertEquals("[12]", outcomes.toString());
    }
}
