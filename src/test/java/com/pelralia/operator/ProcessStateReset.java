/*
 * A Robolectric test-environment plugin whose one hook writes four static library fields through
 * reflection before each test's application is set up. set finds each field by class name and
 * field name, makes it accessible and writes it with a null receiver, because every one of them is
 * static. Any failure to find or write a field becomes an IllegalStateException, so the test run
 * stops instead of keeping the earlier test's state.
 */
package com.pelralia.operator;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * A device runs the app in a new process; Robolectric runs each test in the same one, and drops the
 * main looper's pending messages between tests. So before each test's application is created, the
 * libraries' process-wide marks are put back as a new process has them: LeakCanary's install mark
 * (it may be installed once a process) and ButterKnife's click debounce, which a dropped message
 * would otherwise leave blocking the next test's first click. The default EventBus and the local
 * broadcast manager are dropped too: Robolectric never destroys a test's screens, so otherwise every
 * earlier test's screens would still answer the events and cart broadcasts (and send the requests) of
 * the ones that follow.
 */
public class ProcessStateReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        set("com.squareup.leakcanary.internal.LeakCanaryInternals", "installedRefWatcher", null);
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        set("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
    }

    private static void set(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // Class.forName and getDeclaredField failures are both ReflectiveOperationExceptions,
            // so one catch covers a missing class and a missing field.
            throw new IllegalStateException(e);
        }
    }
}
