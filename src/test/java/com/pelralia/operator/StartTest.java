package com.pelralia.operator;

import static org.junit.Assert.assertEquals;

import com.pelralia.operator.login.LoginActivity;
import com.pelralia.operator.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutStoredOperatorOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashWithStoredOperatorOpensMainAfterUpdateCheck() {
        TestSupport.signIn(102, "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        // the update check's answer carries the clerk's authority, stored as the level
        assertEquals("1", PrefsUtil.getValue(RuntimeEnvironment.getApplication(), "level", ""));
    }
}
