/*
 * Drives the orders tab of the shop-manage screen under Robolectric. Each test calls page(), which
 * signs in, builds MainActivity, opens the tab and takes one page out of OrderManagerFragment's
 * child fragments. The test then works that page's spinner and list, or the search and detail
 * screens it opens, polling with TestSupport.waitFor because answers arrive asynchronously. rows
 * and texts turn views into space-joined strings, so assertions compare text. page() fills main
 * and manager, so it must run before either is read; expected counts and order numbers depend on
 * the signed-in account and on today's date.
 */
package com.pelralia.operator.shop.manage;

import static com.pelralia.operator.TestSupport.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The orders tab (J21-J24) against the backend stand-in; operator 101 owns shops 201-204. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough to show every row of these lists
public class OrdersTest {

    /**
     * Filled by page(); null until it has run in the current test.
     */
    private MainActivity main;
    private OrderManagerFragment manager;

    @Test
    public void todayOrdersByGroupAndPullToRefresh() {
        View today = page(OrderTodayFragment.class);
        Spinner groups = today.findViewById(R.id.spinner_status);
        // Group counts come with the list, so the rows are awaited before the labels are read.
        TestSupport.waitFor(() -> rows(today).size() == 3);
        // The three groups of one order each add up to the 3 of the first label.
        assertEquals("[全部订单(3), 未支付(1), 未审核(1), 已审核(1)]", items(groups));
        // Position 3 is the fourth label, 已审核(1), so only one order stays.
        groups.setSelection(3);
        TestSupport.waitFor(() -> rows(today).size() == 1);
        assertEquals("[徐家汇商务餐厅 已审核]", rows(today).toString());

        // the answer changes (here: another operator's orders, fewer groups); a pull shows it
        TestSupport.signIn(102, "1");
        // onRefresh is called just as the pull gesture would call it; the request now goes out as
        // account 102.
        fragment(manager.getChildFragmentManager().getFragments(), OrderTodayFragment.class).onRefresh();
        TestSupport.waitFor(() -> items(groups).equals("[全部订单(1), 已配送(1)]"));
        TestSupport.waitFor(() -> rows(today).toString().equals("[静安寺便当站 已配送]"));
        // Position 3 no longer exists among two labels; the selection ends on the one group with
        // orders.
        assertEquals("已配送(1)", groups.getSelectedItem());
    }

    @Test
    public void ordersOfTheLastTwoMonthsByPeriod() {
        View month = page(OrderMonthFragment.class);
        // The period radio button lives on the manager's view, not on the page.
        manager.getView().findViewById(R.id.rb_two_month).performClick();
        Spinner periods = month.findViewById(R.id.spinner_status);
        TestSupport.waitFor(() -> periods.getCount() == 3 && rows(month).contains("徐家汇商务餐厅 已审核"));
        assertEquals("近两个月", periods.getItemAtPosition(0));

        periods.setSelection(2);
        TestSupport.waitFor(() -> !rows(month).contains("徐家汇商务餐厅 已审核"));
        // The year and month, the first seven characters of yyyy-MM-dd, which each delivery time
        // below must start with.
        String lastMonth = LocalDate.now().minusMonths(1).toString().substring(0, 7);
        RecyclerView list = month.findViewById(R.id.recyclerView);
        // Guards the loop below against passing on an empty list.
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(texts(list.getChildAt(i), R.id.tv_deliver_time).startsWith(lastMonth));
        }
    }

    @Test
    public void searchSendsTheTypedKeywordOnly() {
        page(OrderTodayFragment.class);
        shadowOf(main).clickMenuItem(R.id.search);
        SearchOrderActivity search = TestSupport.open(TestSupport.nextStarted(main));
        EditText field = search.findViewById(R.id.et_search);
        View list = search.findViewById(R.id.recyclerView);
        field.setText("徐家汇");
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && !rows(list).isEmpty());
        assertEquals(4, rows(list).size());
        for (String row : rows(list)) {
            assertTrue(row, row.startsWith("徐家汇商务餐厅 "));
        }

        field.setText("");
        // Checked at once, without waiting: clearing the field hides the loader and the list
        // immediately.
        assertEquals(View.GONE, search.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // an answer that comes after its keyword was cleared is not shown
        field.setText("徐家汇");
        field.setText("");
        // A clock condition turns waitFor into a pause of about 1.5 s, giving the answer to the
        // first keyword time to return.
        long until = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void orderDetailFromTheList() {
        View today = page(OrderTodayFragment.class);
        TestSupport.waitFor(() -> rows(today).contains("徐家汇商务餐厅 已审核"));
        RecyclerView list = today.findViewById(R.id.recyclerView);
        // The rows() index equals the child index only because no placeholder row sits ahead of
        // it.
        list.getChildAt(rows(today).indexOf("徐家汇商务餐厅 已审核")).performClick();
        Intent next = TestSupport.nextStarted(main);
        assertEquals("9002", next.getStringExtra(OrderDetailActivity.ORDER_ID));

        OrderDetailActivity detail = TestSupport.open(next);
        TestSupport.waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // The order number is DD, then today's date without dashes, then the id 9002.
        String day = LocalDate.now().toString();
        // Goods 660.00 is the 360.00 + 300.00 of the two product lines below; 660 + 6 delivery −
        // 10 discount gives 656.00.
        assertEquals("DD" + day.replace("-", "") + "9002 已审核 陈静 13911110002 上海市徐汇区漕溪北路88号 " + day
                        + " 10:30 沪A·3K721 赵师傅 13700001111 ￥660.00 ￥6.00 -￥10.00 ￥656.00",
                texts(detail.findViewById(R.id.ll_content), R.id.tv_order_number, R.id.tv_status, R.id.tv_linkman,
                        R.id.tv_mobile, R.id.tv_address, R.id.tv_deliver_time, R.id.tv_vehicle_number,
                        R.id.tv_driver_name, R.id.tv_driver_mobile, R.id.tv_product_money, R.id.tv_deliver_fee,
                        R.id.tv_discount_money, R.id.tv_sum));
        LinearLayout brands = detail.findViewById(R.id.ll_menu);
        assertEquals(1, brands.getChildCount());
        View brand = brands.getChildAt(0);
        LinearLayout products = brand.findViewById(R.id.ll_product);
        assertEquals("粥面世家 ￥6.00 皮蛋瘦肉粥 x40碗 ￥360.00 鲜肉小笼包 x25笼 ￥300.00",
                texts(brand, R.id.tv_brand_name, R.id.tv_deliver_fee) + " "
                        + texts(products.getChildAt(0), R.id.tv_product_name, R.id.tv_count, R.id.tv_money) + " "
                        + texts(products.getChildAt(1), R.id.tv_product_name, R.id.tv_count, R.id.tv_money));
    }

    /** Opens the orders tab as a signed-in manager and returns the view of one of its pages. */
    private View page(Class<? extends Fragment> type) {
        TestSupport.signIn(101, "24");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_shop_manage).performClick();
        // Idling commits the fragment transactions the click started, so getFragments below
        // already holds the tab and its pages.
        shadowOf(Looper.getMainLooper()).idle();
        manager = fragment(main.getSupportFragmentManager().getFragments(), OrderManagerFragment.class);
        return fragment(manager.getChildFragmentManager().getFragments(), type).getView();
    }

    /**
     * Returns the first fragment of that type; otherwise the AssertionError names the missing
     * class.
     */
    private static <T> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The order rows on screen as "shop status" (the placeholder row of an empty list has none). */
    private static List<String> rows(View page) {
        // Accepts the list itself, as the search screen passes it, or a page holding
        // R.id.recyclerView; only attached children are read.
        RecyclerView list = page instanceof RecyclerView ? (RecyclerView) page : page.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_shop_name) != null) {
                rows.add(texts(list.getChildAt(i), R.id.tv_shop_name, R.id.tv_order_status));
            }
        }
        return rows;
    }

    /**
     * Joins the texts with spaces and no leading space; an id that is not a TextView in parent
     * fails the cast.
     */
    private static String texts(View parent, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) parent.findViewById(id)).getText());
        }
        return out.toString();
    }
}
