/*
 * Robolectric tests for the "me" tab and the screens it opens, plus static helpers that
 * ManagerToolsTest reuses. Each test signs in, builds MainActivity, switches to the me tab and
 * waits for ll_content to show. Expected values are fetched by stand with the same path and query
 * the screen sends, so assertions compare against the backend's current answer rather than fixed
 * numbers. row finds a list row by its text through the view tree, pick sets a spinner and waits
 * for the list adapter to report a change, and text and cells read TextViews.
 */
package com.pelralia.operator.me;

import static com.pelralia.operator.TestSupport.nextStarted;
import static com.pelralia.operator.TestSupport.open;
import static com.pelralia.operator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.ZDDWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The "me" tab: profile and commission, work-profile articles, shop sales, commission per order, ranking and history. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void profileShowsCommissionOfPickedCityAndExplainsIt() throws Exception {
        MeFragment me = meTab();
        View root = me.getView();
        assertEquals("王建国", text(root, R.id.tv_name));
        assertEquals("13800000001", text(root, R.id.tv_mobile));
        ImageView avatar = root.findViewById(R.id.iv_avatar);
        // The avatar counts as loaded only once its drawable is a PicassoDrawable, that is, once
        // Picasso has set the image.
        waitFor(() -> avatar.getDrawable() != null && "PicassoDrawable".equals(avatar.getDrawable().getClass().getSimpleName()));
        // City index 1 of city_info is expected to match spinner position 1, which the next line
        // selects.
        JSONObject hz = stand("/v1/clerk/home?version=v3&clerk_id=101").getJSONArray("city_info").getJSONObject(1);
        ((Spinner) root.findViewById(R.id.spinner_city)).setSelection(1);
        // The totals change only after the city's data has reloaded, so the sales amount is
        // polled.
        waitFor(() -> ("￥" + hz.getString("staplefood")).equals(text(root, R.id.tv_sale_amount)));
        assertEquals(hz.getString("shop_numed"), text(root, R.id.tv_open_num));
        assertEquals("￥" + hz.getString("salesmanfee"), text(root, R.id.tv_deduct_estimate));
        // The next-factor row is hidden exactly when coefficientnext is the string "0".
        assertEquals("0".equals(hz.getString("coefficientnext")) ? View.GONE : View.VISIBLE, root.findViewById(R.id.ll_next_factor).getVisibility());

        root.findViewById(R.id.tv_deduct_explain).performClick();
        Intent web = nextStarted(me.getActivity());
        assertEquals("提成说明", web.getStringExtra("title"));
        // The explanation URL carries the clerk id and city=2, the city picked above.
        assertEquals("http://www.operator-portal.example/mobile/commission/index?id=101&city=2", web.getStringExtra("url"));
        ZDDWebViewActivity page = open(web);
        // The opened web page must load the very URL it was given in the intent.
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // the loading bar stays at half a load; after a whole load has faded it, the next half starts from nothing
        android.webkit.WebView view = page.findViewById(R.id.webView);
        View bar = page.findViewById(R.id.holder);
        // The bar's width is compared with the display width, the bar's full extent.
        int total = page.getWindowManager().getDefaultDisplay().getWidth();
        for (int progress : new int[]{50, 100, 50}) {
            view.getWebChromeClient().onProgressChanged(view, progress);
            // Three seconds of idling after each progress lets the bar's animations run to their
            // end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        int width = bar.getLayoutParams().width;
        // After 50, 100, 50 the bar must be at least half the display, short of full, and fully
        // opaque again.
        assertTrue(width + " of " + total, width >= total / 2 && width < total && bar.getAlpha() == 1);
    }

    @Test
    public void workProfileRowOpensItsArticle() {
        MeFragment me = meTab();
        me.getView().findViewById(R.id.tv_work_profile).performClick();
        Activity list = open(nextStarted(me.getActivity()));
        waitFor(() -> row(list, "门店巡店工作规范") != null);
        row(list, "门店巡店工作规范").performClick();
        Intent web = nextStarted(list);
        assertEquals(ZDDWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("门店巡店工作规范", web.getStringExtra("title"));
        assertEquals("http://www.operator-portal.example/mobile/article/index?id=3", web.getStringExtra("url"));
    }

    @Test
    public void shopSellBrandFilterReloadsWithTotalsRow() {
        Activity sell = fromMe(R.id.tv_shop_detail);
        pick(sell, R.id.spinner_brand, 3);  // 卤味坊: nothing of it was ordered
        RecyclerView rv = sell.findViewById(R.id.recyclerView);
        // A brand with no orders still leaves one item, the totals row.
        assertEquals(1, rv.getAdapter().getItemCount());
        waitFor(() -> rv.getChildCount() == 1);
        // The totals row reads zero shops, zero orders and ￥0.00.
        assertEquals("合计|总商户数：0|0|￥0.00", cells(rv.getChildAt(0), R.id.tv_brand_name, R.id.tv_shop_name, R.id.tv_order_amount, R.id.tv_food_money));
    }

    @Test
    public void deductCityFilterReloadsWithTotalsRow() throws Exception {
        Activity deduct = fromMe(R.id.tv_deduct_detail);
        // The expected data uses city_id=2, the city at spinner position 2.
        JSONObject hz = stand("/v1/clerk/foodmoneydetail?version=v1&clerk_id=101&city_id=2&brand_id=0&month=");
        pick(deduct, R.id.spinner_city, 2);  // 杭州市
        RecyclerView rv = deduct.findViewById(R.id.recyclerView);
        // One item per order plus one totals row.
        assertEquals(hz.getJSONArray("orders").size() + 1, rv.getAdapter().getItemCount());
        // All rows must be attached before the last child can be taken as the totals row.
        waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        assertEquals("合计|共" + hz.getString("total_ordernum") + "单|￥" + hz.getString("total_money"),
                cells(rv.getChildAt(rv.getChildCount() - 1), R.id.tv_order_number, R.id.tv_check_time, R.id.tv_food_money));
    }

    @Test
    public void shopSellOpensRankingOfItsBrandAndMonth() throws Exception {
        Activity sell = fromMe(R.id.tv_shop_detail);
        pick(sell, R.id.spinner_brand, 1);  // 稻香小厨
        String month = (String) ((Spinner) sell.findViewById(R.id.spinner_month)).getSelectedItem();
        shadowOf(sell).clickMenuItem(R.id.rank);
        Intent next = nextStarted(sell);
        // The brand id at position 1 is passed as the string "1", and the selected month as
        // key_date.
        assertEquals("1", next.getStringExtra("key_brand_id"));
        assertEquals(month, next.getStringExtra("key_date"));
        Activity rank = open(next);
        JSONObject data = stand("/v1/clerk/fellows?version=v1&clerk_id=101&brand_id=1&date=" + month);
        RecyclerView rv = rank.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() > 0);
        // The ranking title joins the answered month with the brand name.
        assertEquals(data.getString("month") + "稻香小厨", text(rank, R.id.tv_sale_rank_title));
        // The first ranking row must show the first saledata entry's four fields.
        assertEquals(saleRow(data.getJSONArray("saledata").getJSONObject(0)), cells(rv.getChildAt(0), SALE_ROW));
    }

    @Test
    public void shopSellOpensHistoryOfItsBrand() throws Exception {
        Activity sell = fromMe(R.id.tv_shop_detail);
        pick(sell, R.id.spinner_brand, 2);  // 粥面世家
        shadowOf(sell).clickMenuItem(R.id.history);
        Intent next = nextStarted(sell);
        // Position 2 of the brand spinner is passed on as brand id "2".
        assertEquals("2", next.getStringExtra("key_brand_id"));
        Activity history = open(next);
        JSONObject first = stand("/v1/clerk/salesmanhistory?version=v1&clerk_id=101&brand_id=2").getJSONArray("saledata").getJSONObject(0);
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals("粥面世家", text(history, R.id.tv_history_sale_title));
        assertEquals(saleRow(first), cells(rv.getChildAt(0), SALE_ROW));
    }

    /** MainActivity of the manager (or of the given clerk), on its "me" tab, once the profile has loaded. */
    private static MeFragment meTab() {
        return meTab(101, "24");
    }

    /**
     * Signs in with the given clerk and level, builds MainActivity and switches to the me tab.
     */
    static MeFragment meTab(int clerkId, String level) {
        TestSupport.signIn(clerkId, level);
        // setup() takes the activity through create, start and resume so its views and fragments
        // exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_me).performClick();
        MeFragment me = null;
        // The last MeFragment found is kept; if there is none, me stays null and the next line
        // throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = (MeFragment) f;
            }
        }
        View root = me.getView();
        // ll_content becoming visible marks that the profile has loaded.
        waitFor(() -> root.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return me;
    }

    /** Clicks a view of the "me" tab and opens the screen it starts, once that has loaded. */
    private static Activity fromMe(int id) {
        // Always uses the manager sign-in of meTab().
        MeFragment me = meTab();
        me.getView().findViewById(id).performClick();
        Activity next = open(nextStarted(me.getActivity()));
        waitFor(() -> next.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return next;
    }

    /** The "data" of the stand-in's answer, read the way the screens ask for it. */
    static JSONObject stand(String pathAndQuery) throws Exception {
        // The request is sent synchronously on the test thread with a new OkHttpClient; any
        // network or parse failure fails the test.
        Request request = new Request.Builder().url("http://api.operator.example" + pathAndQuery).build();
        // Only the "data" object of the reply is returned, dropping the code wrapper.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("data");
    }

    static String text(View root, int id) {
        // The id must name a TextView in the tree, otherwise a cast or null error fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the row's views with these ids, joined by "|". */
    static String cells(View row, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // The separator goes only between texts: "a", "b", "c" gives "a|b|c".
            out.append(out.length() == 0 ? "" : "|").append(text(row, id));
        }
        return out.toString();
    }

    /**
     * The order of these ids matches the order of fields in saleRow.
     */
    private static final int[] SALE_ROW = {R.id.tv_month, R.id.tv_sale_amount, R.id.tv_payment, R.id.tv_rise_amount};

    private static String saleRow(JSONObject r) {
        return r.getString("salesname") + "|" + r.getString("salesamount") + "|" + r.getString("payment") + "|" + r.getString("riseamount");
    }

    /** Picks a spinner item as the user would, and waits until the screen's list has reloaded. */
    static void pick(Activity activity, int spinnerId, int position) {
        // A one-element array lets the anonymous observer set the flag.
        boolean[] changed = {false};
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only onChanged is counted, so a change reported through range notifications alone
            // would not end the wait; the observer is registered before the selection so the
            // reload is not missed, and it stays registered.
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        waitFor(() -> changed[0]);
    }

    /** The list row (a child of a RecyclerView or ListView) that shows the text, or null. */
    static View row(Activity activity, String text) {
        // The search starts with no row, so a match outside any list returns null.
        return row(activity.getWindow().getDecorView(), text, null);
    }

    private static View row(View view, String text, View row) {
        // The whole text must match exactly; on a match the nearest list child above the TextView
        // is returned, or null outside lists.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return row;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Any child of a RecyclerView or AbsListView replaces the current row, so a
                // TextView nested in a row's layout still returns that row; the first match in
                // depth-first order wins.
                boolean list = group instanceof RecyclerView || group instanceof android.widget.AbsListView;
                View found = row(group.getChildAt(i), text, list ? group.getChildAt(i) : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
