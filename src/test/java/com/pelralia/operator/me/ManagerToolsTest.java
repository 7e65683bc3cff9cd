/*
 * Robolectric tests that drive the manager's screens through real clicks, menu items and spinner
 * picks, then read back the rows, badges, toasts and dialogs those screens draw. Most tests enter
 * through fromManage, which signs in clerk 101 with authority "24", opens PersonManageActivity,
 * clicks one entry and waits for the next screen's ll_content to show. Row lookup, text reading
 * and the expected backend answers come from the static helpers of MeTabTest. The cart test runs
 * in a fixed order: it fills, clears and submits the cart, then relies on its own submitted
 * estimate being pending to check the refusal and the reload through 继续采购.
 */
package com.pelralia.operator.me;

import static com.pelralia.operator.TestSupport.nextStarted;
import static com.pelralia.operator.TestSupport.open;
import static com.pelralia.operator.TestSupport.waitFor;
import static com.pelralia.operator.me.MeTabTest.cells;
import static com.pelralia.operator.me.MeTabTest.pick;
import static com.pelralia.operator.me.MeTabTest.row;
import static com.pelralia.operator.me.MeTabTest.stand;
import static com.pelralia.operator.me.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The manager's tools (authority "24"): the manage menu, stock, sales statistics, purchase estimates and the cart. */
@RunWith(RobolectricTestRunner.class)
public class ManagerToolsTest {

    @Test
    public void manageMenuShowsOnlyForAuthority24() {
        // meTab returns only once the options menu holds the manage item, so this visibility check
        // never runs against a menu that has not been built yet.
        MainActivity manager = meTab(101, "24");
        assertTrue(shadowOf(manager).getOptionsMenu().findItem(R.id.manage).isVisible());
        shadowOf(manager).clickMenuItem(R.id.manage);
        // nextStarted only reads the intent the click queued; the management screen is not opened
        // here, only its class is compared.
        assertEquals(PersonManageActivity.class.getName(), nextStarted(manager).getComponent().getClassName());

        // A clerk at authority "1" still has the manage item in the menu, so findItem returns it
        // and only its visibility differs.
        MainActivity clerk = meTab(102, "1");
        assertFalse(shadowOf(clerk).getOptionsMenu().findItem(R.id.manage).isVisible());
    }

    @Test
    public void stockStartsOnAnsweredStoreAndSwitches() {
        Activity stock = fromManage(R.id.tv_stock_search);
        Spinner store = stock.findViewById(R.id.spinner_store);
        // By the time fromManage returns, the spinner has been filled and the stock list already
        // shows the selected store's rows.
        assertEquals("上海一号仓", store.getSelectedItem());
        assertEquals("320（份）", text(row(stock, "产品：红烧肉饭"), R.id.tv_hold_amount));
        pick(stock, R.id.spinner_store, 1);
        assertEquals("杭州中心仓", store.getSelectedItem());
        // The amount is polled rather than asserted once, because the row may be missing or still
        // show the first store's number while the list reloads.
        waitFor(() -> row(stock, "产品：红烧肉饭") != null && "210（份）".equals(text(row(stock, "产品：红烧肉饭"), R.id.tv_hold_amount)));
    }

    @Test
    public void saleStatisticsBrandAndMonthReload() throws Exception {
        Activity stats = fromManage(R.id.tv_sale_statistics);
        // The month is read from the spinner itself so the expected query uses exactly the string
        // the screen will send after the pick.
        String month = (String) ((Spinner) stats.findViewById(R.id.spinner_month)).getItemAtPosition(1);
        JSONObject answer = stand("/v1/info/sellbill?version=v1&clerk_id=101&brand_id=0&month=" + month);
        pick(stats, R.id.spinner_month, 1);
        RecyclerView rv = stats.findViewById(R.id.recyclerView);
        // The list always has at least one item, so an empty pdata is expected as a single row: 0
        // products gives 1 item, 5 products gives 5.
        assertEquals(Math.max(1, answer.getJSONArray("pdata").size()), rv.getAdapter().getItemCount());
        pick(stats, R.id.spinner_brand, 3);  // 卤味坊: nothing of it was ordered
        waitFor(() -> row(stats, "暂无数据") != null);
    }

    @Test
    public void estimateListShowsStatusesAndRowOpensItsProducts() {
        Activity list = fromManage(R.id.tv_sale_estimate);
        // estimateRow matches "703" against the end of the order number, then the status text of
        // that row is read.
        assertEquals("已驳回", text(estimateRow(list, "703"), R.id.tv_status));
        estimateRow(list, "702").performClick();
        Intent next = nextStarted(list);
        // The estimate id travels as a string extra, not a number.
        assertEquals("702", next.getStringExtra(PurchaseDetailActivity.KEY_ESTIMATE_ID));
        Activity detail = open(next);
        waitFor(() -> row(detail, "宫保鸡丁饭") != null);
        // cells joins the three TextViews of the row with "|", so name, format and amount are
        // checked in one comparison.
        assertEquals("宫保鸡丁饭|350g/份|120份", cells(row(detail, "宫保鸡丁饭"), R.id.tv_product_name, R.id.tv_format, R.id.tv_amount));
        assertEquals("80碗", text(row(detail, "皮蛋瘦肉粥"), R.id.tv_amount));
    }

    @Test
    public void cartIsFilledClearedAndSubmittedThenNewPurchaseIsRefused() {
        Activity list = fromManage(R.id.tv_sale_estimate);
        // a pending estimate is changed (its 继续采购), otherwise the menu starts a new one
        View pending = estimateRow(list, "待审核");
        // Whether a pending estimate already exists depends on earlier state of the backend, so
        // either entry into the cart is accepted.
        if (pending != null) {
            pending.findViewById(R.id.tv_change).performClick();
        } else {
            shadowOf(list).clickMenuItem(R.id.estimate);
        }
        PurchaseActivity cart = open(nextStarted(list));
        waitFor(() -> row(cart, "红烧肉饭") != null);
        // before is the badge number at entry, 0 when the badge is hidden, so a cart loaded with
        // items still gives a correct baseline.
        int before = count(cart);
        ViewGroup window = (ViewGroup) cart.getWindow().getDecorView();
        // layers is the decor view's child count before the add, used to see the add animation's
        // extra layer leave again.
        int layers = window.getChildCount();

        add(cart, "红烧肉饭");
        waitFor(() -> count(cart) == before + 1);
        // the flying ball's layer leaves the window again, and a broadcast from outside the app leaves the cart alone
        waitFor(() -> window.getChildCount() == layers);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_cart_clear"));
        // Idling the main looper delivers any pending broadcast before the count is compared, so
        // an ignored broadcast is not confused with a late one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, count(cart));
        cart.ivCart.performClick();
        // Tapping the cart icon shows a PopupWindow; the latest one recorded by the application
        // shadow is the cart popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView inCart = popup.getContentView().findViewById(R.id.card_food_list);
        waitFor(() -> inCart.getChildCount() > 0);
        // Clearing asks for confirmation first; the dialog's message is checked before its confirm
        // button is pressed.
        popup.getContentView().findViewById(R.id.tv_clear).performClick();
        assertEquals("确定清空购物车吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // After confirming, the popup is dismissed and the badge hidden, so count reads 0 from
        // here on.
        waitFor(() -> !popup.isShowing() && cart.tvCount.getVisibility() == View.GONE);
        // With the cart empty the submit button is disabled, and the cart icon only shows a toast
        // instead of a popup.
        assertFalse(cart.tvOk.isEnabled());
        cart.ivCart.performClick();
        waitFor(() -> "购物车是空的".equals(ShadowToast.getTextOfLatestToast()));

        // Two adds and one reduce on the same product step the badge 1, 2, 1; each step waits for
        // the badge before the next tap.
        add(cart, "宫保鸡丁饭");
        waitFor(() -> count(cart) == 1);
        add(cart, "宫保鸡丁饭");
        waitFor(() -> count(cart) == 2);
        row(cart, "宫保鸡丁饭").findViewById(R.id.iv_reduce).performClick();
        waitFor(() -> count(cart) == 1);
        // The row shown as 盖饭 also reads 1 after that add, add, reduce sequence.
        assertEquals("1", text(row(cart, "盖饭"), R.id.tv_count));
        cart.tvOk.performClick();
        // Submitting finishes the PurchaseActivity, which is what lets the estimate list reload.
        waitFor(cart::isFinishing);

        // the list reloads (IdNamePair 5) with the submitted estimate pending, which holds just that product
        assertEquals("1份", pendingAmount(list, "宫保鸡丁饭"));

        // With a pending estimate present, the estimate menu item only shows a toast; the null
        // check proves no activity was queued.
        shadowOf(list).clickMenuItem(R.id.estimate);
        waitFor(() -> "当前还有未审核的采购单，无法继续采购".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());

        // 继续采购 loads the estimate into the cart: each tap in the cart popup changes its amount by one
        estimateRow(list, "待审核").findViewById(R.id.tv_change).performClick();
        // Opening the pending estimate's 继续采购 reloads its single product into a fresh cart whose
        // badge starts at 1.
        PurchaseActivity again = open(nextStarted(list));
        waitFor(() -> count(again) == 1);
        again.ivCart.performClick();
        ListView loaded = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.card_food_list);
        // taps and amounts run in parallel: from 1, add gives 2, add gives 3, reduce gives 2.
        int[] taps = {R.id.iv_add, R.id.iv_add, R.id.iv_reduce};
        int[] amounts = {2, 3, 2};
        for (int i = 0; i < taps.length; i++) {
            // The amount is copied into a local so the lambda below can capture it.
            int amount = amounts[i];
            // Each tap waits for the popup list to show its one row again, since the list may be
            // rebound after every change.
            waitFor(() -> loaded.getChildCount() == 1);
            loaded.getChildAt(0).findViewById(taps[i]).performClick();
            waitFor(() -> count(again) == amount && String.valueOf(amount).equals(text(loaded.getChildAt(0), R.id.tv_count)));
        }
        again.tvOk.performClick();
        waitFor(again::isFinishing);
        // The resubmitted estimate replaces the pending one's amount, so the detail now reads 2份
        // instead of 1份.
        assertEquals("2份", pendingAmount(list, "宫保鸡丁饭"));
    }

    /** Opens the pending estimate's detail from the list and reads the amount of its one product. */
    private static String pendingAmount(Activity list, String product) {
        // The list reloads after the cart finishes, so the pending row is awaited before it is
        // clicked.
        waitFor(() -> estimateRow(list, "待审核") != null);
        estimateRow(list, "待审核").performClick();
        Activity detail = open(nextStarted(list));
        waitFor(() -> row(detail, product) != null);
        // Exactly one item in the detail proves the estimate holds only the submitted product.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        return text(row(detail, product), R.id.tv_amount);
    }

    /**
     * Wraps MeTabTest.meTab and hands back the hosting MainActivity for menu checks.
     */
    private static MainActivity meTab(int clerkId, String level) {
        MainActivity main = (MainActivity) MeTabTest.meTab(clerkId, level).getActivity();
        // The options menu is checked for null first because it may not exist yet when the
        // fragment has loaded.
        waitFor(() -> shadowOf(main).getOptionsMenu() != null && shadowOf(main).getOptionsMenu().findItem(R.id.manage) != null);
        return main;
    }

    /** The manager's PersonManageActivity: clicks one of its entries and opens that screen once it has loaded. */
    private static Activity fromManage(int id) {
        // Always signs in as clerk 101 with authority "24" before the management screen is opened.
        TestSupport.signIn(101, "24");
        Activity manage = open(new Intent(RuntimeEnvironment.getApplication(), PersonManageActivity.class));
        manage.findViewById(id).performClick();
        Activity next = open(nextStarted(manage));
        // ll_content turning visible is taken as the sign that the opened screen has loaded its
        // data.
        waitFor(() -> next.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return next;
    }

    /** The estimate row whose order number ends with the id, or whose status is the text; null if none. */
    private static View estimateRow(Activity list, String idOrStatus) {
        // Only the RecyclerView's attached children are scanned, so a row scrolled out of view is
        // not found.
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            // The first attached row wins; a suffix match on the order number lets "703" find its
            // row, while a status is matched exactly.
            if (text(r, R.id.tv_product_name).endsWith(idOrStatus) || text(r, R.id.tv_status).equals(idOrStatus)) {
                return r;
            }
        }
        return null;
    }

    private static void add(PurchaseActivity cart, String product) {
        row(cart, product).findViewById(R.id.iv_add).performClick();
    }

    /** The cart badge's number, 0 while it is hidden. */
    private static int count(PurchaseActivity cart) {
        // The badge text is parsed only while visible; a hidden badge counts as 0 whatever text it
        // still holds.
        return cart.tvCount.getVisibility() == View.VISIBLE ? Integer.parseInt(cart.tvCount.getText().toString()) : 0;
    }
}
