/*
 * Checks where the splash screen leads and the order of MainActivity's permission requests,
 * against the test backend. Operator prefs written through TestSupport.signIn decide the route
 * that each test sees.
 */
package com.pelralia.operator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pelralia.operator.login.LoginActivity;
import com.pelralia.operator.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutStoredOperatorOpensLogin() {
        // Nothing is stored, so the splash finds no operator id and goes to login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashWithStoredOperatorOpensMainAfterUpdateCheck() {
        // The level is stored empty here, so the "1" checked below can only have been written from
        // the update check's answer.
        TestSupport.signIn(102, "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        // the update check's answer carries the clerk's authority, stored as the level
        assertEquals("1", PrefsUtil.getValue(RuntimeEnvironment.getApplication(), "level", ""));
    }

    @Test
    public void mainAsksForLocationOnceTheStorageRequestIsAnswered() {
        TestSupport.signIn(102, "");
        // a first start: the package holds no storage permission yet
        String[] held = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).requestedPermissions;
        // indexOf must find the storage permission in the manifest's list; otherwise it returns -1
        // and the assignment throws.
        held[Arrays.asList(held).indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)] = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest storage = shadowOf(main).getLastRequestedPermission();
        // The storage request uses request code 0, and the location request that follows uses 1.
        assertEquals(0, storage.requestCode);
        // Even with both results denied, MainActivity goes on to the location request.
        main.onRequestPermissionsResult(0, storage.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
