/*
 * Checks the photo flows of the shop-apply, brand and restaurant screens under Robolectric. setUp
 * signs in and writes two 60x40 PNGs into the public pictures folder, the files the
 * cn.finalteam.galleryfinal picker answers gallery and camera requests with, newest first. Each
 * test opens a screen with an Intent holding a shop or restaurant id, taps grid tiles and chooses
 * actions in the bottom sheet through sheetItem. It then waits with TestSupport.waitFor for
 * toasts, tile counts or a finishing activity, and checks what the server kept by opening the
 * screen again. The last test calls ImageCompressor directly on a file with no extension.
 */
package com.pelralia.operator.shop.manage;

import static com.pelralia.operator.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.TestSupport;
import com.pelralia.operator.model.ShopPhoto;
import com.pelralia.operator.model.ShopView;
import com.pelralia.operator.shop.apply.ShopDetailInfoActivity;
import com.pelralia.operator.shop.apply.ShopPhotoViewActivity;
import com.pelralia.operator.shop.brand.BrandActivity;
import com.pelralia.operator.util.ImageCompressor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Before
    public void setUp() throws IOException {
        TestSupport.signIn(101, "24");
        // two photos in the device's pictures folder, the gallery and camera stand-in's source
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        for (int i = 0; i < 2; i++) {
            // 60x40 is the width that the enlarged-view check in posterIsReplacedByAPickedPhoto
            // looks for.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File file = new File(folder, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // photo1 gets 1500000001000 against photo0's 1500000000000, so newest-first order
            // lists photo1 first.
            file.setLastModified(1500000000000L + i * 1000);
        }
    }

    @Test
    public void addBrandRestaurantUploadsThePickedPhotos() {
        Activity info = TestSupport.open(intent(ShopDetailInfoActivity.class, "key_shop_id", "202"));
        TestSupport.waitFor(() -> info.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.btn_open_shop).performClick();
        Activity add = TestSupport.open(TestSupport.nextStarted(info));
        // Submitting before any name is typed must give the name-required toast first.
        add.findViewById(R.id.btn_add_shop).performClick();
        TestSupport.waitFor(() -> add.getString(R.string.error_shop_name_not_empty).equals(ShadowToast.getTextOfLatestToast()));

        // a brand the merchant has not applied for yet
        List<String> joined = new ArrayList<>();
        // Brand names already on shop 202's brand list count as joined.
        for (View row : rows(open(BrandActivity.class, "key_shop_id", "202"))) {
            joined.add(text(row, R.id.tv_brand_name));
        }
        Spinner spinner = add.findViewById(R.id.spinner_brand);
        int brand = 0;
        int taken = 0;
        // brand becomes the first spinner entry not joined and taken the first joined entry; with
        // none of either, the loop walks off the end of the entries and fails.
        while (joined.contains(spinner.getItemAtPosition(brand).toString())) {
            brand++;
        }
        while (!joined.contains(spinner.getItemAtPosition(taken).toString())) {
            taken++;
        }
        String brandName = spinner.getItemAtPosition(brand).toString();

        RecyclerView grid = add.findViewById(R.id.recyclerView);
        // Only the add tile is shown at first.
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Picking from the gallery adds both files from setUp ahead of the add tile.
        sheetItem(add, "从相册选择");
        TestSupport.waitFor(() -> grid.getChildCount() == 3); // both photos and the add tile
        // Deleting the first tile leaves one photo and the add tile.
        grid.getChildAt(0).performClick();
        sheetItem(add, "删除");
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        ((EditText) add.findViewById(R.id.et_shop_name)).setText("测试门店");
        // a brand already applied for is refused; sent again with the free brand, the photo goes once
        select(spinner, taken);
        add.findViewById(R.id.btn_add_shop).performClick();
        TestSupport.waitFor(() -> "error: 该商户已申请此品牌".equals(ShadowToast.getTextOfLatestToast()));
        select(spinner, brand);
        add.findViewById(R.id.btn_add_shop).performClick();
        TestSupport.waitFor(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The add screen finishes once the submission succeeds.
        assertTrue(add.isFinishing());

        // the new restaurant holds the one photo left
        Activity brands = open(BrandActivity.class, "key_shop_id", "202");
        // The new restaurant is found by the brand name chosen above; tapping its row opens its
        // photo list, which must hold exactly the one photo not deleted.
        for (View row : rows(brands)) {
            if (text(row, R.id.tv_brand_name).equals(brandName)) {
                row.performClick();
                Activity view = TestSupport.open(TestSupport.nextStarted(brands));
                TestSupport.waitFor(() -> rows(view).size() > 0);
                assertEquals(1, rows(view).size());
                return;
            }
        }
        throw new AssertionError("no restaurant of " + brandName);
    }

    @Test
    public void posterIsReplacedByAPickedPhoto() {
        Activity photos = open(ShopPhotoViewActivity.class, "key_shop_id", "201");
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        // The poster is read from the first tile's ShopPhoto tag, not from the image.
        String before = poster(grid);
        assertTrue(before, before.startsWith("http://backend.example/files/poster_201"));
        grid.getChildAt(0).performClick();
        sheetItem(photos, "更换照片");
        // Waits for three things together: still a single tile, a poster URL other than before,
        // and the upload-success toast.
        TestSupport.waitFor(() -> grid.getChildCount() == 1 && !poster(grid).equals(before)
                && "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new URL keeps shop 201's poster prefix followed by an underscore.
        assertTrue(poster(grid).startsWith("http://backend.example/files/poster_201_"));
        // enlarged, it is the picked 60x40 photo
        grid.getChildAt(0).performClick();
        sheetItem(photos, "查看大图");
        Activity big = TestSupport.open(TestSupport.nextStarted(photos));
        ImageView image = big.findViewById(R.id.imageView);
        // Both setUp photos are 60 wide, so width 60 matches either picked photo, not one in
        // particular.
        TestSupport.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 60);
        big.onBackPressed();
        TestSupport.waitFor(big::isFinishing);
    }

    @Test
    public void restaurantPhotosAreRemovedAndAddedInEditMode() {
        Activity shop = open(ShopViewActivity.class, "key_restaurant_id", "504");
        // Image ids come from the row tags, in grid order, before any edit.
        List<String> before = imageIds(shop);
        String name = shop.getTitle().toString();
        RecyclerView grid = shop.findViewById(R.id.recyclerView);
        // a removal undone by cancelling the edit is not sent
        shadowOf(shop).clickMenuItem(R.id.change);
        TestSupport.waitFor(() -> grid.getChildCount() == before.size() + 1); // the add tile
        // Tile 0 is removed only on screen; leaving edit mode below must bring it back.
        grid.getChildAt(0).performClick();
        sheetItem(shop, "删除");
        TestSupport.waitFor(() -> grid.getChildCount() == before.size());
        shadowOf(shop).clickMenuItem(R.id.change);
        TestSupport.waitFor(() -> grid.getChildCount() == before.size());
        shadowOf(shop).clickMenuItem(R.id.change);
        TestSupport.waitFor(() -> grid.getChildCount() == before.size() + 1);
        grid.getChildAt(1).performClick();
        sheetItem(shop, "删除");
        TestSupport.waitFor(() -> grid.getChildCount() == before.size());
        // With before.size() − 1 photos shown, index before.size() − 1 is the add tile.
        grid.getChildAt(before.size() - 1).performClick();
        // The camera answers with the newest file, photo1.
        sheetItem(shop, "拍照");
        TestSupport.waitFor(() -> grid.getChildCount() == before.size() + 1);
        shop.findViewById(R.id.btn_apply).performClick();
        TestSupport.waitFor(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shop.isFinishing());

        Activity reopened = open(ShopViewActivity.class, "key_restaurant_id", "504");
        List<String> after = imageIds(reopened);
        assertEquals(name, reopened.getTitle().toString()); // the restaurant keeps its own name
        assertEquals(before.size(), after.size());
        // Only the second photo is gone and the first is kept, so the cancelled removal of tile 0
        // was never sent.
        assertFalse(after.contains(before.get(1)));
        assertEquals(before.get(0), after.get(0));
    }

    @Test
    public void squarePhotoWithoutExtensionIsScaledDownIntoTheUploadFolder() throws IOException {
        // The dot sits in the folder name, so the file itself has no extension to go by.
        File photo = new File(Environment.getExternalStorageDirectory(), "Camera.1/square");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // compressImage takes a path and returns a path.
        File compressed = new File(ImageCompressor.compressImage(photo.getPath()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ImgTmp"), compressed.getParentFile());
        // 1000 wide in, 500 wide out.
        assertEquals(500, BitmapFactory.decodeFile(compressed.getPath()).getWidth());
    }

    /** Picks a spinner item and lets its selection reach the screen, as a user's tap would. */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Running the main looper for 100 ms lets the Spinner deliver its selection callback,
        // which comes later rather than inside setSelection, before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent intent(Class<?> screen, String key, String value) {
        // Uses the application as context and adds one string extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /** Opens the screen and waits until its list shows rows. */
    private static Activity open(Class<?> screen, String key, String value) {
        Activity activity = TestSupport.open(intent(screen, key, value));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A list that never gets an adapter or any rows never satisfies this wait.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> imageIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (View row : rows(activity)) {
            // Every row must carry a ShopView.ImageBean tag, so this is used only on screens just
            // opened, outside edit mode.
            ids.add(((ShopView.ImageBean) row.getTag()).getImg_id());
        }
        return ids;
    }

    private static String poster(RecyclerView grid) {
        return ((ShopPhoto) grid.getChildAt(0).getTag()).getPoster();
    }

    /** Taps the item of the open bottom sheet that carries the title. */
    private static void sheetItem(Activity activity, String title) {
        ViewGroup sheet = activity.findViewById(R.id.bottomsheet);
        // The menu is taken to be the sheet's last child and its items TextViews; a title not
        // found raises an AssertionError naming it.
        ViewGroup menu = (ViewGroup) sheet.getChildAt(sheet.getChildCount() - 1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet item " + title);
    }
}
