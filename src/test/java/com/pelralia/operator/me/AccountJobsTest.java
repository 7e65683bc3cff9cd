/*
 * Runs the account jobs end to end against the test backend. Each test signs in through prefs,
 * opens screens by clicking and following started intents with TestSupport, and waits for toasts,
 * dialogs or a finishing screen. Tests that change clerk 102's password or mobile number put them
 * back in a finally block through restore, which calls ClerkApi directly and waits for its
 * onSuccess. olderBuildInstalled sets the installed version code to 0, so the backend's release
 * with version code 1 counts as newer.
 */
package com.pelralia.operator.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.SplashActivity;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.login.LoginActivity;
import com.pelralia.operator.net.ClerkApi;
import com.pelralia.operator.net.StringKeyCallback;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.view.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BiConsumer;

/** Jobs J2–J6: log out, change password and mobile, check for update, send feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** ButterKnife lets a click through only after its re-enable message ran; a test's end drops it. */
    @Test
    public void logOutUnbindsPushAndReturnsToLogin() throws Exception {
        TestSupport.signIn(101, "24");
        // An alias is bound first so that the test can see logout clear it.
        PushManager.getInstance().bindAlias(RuntimeEnvironment.getApplication(), "client_id_101");
        Activity info = Robolectric.buildActivity(OperatorInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_exit_login).performClick();
        // The exit click shows the confirm dialog, and it is the latest one shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出吗？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        Intent login = TestSupport.nextStarted(info);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with flags checks only these two flags, so an intent that carries other flags as
        // well still passes.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, login.getFlags() & flags);
        assertEquals(-1, (int) PrefsUtil.getValue(RuntimeEnvironment.getApplication(), "operator_id", -1));
        // Reads PushManager's private alias field by reflection; null means the alias was unbound.
        Field alias = PushManager.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertNull(alias.get(PushManager.getInstance()));
    }

    @Test
    public void changedPasswordLogsInAndOldOneFails() {
        TestSupport.signIn(102, "1");
        Activity screen = openFromInfo(R.id.tv_change_password);
        try {
            type(screen, R.id.et_new_password, "abc789");
            // The repeat differs by one character, so the first submit must end with the mismatch
            // toast and leave the screen open.
            type(screen, R.id.et_new_password_repeat, "abc78");
            screen.findViewById(R.id.btn_submit).performClick();
            waitForToast(screen.getString(R.string.error_password_not_consistence));
            type(screen, R.id.et_new_password_repeat, "abc789");
            screen.findViewById(R.id.btn_submit).performClick();
            waitForToast("密码修改成功");
            // A successful change finishes the screen.
            assertTrue(screen.isFinishing());

            // The new password opens main. The old one, "654321", starts nothing and leads to the
            // backend's error toast.
            assertEquals(MainActivity.class.getName(), logIn("abc789").getComponent().getClassName());
            assertNull(logIn("654321"));
            waitForToast("账号或密码错误");
        } finally {
            // Runs even when an assertion above fails, so later tests can still log in as clerk
            // 102 with "654321".
            restore((api, done) -> api.updatePassword("restore", 102, "654321", done));
        }
    }

    @Test
    public void changedMobileShowsOnMeTab() {
        TestSupport.signIn(102, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the me tab loads the operator's details, and waitFor holds until the mobile
        // number from the data is shown.
        main.findViewById(R.id.rl_me).performClick();
        TextView mobile = main.findViewById(R.id.tv_mobile);
        TestSupport.waitFor(() -> "13800000002".equals(mobile.getText().toString()));
        try {
            // Draining the queued intents makes the next nextStarted call return the operator info
            // screen and not a permission request.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // drops MainActivity's permission requests
            }
            main.findViewById(R.id.ll_operator_info).performClick();
            Activity info = TestSupport.open(TestSupport.nextStarted(main));
            info.findViewById(R.id.tv_change_mobile).performClick();
            Activity change = TestSupport.open(TestSupport.nextStarted(info));
            // The padded number must later show on the me tab as "13900000002", so the surrounding
            // spaces are not kept.
            type(change, R.id.et_new_mobile, " 13900000002 ");
            change.findViewById(R.id.btn_submit).performClick();
            TestSupport.waitFor(change::isFinishing);
            // Checks the TextView captured earlier in the still-running MainActivity, so the me
            // tab must update without being opened again.
            TestSupport.waitFor(() -> "13900000002".equals(mobile.getText().toString()));
        } finally {
            restore((api, done) -> api.updateMobile("restore", 102, "13800000002", done));
        }
    }

    @Test
    public void checkForUpdateByHand() throws Exception {
        TestSupport.signIn(101, "24");
        Activity info = Robolectric.buildActivity(OperatorInfoActivity.class).setup().get();
        // With the real installed version the check reports that the app is up to date.
        info.findViewById(R.id.ll_check_update).performClick();
        waitForToast("你的版本已经是最新的了");

        olderBuildInstalled();
        info.findViewById(R.id.ll_check_update).performClick();
        Dialog offer = offer();
        // The offer shows the version name and, on a second line, the release notes.
        assertEquals("发现新版本 1.0.0\n首个版本", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        offer.findViewById(R.id.tv_confirm).performClick();
        // the stand-in's file is not this app: downloaded to sdcard/ (the device's root is the working folder), then refused
        waitForToast(info.getString(R.string.error_download_fail));
        // The path is relative to the working folder, and only the start of the file's content is
        // checked.
        File apk = new File("sdcard/operator.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in package 1.0.0"));
        // The refused file starts no install screen.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void updateAtStartRefusedFileGoesOnToLogin() {
        // No operator is stored, so after the refused download the splash goes on to login.
        olderBuildInstalled();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog offer = offer();
        assertTrue(((TextView) offer.findViewById(R.id.tv_msg)).getText().toString().startsWith("发现新版本 1.0.0"));
        offer.findViewById(R.id.tv_confirm).performClick();
        waitForToast(splash.getString(R.string.error_download_fail));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void updateAtStartWithoutStorageGoesOnToLogin() {
        olderBuildInstalled();
        // This call comes after olderBuildInstalled, which mounts storage; the later call wins,
        // and storage ends up removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        offer().findViewById(R.id.tv_confirm).performClick();
        waitForToast(splash.getString(R.string.error_no_sdcard));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsTypeAndDescription() {
        TestSupport.signIn(101, "24");
        Activity feedback = openFromInfo(R.id.tv_feedback);
        // Submit is an options-menu item, so it is clicked through the shadow activity.
        shadowOf(feedback).clickMenuItem(R.id.submit);
        waitForToast("请选择反馈类型");
        feedback.findViewById(R.id.rb_2).performClick();
        // A description made only of blanks counts as empty and gives the second toast.
        type(feedback, R.id.et_problem_desc, "   ");
        shadowOf(feedback).clickMenuItem(R.id.submit);
        waitForToast("请输入问题描述");
        type(feedback, R.id.et_problem_desc, "订单列表加载很慢");
        shadowOf(feedback).clickMenuItem(R.id.submit);
        TestSupport.waitFor(feedback::isFinishing);
        // Only the start of the toast is checked, because the success toast can carry more text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
    }

    /** Opens OperatorInfoActivity and, through the view with this id, the screen it leads to. */
    private static Activity openFromInfo(int id) {
        Activity info = Robolectric.buildActivity(OperatorInfoActivity.class).setup().get();
        info.findViewById(id).performClick();
        return TestSupport.open(TestSupport.nextStarted(info));
    }

    /** Logs in as clerk 102 on the login screen; returns the started screen, or null if none. */
    private static Intent logIn(String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_password, password);
        // Clearing earlier toasts means the wait below cannot be satisfied by a toast from a
        // previous step.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Waits for either outcome, a toast on failure or a started screen on success. peek leaves
        // the intent in the queue, so the next line can return it, or null when none was started.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** An installed build older than the backend's newest released version (version code 1). */
    private static void olderBuildInstalled() {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Version code 0 is below the release's 1, and mounting storage lets the download begin.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionCode = 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Waits for the update dialog. */
    private static Dialog offer() {
        // Requiring a ConfirmDialog that is showing keeps an older or dismissed dialog from being
        // returned.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        // Calling equals on the expected text means a null latest toast gives false and not a
        // NullPointerException.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts clerk 102's data back as data.json has it, for the tests that follow in the same server run. */
    private static void restore(BiConsumer<ClerkApi, StringKeyCallback> call) {
        // A one-element array serves as a flag the callback can set. Only onSuccess sets it, so
        // any other outcome makes waitFor throw after 20 seconds.
        boolean[] done = new boolean[1];
        call.accept(ClerkApi.getInstance(), new StringKeyCallback(RuntimeEnvironment.getApplication(), "message") {
            @Override
            public void onSuccess(String message) {
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
    }
}
