package com.pelralia.operator;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * LeakCanary may be installed once a process, as a device creates the application once. Robolectric
 * creates OperatorApplication anew for each test in one process, so its install mark is cleared
 * before each application is created.
 */
public class LeakCanaryReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals")
                    .getDeclaredField("installedRefWatcher");
            installed.setAccessible(true);
            installed.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
