package com.pelralia.operator;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application as the tests run it (robolectric.properties): each test starts with an EventBus
 * of its own, as a new process would. Robolectric keeps static state between tests and never
 * destroys their screens, so without this every earlier test's screens would still answer the
 * events (and send their requests) of the ones that follow.
 */
public class TestOperatorApplication extends OperatorApplication {

    @Override
    public void onCreate() {
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
