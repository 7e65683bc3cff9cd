/*
 * Static helpers shared by the tests. waitFor is the core loop: it advances the paused main looper
 * and sleeps, so callbacks that network threads post get run. nextStarted, and through it most
 * screen steps, is built on waitFor. signIn writes the same prefs keys the app reads, while open,
 * text and items build screens or read them.
 */
package com.pelralia.operator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelralia.operator.util.PrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests; they run against the backend stand-in that stubs/with-backend.sh starts. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the paused main looper until the condition holds: OkHttp answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds. The condition is checked before any idling, so a condition
        // that already holds returns at once without running the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // idleFor advances the looper clock 100 ms and runs the messages that fall due; the 20
            // ms real sleep gives network threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores a signed-in operator as LoginActivity does. */
    public static void signIn(int clerkId, String level) {
        PrefsUtil.putValue(RuntimeEnvironment.getApplication(), "operator_id", clerkId);
        PrefsUtil.putValue(RuntimeEnvironment.getApplication(), "level", level);
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is kept in a one-element array.
        // getNextStartedActivity removes the intent it returns, so each started intent is returned
        // once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the TextView with this id in an activity or a view. */
    public static String text(Object root, int id) {
        // root must be an Activity or a View, and the view with this id must be a TextView;
        // anything else throws ClassCastException.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A spinner's items, as "[a, b]". */
    public static String items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items.toString();
    }

    /** Builds and shows the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The caller's T must match the class the intent names, and the intent must name a
            // component. Passing the intent on lets the activity read its extras.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
