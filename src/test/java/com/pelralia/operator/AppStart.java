/*
 * start follows at most three screen changes. For each screen it polls the main looper for up to
 * five seconds for a started activity. If no activity starts and a login was given, it fills the
 * login form once and submits it. It then opens the next activity, waits three seconds and
 * captures that screen with show. The loop stops at the first screen that starts nothing, and show
 * and collectTexts walk only the views that are shown.
 */
package com.pelralia.operator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as its host: builds the launcher activity, runs the main
 * looper, follows each activity the app starts, prints each screen's class and the texts it shows,
 * and saves a PNG of it under target/screens. Run by the README's start command, not by the test
 * command. -Dlogin=account:password logs in on the login screen; -Doperator_id=N starts with a
 * stored operator id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        String storedId = System.getProperty("operator_id");
        if (storedId != null) {
            // Storing an id before the splash is built makes the splash find a signed-in operator;
            // the level is stored as empty.
            TestSupport.signIn(Integer.parseInt(storedId), "");
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        String login = System.getProperty("login");
        // Three steps are enough for a route such as splash to login to main.
        for (int step = 0; step < 3; step++) {
            Intent next = null;
            long end = System.currentTimeMillis() + 5000;
            while (next == null && System.currentTimeMillis() < end) {
                TestSupport.waitFor(() -> true);
                // Each pass advances the paused main looper 200 ms, so delayed messages such as a
                // splash timer get to run.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                next = shadowOf(screen).getNextStartedActivity();
                // a system request such as the permission prompt names no component of the app
                if (next != null && next.getComponent() == null) {
                    next = null;
                }
            }
            // Only a screen with a login button is filled in, and only once, because login is then
            // set to null.
            if (next == null && login != null && screen.findViewById(R.id.btn_login) != null) {
                // The limit of 2 keeps colons in the password, so "a:b:c" gives account "a" and
                // password "b:c". A value with no colon makes parts[1] throw.
                String[] parts = login.split(":", 2);
                ((EditText) screen.findViewById(R.id.et_account)).setText(parts[0]);
                ((EditText) screen.findViewById(R.id.et_password)).setText(parts[1]);
                screen.findViewById(R.id.btn_login).performClick();
                login = null;
                // nextStarted waits up to 20 seconds and throws an AssertionError if the login
                // starts no screen.
                next = TestSupport.nextStarted(screen);
            }
            if (next == null) {
                break;
            }
            screen = TestSupport.open(next);
            // lets the first tab load from the backend stand-in before it is shown
            long settle = System.currentTimeMillis() + 3000;
            // waitFor keeps running the main looper until the three seconds have passed.
            TestSupport.waitFor(() -> System.currentTimeMillis() > settle);
            show(screen);
        }
    }

    private static void show(Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("SCREEN " + screen.getClass().getName() + ":" + texts);
        // The size is at least 1 because createBitmap refuses a zero width or height, which a
        // decor view that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by the screen's simple class name, so a screen shown twice overwrites
        // its earlier PNG.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is added as " [text]", which gives lines such as "SCREEN x: [a]
            // [b]".
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
