/*
 * Drives the merchants tab of the main screen, and the screens it opens, through Robolectric, and
 * checks their content against known shops, brands and orders. Each test signs in as a clerk at a
 * given level and then either builds MainActivity and opens the tab or opens a screen directly by
 * intent. Intents the screens start are read back with nextStarted and checked by target class and
 * extras. The static helpers list, rows, texts and rowWith are shared with AuditTest: they read a
 * RecyclerView by binding every adapter position into a fresh view holder and wait until a wanted
 * text appears. Map markers are read by reflection from BaiduMap's private overlays field.
 */
package com.pelralia.operator.shop.apply;

import static com.pelralia.operator.TestSupport.nextStarted;
import static com.pelralia.operator.TestSupport.open;
import static com.pelralia.operator.TestSupport.text;
import static com.pelralia.operator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.order.OrderDetailActivity;
import com.pelralia.operator.shop.ShopOperateActivity;
import com.pelralia.operator.shop.brand.BrandActivity;
import com.pelralia.operator.shop.manage.ShopViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The merchants tab (MainActivity page 1) and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

    /**
     * Set by tab on each build; assertOpens and fromFirstRow read intents started from it, so tab
     * must have run earlier in the same test.
     */
    private MainActivity main;

    @Test
    public void openedMerchantsDialAndOpenTheirScreens() {
        // Page type 1 of ShopStatusFragment holds the opened merchants; the row is found by its
        // station name.
        View row = rowWith(list(page(tab(101, "24"), ShopStatusFragment.class, "1")), R.id.tv_station_name, "南京东路美食城");
        assertEquals("上海市黄浦区南京东路299号", text(row, R.id.tv_station_address));
        assertTrue(text(row, R.id.tv_buy_status).startsWith("本月订单："));
        row.findViewById(R.id.tv_station_mobile).performClick();
        Intent dial = nextStarted(main);
        // Action and data are joined into one string, so a failure message shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:13911110001", dial.getAction() + " " + dial.getDataString());
        row.performClick();
        // Both the row tap and its photo view open screens keyed by the shop id string 201, not by
        // row position.
        assertOpens(ShopDetailInfoActivity.class, "key_shop_id", "201");
        row.findViewById(R.id.ll_photo).performClick();
        assertOpens(ShopPhotoViewActivity.class, "key_shop_id", "201");
    }

    @Test
    public void merchantDetailShowsShopAndReloadsAfterEdit() throws Exception {
        TestSupport.signIn(101, "24");
        ShopDetailInfoActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), ShopDetailInfoActivity.class)
                .putExtra("key_shop_id", "204"));
        // ll_content turning visible is taken as the sign that the detail has loaded and its text
        // views can be read.
        waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("杭州市 上城区|河坊街食堂|杭州市上城区河坊街120号|13911110004", text(detail, R.id.tv_shop_city) + "|"
                + text(detail, R.id.tv_shop_name) + "|" + text(detail, R.id.tv_shop_address) + "|" + text(detail, R.id.tv_link_mobile));
        // One marker at the shop's position: each "lat,lng" string inside List.toString gives the
        // bracketed form.
        assertEquals("[30.2415,120.169]", markers(detail).toString());

        shadowOf(detail).clickMenuItem(R.id.change);
        Intent edit = nextStarted(detail);
        // The default of 0 would show up here if the intent carried no KEY_ACTION_SHOP extra.
        assertEquals(UpdateShopDetailActivity.ACTION_UPDATE, edit.getIntExtra(UpdateShopDetailActivity.KEY_ACTION_SHOP, 0));
        UpdateShopDetailActivity update = open(edit);
        assertEquals("杭州市", ((Spinner) update.findViewById(R.id.spinner_city)).getSelectedItem());
        assertEquals("上城区", ((Spinner) update.findViewById(R.id.spinner_country)).getSelectedItem());
        // A fresh contact name on each run makes the later wait fail unless the detail screen
        // really reloaded after the save.
        String linkman = "周敏" + System.nanoTime() % 100000;
        ((EditText) update.findViewById(R.id.et_linkman)).setText(linkman);
        update.findViewById(R.id.tv_submit).performClick();
        waitFor(update::isFinishing);
        waitFor(() -> linkman.equals(text(detail, R.id.tv_linkman)));
        // City and marker are unchanged by the save.
        assertEquals("杭州市 上城区|[30.2415,120.169]", text(detail, R.id.tv_shop_city) + "|" + markers(detail));
    }

    @Test
    public void addMerchantChecksFieldsSavesAndTrackingListReloads() throws Exception {
        ShopApplyFragment tab = tab(102, "1");
        // The tracking list is taken before adding, so the final assertion shows this same list
        // reloading after the save.
        RecyclerView applies = list(page(tab, ShopCheckStatusFragment.class, "1"));
        shadowOf(main).clickMenuItem(R.id.add_shop);
        Intent add = nextStarted(main);
        UpdateShopDetailActivity form = Robolectric.buildActivity(UpdateShopDetailActivity.class, add)
                .setup().windowFocusChanged(true).get();
        // The city spinner is filled asynchronously, so its first value is waited for rather than
        // asserted at once.
        waitFor(() -> "上海市".equals(((Spinner) form.findViewById(R.id.spinner_city)).getSelectedItem()));
        assertEquals("黄浦区", ((Spinner) form.findViewById(R.id.spinner_country)).getSelectedItem());

        // Each submitShows clicks submit with one required field still empty and waits for that
        // field's error toast; the fields are filled in the order the form checks them: name,
        // address, contact, mobile.
        submitShows(form, R.string.error_station_name_not_empty);
        String name = "测试商户" + System.nanoTime() % 100000;
        ((EditText) form.findViewById(R.id.et_shop_name)).setText(name);
        submitShows(form, R.string.error_station_address_not_empty);
        ((EditText) form.findViewById(R.id.et_shop_address)).setText("徐家汇");
        // Typing an address opens a suggestion popup; its list is found in the application's
        // latest popup window.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView suggestions = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        rowWith(suggestions, R.id.tv_address, "徐家汇广场").performClick();
        assertEquals("徐家汇广场", ((EditText) form.findViewById(R.id.et_shop_address)).getText().toString());
        // Picking a suggestion both fills the address field and puts a marker at the suggestion's
        // coordinates.
        assertEquals("[31.20112,121.4439]", markers(form).toString());
        submitShows(form, R.string.error_station_link_man_not_empty);
        ((EditText) form.findViewById(R.id.et_linkman)).setText("林强");
        submitShows(form, R.string.error_station_link_mobile_not_empty);
        ((EditText) form.findViewById(R.id.et_link_mobile)).setText("13911119999");
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list fetched before adding now shows the new application as pending, so the tracking
        // page reloaded after the save.
        assertEquals("待审核", text(rowWith(applies, R.id.tv_name, "店名：" + name), R.id.tv_status));
    }

    @Test
    public void brandsShowJoinStatusAndOpenTheRestaurant() {
        // ll_order on the first merchant's row opens BrandActivity for that merchant, whose name
        // becomes the title.
        BrandActivity brands = open(fromFirstRow(R.id.ll_order));
        RecyclerView list = list(brands);
        View row = rowWith(list, R.id.tv_brand_name, "卤味坊");
        assertEquals("审核中", text(row, R.id.tv_status));
        assertEquals("已加盟", text(rowWith(list, R.id.tv_brand_name, "稻香小厨"), R.id.tv_status));
        assertEquals("南京东路美食城", brands.getTitle().toString());
        row.performClick();
        assertOpens(ShopViewActivity.class, BrandActivity.KEY_RESTAURANT_ID, "502");
    }

    @Test
    public void shopOperationListsOrdersThatOpenTheirDetail() {
        ShopOperateActivity operate = open(fromFirstRow(R.id.ll_statistics));
        assertEquals("南京东路美食城", operate.getTitle().toString());
        // Order numbers are DD, then today's date as eight digits (yyyyMMdd, default locale), then
        // the order id 9001.
        View row = rowWith(list(operate), R.id.tv_order_number, "DD" + new java.text.SimpleDateFormat("yyyyMMdd")
                .format(new java.util.Date()) + "9001");
        assertEquals("未审核|￥608.00", text(row, R.id.tv_status) + "|" + text(row, R.id.tv_order_money));
        row.performClick();
        assertOpens(OrderDetailActivity.class, "order_id", "9001");
    }

    @Test
    public void applicationTrackingTabsListOpenAndBrandApplications() {
        ShopApplyFragment tab = tab(101, "24");
        // rb_open_check shows the open-shop tracking page (type 1); rb_brand_check later shows the
        // brand page (type 2).
        tab.getView().findViewById(R.id.rb_open_check).performClick();
        View shop = rowWith(list(page(tab, ShopCheckStatusFragment.class, "1")), R.id.tv_name, "店名：南京东路美食城");
        assertEquals("已通过|张伟", text(shop, R.id.tv_status) + "|" + text(shop, R.id.tv_boss));
        tab.getView().findViewById(R.id.rb_brand_check).performClick();
        View brand = rowWith(list(page(tab, ShopCheckStatusFragment.class, "2")), R.id.tv_name, "品牌名：卤味坊");
        assertEquals("审核中", text(brand, R.id.tv_status));
        brand.performClick();
        Intent intent = nextStarted(main);
        // Tag, brand id and flag are joined so a single failure shows all three extras.
        assertEquals("2|502|true", intent.getStringExtra("tag") + "|" + intent.getStringExtra("brand_id") + "|"
                + intent.getBooleanExtra("from_normal", false));
        ShopAuditDetailActivity detail = open(intent);
        waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("品牌名：卤味坊|审核中", text(detail, R.id.tv_name) + "|" + text(detail, R.id.tv_status));
        // Opened from tracking with from_normal set, the detail hides its action area, whereas the
        // audit flow in AuditTest can refuse.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_action).getVisibility());
    }

    // ---------------------------------------------------------------- steps shared by the tests

    /** Signs in, builds the main screen and opens its merchants tab. */
    private ShopApplyFragment tab(int clerkId, String level) {
        TestSupport.signIn(clerkId, level);
        // Reassigns main, so helpers that run afterwards read intents from this instance; calling
        // tab again replaces it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_shop_apply).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopApplyFragment) {
                return (ShopApplyFragment) f;
            }
        }
        throw new AssertionError("no merchants tab");
    }

    /**
     * Child pages are told apart by the "type" string in their arguments; every child fragment
     * checked before a match must have an arguments bundle, since it is dereferenced.
     */
    private static Fragment page(ShopApplyFragment tab, Class<?> type, String arg) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && arg.equals(f.getArguments().getString("type"))) {
                return f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName() + " " + arg);
    }

    /** The intent a tap on a view of the first opened merchant's row starts. */
    private Intent fromFirstRow(int viewId) {
        RecyclerView list = list(page(tab(101, "24"), ShopStatusFragment.class, "1"));
        rowWith(list, R.id.tv_station_name, "南京东路美食城").findViewById(viewId).performClick();
        // Read from main as assigned by the tab call above.
        return nextStarted(main);
    }

    private void assertOpens(Class<? extends Activity> screen, String key, String value) {
        Intent intent = nextStarted(main);
        // Class name and extra are joined into one string, so a failure shows both.
        assertEquals(screen.getName() + " " + value, intent.getComponent().getClassName() + " " + intent.getStringExtra(key));
    }

    static RecyclerView list(Object screen) {
        // A fragment's own view or an activity's decor view is searched; any other object fails
        // the cast to Activity.
        View root = screen instanceof Fragment ? ((Fragment) screen).getView() : ((Activity) screen).getWindow().getDecorView();
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    /** Every row of the list as its adapter binds it (also the rows scrolled out of sight). */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A missing adapter gives an empty list rather than an error, so rowWith keeps waiting
        // until the adapter is set.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Fresh holders are created and bound for each position instead of reading laid-out
            // children; these views are detached, so clicking one only works where the adapter
            // sets its listeners while binding.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without the view contribute null, which keeps indexes aligned with rows.
            texts.add(row.findViewById(id) == null ? null : text(row, id));
        }
        return texts;
    }

    /** Waits for the list to hold a row whose view id shows text, and returns that row. */
    static View rowWith(RecyclerView list, int id, String text) {
        waitFor(() -> texts(list, id).contains(text));
        // Both lists are rebuilt from the adapter here; when the text appears in more than one
        // row, indexOf returns the first.
        return rows(list).get(texts(list, id).indexOf(text));
    }

    private static void submitShows(Activity form, int message) {
        form.findViewById(R.id.tv_submit).performClick();
        // The toast is compared with the string resource's text, not with a literal.
        waitFor(() -> form.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Positions of the markers on the screen's map (the map stand-in keeps its overlays). */
    private static List<String> markers(Activity screen) throws Exception {
        // overlays is a private BaiduMap field read by reflection; only Marker entries are
        // reported.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) overlays.get(((TextureMapView) screen.findViewById(R.id.mapView)).getMap())) {
            if (o instanceof Marker) {
                LatLng p = ((Marker) o).getPosition();
                // Doubles use Java's default formatting, so 30.2415 and 120.169 become
                // "30.2415,120.169".
                out.add(p.latitude + "," + p.longitude);
            }
        }
        return out;
    }
}
