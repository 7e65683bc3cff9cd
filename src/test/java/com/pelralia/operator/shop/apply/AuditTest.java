/*
 * Exercises the audit screen for shop and brand applications: who may see its menu entry,
 * filtering by status, refusing an application from its detail screen, and the brand page. Each
 * test signs in through TestSupport.signIn with a clerk id and an authority level. Rows are found
 * with MerchantsTest's helpers, which bind every adapter row and wait until the wanted text
 * appears. The refusal test first creates its own pending application as clerk 102, so there is
 * always a row to refuse.
 */
package com.pelralia.operator.shop.apply;

import static com.pelralia.operator.TestSupport.nextStarted;
import static com.pelralia.operator.TestSupport.open;
import static com.pelralia.operator.TestSupport.waitFor;
import static com.pelralia.operator.shop.apply.MerchantsTest.list;
import static com.pelralia.operator.shop.apply.MerchantsTest.rowWith;
import static com.pelralia.operator.TestSupport.text;
import static com.pelralia.operator.shop.apply.MerchantsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.model.ShopInfoPost;
import com.pelralia.operator.net.ClerkApi;
import com.pelralia.operator.net.StringKeyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

/** Audits of shop and brand applications (ShopAuditActivity, opened from the merchants tab's menu). */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {

    @Test
    public void auditMenuIsShownToAuthority24Only() {
        TestSupport.signIn(102, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_shop_apply).performClick();
        ShopApplyFragment tab = tab(main);
        // A PopupMenu supplies an empty Menu, so the fragment's options-menu callbacks can be
        // driven by hand.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.rl_shop_apply)).getMenu();
        tab.onCreateOptionsMenu(menu, main.getMenuInflater());
        tab.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.check).isVisible());
        // Signing in again without rebuilding the screen shows that onPrepareOptionsMenu reads the
        // current sign-in each time it runs.
        TestSupport.signIn(101, "24");
        tab.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.check).isVisible());
        shadowOf(main).clickMenuItem(R.id.check);
        assertEquals(ShopAuditActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void auditFilteredByStatusRefusedInDetailAndListReloads() {
        // nanoTime modulo 100000 gives a suffix of up to five digits, so repeated runs create
        // distinct names; for example, a nanoTime ending in 0042137 gives a suffix of 42137.
        String name = "待审商户" + System.nanoTime() % 100000;
        newApplicationOfClerk102(name);
        TestSupport.signIn(101, "24");
        ShopAuditActivity audit = open(new Intent(RuntimeEnvironment.getApplication(), ShopAuditActivity.class));
        Fragment shops = audit.getSupportFragmentManager().getFragments().get(0);
        // Waits for the list's first load, using a shop known to be present, before the filter is
        // touched.
        rowWith(list(shops), R.id.tv_name, "店名：南京东路美食城");
        Spinner status = (Spinner) shops.getView().findViewById(R.id.spinner_status);
        assertEquals("全部状态", status.getSelectedItem());
        status.setSelection(1);
        // Comparing the set of all row statuses with the single pending value keeps the wait going
        // while any other status is still listed.
        waitFor(() -> new HashSet<>(texts(list(shops), R.id.tv_status)).equals(Collections.singleton("待审核")));
        assertTrue(texts(list(shops), R.id.tv_name).contains("店名：" + name));
        rowWith(list(shops), R.id.tv_name, "店名：" + name).performClick();
        ShopAuditDetailActivity detail = open(nextStarted(audit));
        waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("店名：" + name + "|待审核", text(detail, R.id.tv_name) + "|" + text(detail, R.id.tv_status));
        ((EditText) detail.findViewById(R.id.et_remark)).setText("门头照片不清晰");
        detail.findViewById(R.id.btn_refuse).performClick();
        // Refusing finishes the detail screen; the toast and the reloaded row in the list behind
        // it are then checked.
        waitFor(detail::isFinishing);
        waitFor(() -> "已驳回".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "已驳回".equals(text(rowWith(list(shops), R.id.tv_name, "店名：" + name), R.id.tv_status)));
        // The filter is back on its first entry after the reload, which is why the refused row is
        // still listed.
        assertEquals("全部状态", status.getSelectedItem());

        audit.findViewById(R.id.rb_brand).performClick();
        // The brand page is taken as the second fragment of the manager once the brand tab has
        // been clicked, so this relies on the order of getFragments.
        Fragment brands = audit.getSupportFragmentManager().getFragments().get(1);
        assertEquals("已通过", text(rowWith(list(brands), R.id.tv_name, "品牌名：稻香小厨"), R.id.tv_status));
    }

    /**
     * Finds the merchants tab among the activity's top-level fragments; unlike the tab helper in
     * MerchantsTest, it neither signs in nor builds the activity.
     */
    private static ShopApplyFragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopApplyFragment) {
                return (ShopApplyFragment) f;
            }
        }
        throw new AssertionError("no merchants tab");
    }

    /** A fresh pending shop application (clerk 102, Shanghai), made as the app's create screen makes it. */
    private static void newApplicationOfClerk102(String name) {
        ShopInfoPost post = new ShopInfoPost();
        post.setCityId(1);
        post.setCountry(3103);
        post.setName(name);
        post.setAddress("静安区南京西路1686号");
        post.setLinkman("林强");
        post.setMobile("13911119998");
        post.setLatitude(31.22937);
        post.setLongitude(121.45292);
        // A one-element array lets the anonymous callback hand the id back; a non-null value marks
        // success.
        final String[] shopId = new String[1];
        ClerkApi.getInstance().addShop("AuditTest", 102, post,
                new StringKeyCallback(RuntimeEnvironment.getApplication(), "shop_id") {
                    @Override
                    public void onSuccess(String id) {
                        shopId[0] = id;
                    }
                });
        // Returns only once the creation succeeded, so the audit list opened next already contains
        // the application.
        waitFor(() -> shopId[0] != null);
    }
}
