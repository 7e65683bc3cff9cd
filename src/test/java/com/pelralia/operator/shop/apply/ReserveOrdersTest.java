/*
 * Follows a merchant's detail to its reserve orders list and then into one order, checking the
 * order number, amount and product lines for shop 201. Each screen is opened from the intent the
 * previous one started, and each is read only after its content appears.
 */
package com.pelralia.operator.shop.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReserveOrdersTest {

    @Test
    public void merchantDetailOpensReserveOrdersAndAnOrderWithItsProducts() {
        TestSupport.signIn(101, "24");
        Activity detail = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), ShopDetailInfoActivity.class)
                .putExtra("key_shop_id", "201"));
        TestSupport.waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_reserve_order).performClick();
        Activity list = TestSupport.open(TestSupport.nextStarted(detail));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // This reads laid-out children rather than the shared binding helpers, so it waits for the
        // list to be visible and to hold at least one child view.
        TestSupport.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0);
        // shop 201 has one order still open (9001, today): 30 红烧肉饭 + 30 白米饭 + 8 delivery
        assertEquals(1, rows.getAdapter().getItemCount());
        String number = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString();
        // The number is passed as the failure message, so a failing suffix check shows the actual
        // value.
        assertTrue(number, number.endsWith("9001"));
        // 540.00 for 30 portions is 18.00 each; the remaining 68.00 of 608.00 covers the rice and
        // the delivery of 8.
        assertEquals("￥608.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_amount)).getText().toString());

        rows.getChildAt(0).performClick();
        Activity order = TestSupport.open(TestSupport.nextStarted(list));
        TestSupport.waitFor(() -> order.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // The detail must show exactly the number read from the list row.
        assertEquals(number, ((TextView) order.findViewById(R.id.tv_reserve_order_number)).getText().toString());
        assertEquals("南京东路美食城", ((TextView) order.findViewById(R.id.tv_shop_name)).getText().toString());
        LinearLayout products = order.findViewById(R.id.ll_menu);
        // One child view per product line: two products, with delivery not listed as a line.
        assertEquals(2, products.getChildCount());
        assertEquals("红烧肉饭", ((TextView) products.getChildAt(0).findViewById(R.id.tv_menu_name)).getText().toString());
        assertEquals("30(份)", ((TextView) products.getChildAt(0).findViewById(R.id.tv_menu_count)).getText().toString());
        assertEquals("￥540.00", ((TextView) products.getChildAt(0).findViewById(R.id.tv_menu_amount)).getText().toString());
    }
}
