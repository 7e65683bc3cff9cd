/*
 * Drives the login screen with accounts from the test backend's data. logIn builds LoginActivity,
 * fills both fields and clicks the button. Each test then checks what screen is started, what is
 * stored in prefs or which toast appears.
 */
package com.pelralia.operator.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void accountFromTheDataOpensMainAndStoresTheOperator() {
        // This account belongs to operator 101 with level "24", and both values must be stored
        // when main opens.
        LoginActivity login = logIn("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
        assertEquals(101, PrefsUtil.getValue(RuntimeEnvironment.getApplication(), "operator_id", -1));
        assertEquals("24", PrefsUtil.getValue(RuntimeEnvironment.getApplication(), "level", ""));
    }

    @Test
    public void wrongPasswordStaysWithTheBackendsError() {
        LoginActivity login = logIn("13800000001", "wrong");
        // The backend's answer arrives on a network thread, so the test waits for some toast
        // before comparing its text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // No started screen and the default -1 for operator_id together show that a failed login
        // leaves nothing behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, PrefsUtil.getValue(RuntimeEnvironment.getApplication(), "operator_id", -1));
    }

    @Test
    public void loginButtonWaitsForBothFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("  ");
        assertEquals(false, login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // The button turns on as soon as the text changes, with no click or focus change needed.
        assertEquals(true, login.findViewById(R.id.btn_login).isEnabled());
    }
}
