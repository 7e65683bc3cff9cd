/*
 * Shows a shop's details and image grid loaded from the server, and lets the operator edit the
 * grid by deleting server images and adding camera or album photos before submitting. loadShop
 * fills originalImages and displayImages and builds the adapter, whose click listener opens a
 * bottom sheet chosen by whether the tapped item is the empty add placeholder and by mode.
 * displayImages is what the adapter renders, pickedImages holds local photos, deletedImageIds
 * holds removed server image ids, and imageCount counts server images still kept. Submitting
 * compresses the picks on a worker thread, then posts one multipart form from the main thread and
 * finishes the activity when the reply code is 200. The change menu item toggles view and edit
 * mode and restores originalImages on cancel.
 */
package com.pelralia.operator.shop.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONArray;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopView;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.shop.apply.ShopPhotoDetailActivity;
import com.pelralia.operator.shop.manage.adapter.ShopImageAdapter;
import com.pelralia.operator.util.DensityUtil;
import com.pelralia.operator.util.ImageCompressor;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;
import com.pelralia.operator.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopViewActivity extends BaseActivity {

    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;

    @BindView(R.id.ll_content)
    LinearLayout mLayoutContent;

    @BindView(R.id.tv_retry)
    TextView mTvRetry;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_station_name)
    TextView mTvStationName;

    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;

    @BindView(R.id.btn_apply)
    Button mBtnApply;

    @BindView(R.id.bottomsheet)
    BottomSheetLayout mSheetLayout;

    private ShopImageAdapter imageAdapter;
    /**
     * Only 1 and 2 are used; onOptionsItemSelected flips between them and the image click handler
     * offers deletion only when it is 2.
     */
    private int mode = 1; // 1-view, 2-edit
    /**
     * Recomputed after each pick as 6 minus the shown count; with 4 images shown it is 2, so the
     * placeholder is appended.
     */
    private int remainingSlots;
    /**
     * Backing list of imageAdapter, so each change is followed by notifyDataSetChanged; it mixes
     * server images, local picks and the placeholder.
     */
    private List<ShopView.ImageBean> displayImages = new ArrayList<>();
    /**
     * Server images as loaded, copied back into displayImages when editing is cancelled.
     */
    private List<ShopView.ImageBean> originalImages = new ArrayList<>();
    /**
     * Local photos picked in this edit session; their imgurl is a file path, which the delete
     * handler tells apart by the /storage prefix.
     */
    private List<ShopView.ImageBean> pickedImages = new ArrayList<>();
    /**
     * Item with no imgurl that the click handler treats as the add button; the same instance is
     * reused for every add, remove and contains check on displayImages.
     */
    private ShopView.ImageBean addPlaceholder = new ShopView.ImageBean();

    private String restaurantId;
    private String shopId;
    private String shopName;

    /**
     * Ids of server images removed in edit mode, sent as the img_id_arr JSON string on submit and
     * cleared on cancel.
     */
    private JSONArray deletedImageIds = new JSONArray();

    /**
     * Server images still kept; the album limit is 6 minus this, so with 2 kept up to 4 photos can
     * be selected.
     */
    private int imageCount;

    /**
     * Paths of compressed copies, deleted after a successful upload.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Files attached as file[] parts; emptied at the start of each submit.
     */
    private List<File> uploadFiles = new ArrayList<>();

    /**
     * Stops openPhotoDetail from starting the detail screen twice on quick taps; reset in onResume
     * when the user comes back.
     */
    boolean isNavigating;

    /**
     * Binds the views, sets a three-column grid and starts loading the shop named by the
     * key_restaurant_id extra; imageAdapter is only created once that load succeeds.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_shop_view);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        restaurantId = getIntent().getStringExtra("key_restaurant_id");
        loadShop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNavigating = false;
    }

    /**
     * Shown only when a load fails before content appears; hides itself and shows the spinner
     * again, which onAfter hides when the new request ends.
     */
    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadShop();
    }

    /**
     * Hides the change item until content is visible, because toggling edit mode uses
     * imageAdapter, which exists only after a successful load; loadShop calls
     * invalidateOptionsMenu to run this again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.change);
        if (mLayoutContent.getVisibility() == View.VISIBLE) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shop_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a bottom sheet is open, a menu tap only closes it and does not toggle the mode.
        if (mSheetLayout.isSheetShowing()) {
            mSheetLayout.dismissSheet();
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.change:
                if (mode == 1) {
                    // enter edit mode
                    mode = 2;
                    item.setTitle("取消");
                    // The placeholder is added only while fewer than six images show, so a full
                    // grid has no add slot.
                    if (displayImages.size() < 6) {
                        displayImages.add(addPlaceholder);
                    }
                    imageAdapter.notifyDataSetChanged();
                    mBtnApply.setVisibility(View.VISIBLE);
                } else {
                    // cancel editing and restore the original images
                    mode = 1;
                    item.setTitle("修改");
                    // Cancelling drops local picks and pending deletions and resets imageCount to
                    // the loaded count.
                    displayImages.clear();
                    displayImages.addAll(originalImages);
                    imageCount = displayImages.size();
                    pickedImages.clear();
                    deletedImageIds.clear();
                    imageAdapter.notifyDataSetChanged();
                    mBtnApply.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Requests the shop for the stored operator_id, or -1 when none is stored, and restaurantId;
     * on error or failed request the retry link appears only if no content is shown yet.
     */
    private void loadShop() {
        api.getRestaurantInfo(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), restaurantId, new ObjectCallback<ShopView>(getApplicationContext(), ShopView.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (mLayoutContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (mLayoutContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ShopView shopView) {
                // Emptied first so a repeated load does not duplicate the grid.
                displayImages.clear();
                shopId = shopView.getShop_id();
                mTvStationName.setText(shopView.getShopname());
                mTvBrandName.setText(shopView.getBrandname());
                shopName = shopView.getName();
                setTitle(shopView.getName());
                originalImages.addAll(shopView.getImg());
                displayImages.addAll(shopView.getImg());
                imageCount = displayImages.size();
                // The adapter renders displayImages itself, so later edits to that list show after
                // notifyDataSetChanged.
                imageAdapter = new ShopImageAdapter(getApplicationContext(), displayImages);
                mRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setListener(new ShopImageAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(final View view, final ShopView.ImageBean imageBean) {
                        // An empty imgurl marks the placeholder, so tapping it offers camera or
                        // album.
                        if (TextUtils.isEmpty(imageBean.getImgurl())) {
                            MenuSheetView menuSheetView = new MenuSheetView(ShopViewActivity.this, MenuSheetView.MenuType.LIST, "选择照片...", new MenuSheetView.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.take_photo:
                                            takePhoto();
                                            break;
                                        case R.id.take_from_album:
                                            openGallery();
                                            break;
                                    }
                                    if (mSheetLayout.isSheetShowing()) {
                                        mSheetLayout.dismissSheet();
                                    }
                                    return true;
                                }
                            });
                            menuSheetView.inflateMenu(R.menu.menu_choose_image);
                            mSheetLayout.showWithSheetView(menuSheetView);
                        } else {
                            // In edit mode a real image offers delete or full view; in view mode
                            // it opens the full view at once.
                            if (mode == 2) {
                                MenuSheetView menuSheetView = new MenuSheetView(ShopViewActivity.this, MenuSheetView.MenuType.LIST, "编辑照片...", new MenuSheetView.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        if (mSheetLayout.isSheetShowing()) {
                                            mSheetLayout.dismissSheet();
                                        }
                                        switch (item.getItemId()) {
                                            case R.id.delete:
                                                // server images are remembered for deletion, local ones are just dropped
                                                if (!imageBean.getImgurl().startsWith("/storage")) {
                                                    // imageCount drops so the album can select one more
                                                    // photo afterwards.
                                                    deletedImageIds.add(imageBean.getImg_id());
                                                    imageCount --;
                                                } else {
                                                    pickedImages.remove(imageBean);
                                                }
                                                displayImages.remove(imageBean);
                                                // After any delete the grid is under six, so the add
                                                // slot is restored if it was missing.
                                                if (!displayImages.contains(addPlaceholder)) {
                                                    displayImages.add(addPlaceholder);
                                                }
                                                imageAdapter.notifyDataSetChanged();
                                                break;
                                            case R.id.big_image:
                                                // The tapped item is a RelativeLayout whose first
                                                // child is passed as the view to measure for the
                                                // detail screen.
                                                openPhotoDetail(((RelativeLayout) view).getChildAt(0), imageBean.getImgurl());
                                                break;
                                        }
                                        return true;
                                    }
                                });
                                menuSheetView.inflateMenu(R.menu.menu_delete_image);
                                mSheetLayout.showWithSheetView(menuSheetView);
                            } else {
                                openPhotoDetail(((RelativeLayout) view).getChildAt(0), imageBean.getImgurl());
                            }
                        }
                    }
                });
                // Content becomes visible, then the menu is rebuilt so the change item appears.
                mLayoutContent.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Hides the spinner whether the request succeeded or not.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing while a navigation is pending; otherwise passes the tapped view's screen
     * position and size with the image URL and disables the default window transition.
     */
    private void openPhotoDetail(View view, String imgUrl) {
        if (!isNavigating) {
            isNavigating = true;
            Intent intent = new Intent(getApplicationContext(), ShopPhotoDetailActivity.class);
            intent.putExtra("orig_x", ViewUtil.getLocationOnScreen(view)[0]);
            intent.putExtra("orig_y", ViewUtil.getLocationOnScreen(view)[1]);
            intent.putExtra("orig_width", view.getWidth());
            intent.putExtra("orig_height", view.getHeight());
            intent.putExtra("img_url", imgUrl);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Compresses each picked image; an IOException on any image dismisses the loading dialog,
     * shows the error and skips the upload.
     */
    @OnClick(R.id.btn_apply)
    public void submit(View view) {
        // compress the picked images off the main thread, then upload
        LoadingHelper.show(this, "正在上传...");
        ExecutorService compressor = Executors.newSingleThreadExecutor();
        compressor.submit(new Runnable() {
            @Override
            public void run() {
                uploadFiles.clear();
                for (ShopView.ImageBean bean : pickedImages) {
                    try {
                        String compressed = ImageCompressor.compressImage(bean.getImgurl());
                        uploadedPaths.add(compressed);
                        uploadFiles.add(new File(compressed));
                    } catch (final IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingHelper.dismiss();
                                ToastUtil.show(getApplicationContext(), e.toString());
                            }
                        });
                        return;
                    }
                }
                // upload
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadRestaurant();
                    }
                });
            }
        });
        // The thread ends once the submitted task has run.
        compressor.shutdown();

    }

    /**
     * Builds the form from the operator id as clerk_id, shop and restaurant ids, shop name and
     * deleted ids as a JSON array string, then one octet-stream part per compressed file under the
     * shared name file[]; with no picks and no deletions it still posts, sending an empty array.
     */
    private void uploadRestaurant() {
        MultipartBody.Builder builder = new MultipartBody.Builder("xx--------------------------------------------------------------xx") // Multipart boundary
                .setType(MultipartBody.FORM)
                .addFormDataPart("version", "v1")
                .addFormDataPart("clerk_id", "" + (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1))
                .addFormDataPart("shop_id", shopId)
                .addFormDataPart("name", shopName)
                .addFormDataPart("restaurant_id", restaurantId)
                .addFormDataPart("img_id_arr", deletedImageIds.toJSONString());

        for (int i = 0; i < uploadFiles.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFiles.get(i));
            builder = builder.addFormDataPart("file[]", uploadFiles.get(i).getName(), requestBody);
        }

        MultipartBody body = builder.build();
        Request request = new Request.Builder().url("https://salesman.example/v1/restaurant/restaurantsave") // https post request
                .post(body)
                .build();
        // OkHttp calls back off the main thread, so every UI step below is posted with
        // runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonString = response.body().string();
                try {
                    JSONObject result = new JSONObject(jsonString);
                    final String error = result.optString("error");
                    // Success means code 200 in the reply; a missing code or unparseable body
                    // throws JSONException, which is shown as a toast below.
                    final boolean success = result.getInt("code") == 200;
                    ShopViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHelper.dismiss();
                            if (success) {
                                // Compressed copies are deleted only on success, then the screen
                                // closes.
                                ImageCompressor.deleteFiles(uploadedPaths);
                                uploadedPaths.clear();
                                ToastUtil.show(getApplicationContext(), "信息提交成功");
                                ShopViewActivity.this.finish();
                            } else {
                                ToastUtil.show(getApplicationContext(), "error: " + error);
                            }
                        }
                    });
                } catch (final JSONException e1) {
                    e1.printStackTrace();
                    ShopViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHelper.dismiss();
                            ToastUtil.show(getApplicationContext(), e1.toString());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                ShopViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingHelper.dismiss();
                        ToastUtil.show(getApplicationContext(), e.toString());
                    }
                });
            }
        });
    }

    /**
     * Preselects the current picks and caps selection at 6 minus imageCount; the result replaces
     * all picks rather than adding to them.
     */
    private void openGallery() {
        ArrayList<String> existingPhotos = new ArrayList<>();
        for (ShopView.ImageBean bean : pickedImages) {
            existingPhotos.add(bean.getImgurl());
        }
        GalleryFinal.openGalleryMuti(AddShopActivity.REQUEST_CODE_GALLERY, new FunctionConfig.Builder().setMutiSelectMaxSize(6 - imageCount).setSelected(existingPhotos).build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                onPhotosPicked(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtil.show(getApplicationContext(), errorMsg);
            }
        });
    }

    /**
     * The camera photo is appended to pickedImages, unlike the album, which replaces them; the
     * grid is rebuilt as kept server images, then picks, then the placeholder while under six.
     */
    private void takePhoto() {
        GalleryFinal.openCamera(AddShopActivity.REQUEST_CODE_GALLERY, buildGalleryConfig(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                displayImages.remove(addPlaceholder);
                displayImages.removeAll(pickedImages);

                ShopView.ImageBean imageBean = new ShopView.ImageBean(resultList.get(0).getPhotoPath());
                pickedImages.add(imageBean);

                displayImages.addAll(pickedImages);
                remainingSlots = 6 - displayImages.size();
                if (remainingSlots > 0) {
                    displayImages.add(addPlaceholder);
                }
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtil.show(getApplicationContext(), errorMsg);
            }
        });
    }

    /**
     * Camera settings with editing and preview on, cropping and rotation off, and a crop size of
     * 100 dp converted to pixels.
     */
    private FunctionConfig buildGalleryConfig() {
        int max_pixel = DensityUtil.dp2px(getApplicationContext(), 100.0F);
        return new FunctionConfig.Builder().setEnableEdit(true).setEnableCrop(false).setEnableRotate(false).setEnableCamera(true)
                .setCropWidth(max_pixel).setCropHeight(max_pixel).setCropSquare(false).setForceCrop(false).setForceCropEdit(false).setRotateReplaceSource(false).setCropReplaceSource(false).setEnablePreview(true).build();
    }

    /**
     * Rebuilds the grid as kept server images, then the new picks, then the placeholder if fewer
     * than six; for example 2 server images plus 3 picks gives 5, so the placeholder is added.
     */
    private void onPhotosPicked(List<PhotoInfo> resultList) {
        displayImages.remove(addPlaceholder);
        displayImages.removeAll(pickedImages);

        pickedImages.clear();

        for (PhotoInfo photoInfo : resultList) {
            String photoPath = photoInfo.getPhotoPath();
            ShopView.ImageBean imageBean = new ShopView.ImageBean(photoPath);
            pickedImages.add(imageBean);
        }

        displayImages.addAll(pickedImages);
        remainingSlots = 6 - displayImages.size();
        if (remainingSlots > 0) {
            displayImages.add(addPlaceholder);
        }
        imageAdapter.notifyDataSetChanged();
    }
}
