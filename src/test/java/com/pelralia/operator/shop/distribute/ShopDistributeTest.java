/*
 * Checks the map tab: the city and brand pickers, the markers and protection circles drawn for a
 * brand's shops, the status toggles that show or hide groups of shops, relocation, and address
 * search. openMap signs in, builds MainActivity, opens the tab and stores its root view, map view
 * and map in fields that every helper uses. Map state is read through get, which walks the class
 * hierarchy for private fields such as overlays, status and infoWindow. Markers are tapped by
 * projecting their position to screen coordinates through a private toScreen method.
 */
package com.pelralia.operator.shop.distribute;

import static com.pelralia.operator.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The map tab (J7, J8) against the backend stand-in and the Baidu stand-ins (read by reflection). */
@RunWith(RobolectricTestRunner.class)
public class ShopDistributeTest {

    /**
     * Filled by openMap; every other helper assumes openMap has run earlier in the same test.
     */
    private MainActivity main;
    private View root;
    private TextureMapView mapView;
    private BaiduMap map;

    @Test
    public void shopDistributionShowsEachGroupOnTheMap() throws Exception {
        openMap();
        Spinner city = root.findViewById(R.id.spinner_city);
        Spinner brand = root.findViewById(R.id.spinner_brand);
        // items prints a spinner's entries followed by its selection, so the default city and
        // brand are checked as well.
        assertEquals("[上海市, 杭州市] 上海市", items(city));
        assertEquals("[稻香小厨, 粥面世家, 卤味坊] 稻香小厨", items(brand));
        // both partner shops of the brand are protected: a circle of its 2000 m each (shops under
        // audit follow them, and another test may have added one)
        assertTrue(overlays().startsWith("[稻香小厨·南京东路店, circle 2000, 稻香小厨·静安寺店, circle 2000"));

        // The first overlay is the first shop's marker, as the order checked above shows.
        tap((Marker) ((List<?>) get(map, "overlays")).get(0));
        assertEquals("稻香小厨·南京东路店 上海市黄浦区南京东路299号", text(mapView, R.id.tv_name) + " " + text(mapView, R.id.tv_address));

        // another brand: its shop under audit is shown, its invalid one hidden until switched on
        brand.setSelection(2);
        // A brand change reloads asynchronously, so the new overlay list is waited for.
        TestSupport.waitFor(() -> overlays().equals("[卤味坊·南京东路店]"));
        // Switching on the unaudited group adds the hidden shop and sets that toggle's checked
        // icon.
        click(R.id.ll_noaudit);
        assertEquals("[卤味坊·南京东路店, 卤味坊·静安寺店]", overlays());
        icon(R.id.iv_noaudit, R.mipmap.map_unaudit_checked);
        // Switching off the auditing group removes the shop under audit and shows its unchecked
        // icon.
        click(R.id.ll_auditing);
        assertEquals("[卤味坊·静安寺店]", overlays());
        icon(R.id.iv_auditing, R.mipmap.map_auditing);
        click(R.id.ll_cooperated);
        icon(R.id.iv_cooperated, R.mipmap.map_cooperated);

        city.setSelection(1);
        // The map's status target reaching latitude 30.2741 marks the city change as done.
        TestSupport.waitFor(() -> ((LatLng) get(get(map, "status"), "target")).latitude == 30.2741);
        assertEquals("[] 杭州市 卤味坊", overlays() + " " + city.getSelectedItem() + " " + brand.getSelectedItem());
        // After the city change the auditing toggle shows its checked icon again, although it was
        // switched off above.
        icon(R.id.iv_auditing, R.mipmap.map_auditing_checked);

        // the locate button asks the location stand-in again and shows the position it reports
        System.setProperty("stubs.location", "30.27754,120.17025");
        // The stubs.location property sets the reported position; clearing it in finally keeps it
        // from carrying over to later tests in the same JVM.
        try {
            click(R.id.iv_locate);
            // The cast unboxes the reflected field; the wait ends once the map's location data
            // holds the new latitude.
            TestSupport.waitFor(() -> (double) get(get(map, "myLocationData"), "latitude") == 30.27754);
            assertEquals(120.17025, (double) get(get(map, "myLocationData"), "longitude"), 0);
        } finally {
            System.clearProperty("stubs.location");
        }
    }

    @Test
    public void searchPutsAMarkerOnAFoundAddressOnly() throws Exception {
        openMap();
        search("外滩");
        // A searched marker carries no extra info, so overlays prints it as @lat,lng, which the
        // wait matches at the end.
        TestSupport.waitFor(() -> overlays().endsWith("@31.24609,121.49718]"));
        // A found address also zooms the map to 17.
        assertEquals(17.0f, (float) get(get(map, "status"), "zoom"), 0);
        // its marker stands for no shop: a tap on it opens nothing
        List<?> markers = (List<?>) get(map, "overlays");
        tap((Marker) markers.get(markers.size() - 1));
        // No info window opens because the searched marker carries no shop data.
        assertNull(get(map, "infoWindow"));

        search("火星基地");
        TestSupport.waitFor(() -> "抱歉，找不到地址".equals(ShadowToast.getTextOfLatestToast()));
        // Splitting on @ counts searched markers: one @ gives two parts, so exactly one marker
        // remains after the failed search.
        assertEquals(1, overlays().split("@").length - 1);
    }

    private void openMap() {
        TestSupport.signIn(101, "24");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_shop_distribute).performClick();
        // The last ShopDistributeFragment found sets root; if there is none, root stays null and
        // the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopDistributeFragment) {
                root = f.getView();
            }
        }
        mapView = root.findViewById(R.id.mapView);
        map = mapView.getMap();
        TestSupport.waitFor(() -> root.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
    }

    private void search(String address) {
        shadowOf(main).clickMenuItem(R.id.search);
        // The latest dialog is the one the search menu item just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_address)).setText(address);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Butter Knife's click debouncer lets the next click through once the main looper has run. */
    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Marker marker) throws Exception {
        Method toScreen = TextureMapView.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        // toScreen returns the x and y pixel coordinates of the position within the map view.
        float[] p = (float[]) toScreen.invoke(mapView, marker.getPosition());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and then up are dispatched to the map view's first child at the marker's x and
            // two pixels above its y, with event time and meta state 0.
            mapView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1] - 2, 0));
        }
    }

    private void icon(int viewId, int resId) {
        // Matching ConstantState means both drawables come from the same resource, which
        // identifies the toggle's current icon.
        assertSame(main.getResources().getDrawable(resId).getConstantState(),
                root.findViewById(viewId).getBackground().getConstantState());
    }

    private static String items(Spinner spinner) {
        return TestSupport.items(spinner) + " " + spinner.getSelectedItem();
    }

    /** What the map holds: a marker's shop name (a searched one: @position), a circle's radius. */
    private String overlays() {
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) get(map, "overlays")) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                // Shop markers carry their name in the extra-info bundle.
                out.add(m.getExtraInfo() != null ? m.getExtraInfo().getString("name")
                        : "@" + m.getPosition().latitude + "," + m.getPosition().longitude);
            } else {
                // Every non-marker overlay is read as having options with a radius, as circles do;
                // for example, a 2000 m circle prints "circle 2000".
                out.add("circle " + get(get(o, "options"), "radius"));
            }
        }
        return out.toString();
    }

    private static Object get(Object o, String name) {
        // Starts at the runtime class and climbs the superclasses, so inherited private fields are
        // found; the first class that declares the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new AssertionError(name);
    }
}
