/*
 * Shows a shop's photos in a three-column grid and lets the user view them or add new ones. The
 * photos are loaded from the backend for the shop id passed in the launching intent. Tapping a
 * tile opens a bottom sheet: a tile with no poster URL offers camera or album, and a tile with a
 * poster offers a full-size view or a new album pick. A picked image is compressed, uploaded as a
 * multipart form with OkHttp, and the grid is reloaded after a successful upload. The shared
 * photos list is filled only by loadPhotos, and photoPath carries the compressed file from the
 * pick to the upload result.
 */
package com.pelralia.operator.shop.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.model.ShopPhoto;
import com.pelralia.operator.shop.apply.adapter.ShopPhotoAdapter;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看当前门店的照片
 */
public class ShopPhotoViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared by the camera and album flows; their results are handled in the callbacks passed with
     * each GalleryFinal call.
     */
    public static final int REQUEST_CODE_GALLERY = 100;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    SwipeRefreshLayout mLayoutContent;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottomsheet)
    BottomSheetLayout mSheetLayout;

    private ShopPhotoAdapter photoAdapter;
    /**
     * Stops quick repeated taps from starting the detail screen twice; it is set when the detail
     * activity is launched and cleared in onResume.
     */
    boolean isOpeningDetail;
    private String shopId;
    /**
     * Path of the compressed copy of the latest picked image. It is written before the upload
     * starts and read again after a successful upload to delete that copy, so each new pick
     * overwrites it.
     */
    private String photoPath;

    /**
     * The adapter holds this same list object, so it is changed in place (clear, then addAll) and
     * never reassigned.
     */
    private List<ShopPhoto> photos=new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_shop_photo);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLayoutContent.setColorSchemeResources(R.color.colorPrimary);
        mLayoutContent.setOnRefreshListener(this);

        // Three tiles per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new ShopPhotoAdapter(getApplicationContext(), photos);
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnPhotoClickListener(new ShopPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(final View view, final ShopPhoto photo) {
                // An empty poster URL marks a slot with no image yet, so only capture options are
                // offered; any other value gets the view or replace menu.
                if (TextUtils.isEmpty(photo.getPoster())) {
                    MenuSheetView sheet = new MenuSheetView(ShopPhotoViewActivity.this, MenuSheetView.MenuType.LIST, "选择照片...",
                            new MenuSheetView.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    switch (menuItem.getItemId()) {
                                        case R.id.take_photo:
                                            takePhoto();
                                            break;
                                        case R.id.take_from_album:
                                            pickPhotoFromAlbum();
                                            break;
                                        default:
                                            break;
                                    }
                                    // The sheet is dismissed after the camera or album is started.
                                    if (mSheetLayout.isSheetShowing()) {
                                        mSheetLayout.dismissSheet();
                                    }
                                    return true;
                                }
                            });
                    sheet.inflateMenu(R.menu.menu_choose_image);
                    mSheetLayout.showWithSheetView(sheet);
                } else {
                    MenuSheetView sheet = new MenuSheetView(ShopPhotoViewActivity.this, MenuSheetView.MenuType.LIST, "编辑照片...",
                            new MenuSheetView.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // Here the sheet is dismissed before acting, so it is already
                                    // closing when the detail screen is launched.
                                    if (mSheetLayout.isSheetShowing()) {
                                        mSheetLayout.dismissSheet();
                                    }
                                    switch (menuItem.getItemId()) {
                                        case R.id.big_photo:
                                            // The tile is cast to LinearLayout, and its first
                                            // child is taken as the image whose on-screen bounds
                                            // are sent to the detail screen.
                                            openPhotoDetail(((LinearLayout) view).getChildAt(0), photo.getPoster());
                                            break;
                                        case R.id.photo_replace:
                                            pickPhotoFromAlbum();
                                            break;
                                        default:
                                            break;
                                    }
                                    return true;
                                }
                            });
                    sheet.inflateMenu(R.menu.menu_delete_or_update_photo);
                    mSheetLayout.showWithSheetView(sheet);
                }
            }
        });
        shopId = getIntent().getStringExtra("key_shop_id");
        loadPhotos();
    }

    /**
     * Passes the source view's screen x and y, its width and height, and the image URL to
     * ShopPhotoDetailActivity. overridePendingTransition(0, 0) turns off the default window
     * animation for this launch.
     */
    private void openPhotoDetail(View view, String imgUrl) {
        if (!isOpeningDetail) {
            isOpeningDetail = true;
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

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared when this screen returns to the front, so another photo can be opened after
        // coming back from the detail screen.
        isOpeningDetail = false;
    }

    private void loadPhotos() {
        // The operator id is read from preferences and cast to int; it falls back to -1 when
        // unset.
        api.getPoster(tag, ((int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1)),
                shopId, new ListCallback<ShopPhoto>(getApplicationContext(), ShopPhoto.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The retry text appears only while the content layout is still hidden,
                        // that is, before any load has succeeded; after that, a failed refresh
                        // keeps the old grid.
                        if (mLayoutContent.getVisibility() != View.VISIBLE) mTvRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        // Same rule as onError, for requests that returned but were reported as
                        // failed.
                        if (mLayoutContent.getVisibility() != View.VISIBLE) mTvRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<ShopPhoto> response) {
                        // Replaces the list contents rather than appending, so a refresh does not
                        // duplicate tiles.
                        photos.clear();
                        photos.addAll(response);
                        photoAdapter.notifyDataSetChanged();
                        // Showing the content here is what makes later failures skip the retry
                        // text.
                        mLayoutContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Common cleanup for the first load, retry and pull-to-refresh: it hides
                        // the spinner and ends the refresh indicator if one is running.
                        mProgressBar.setVisibility(View.GONE);
                        if (mLayoutContent.isRefreshing()) {
                            mLayoutContent.setRefreshing(false);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // Puts the screen back into its initial loading state before requesting again.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadPhotos();
    }

    @Override
    public void onRefresh() {
        // The refresh indicator started by the swipe is stopped in onAfter.
        loadPhotos();
    }

    private void pickPhotoFromAlbum() {
        // Single-select album pick using the shared gallery options.
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, buildGalleryConfig(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
                try {
                    // Only the first returned item is used. If compression throws IOException, the
                    // message is shown as a toast and nothing is uploaded.
                    ShopPhotoViewActivity.this.photoPath = ImageCompressor.compressImage(list.get(0).getPhotoPath());
                    uploadPhoto(new File(photoPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), e.toString());
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtil.show(getApplicationContext(), errorMsg);
            }
        });
    }

    private void takePhoto() {
        // Same handling as the album pick, but the camera opens first.
        GalleryFinal.openCamera(REQUEST_CODE_GALLERY, buildGalleryConfig(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
                try {
                    ShopPhotoViewActivity.this.photoPath = ImageCompressor.compressImage(list.get(0).getPhotoPath());
                    uploadPhoto(new File(photoPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), e.toString());
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtil.show(getApplicationContext(), errorMsg);
            }
        });
    }

    private FunctionConfig buildGalleryConfig() {
        // Editing, camera and preview are on; crop and rotate are off. The crop size of 110 by 100
        // dp is converted to pixels for the screen density by DensityUtil.
        return new FunctionConfig.Builder().setEnableEdit(true)
                .setEnableCrop(false)
                .setEnableRotate(false)
                .setEnableCamera(true)
                .setCropWidth(DensityUtil.dp2px(getApplicationContext(), 110.0F))
                .setCropHeight(DensityUtil.dp2px(getApplicationContext(), 100.0F))
                .setCropSquare(false)
                .setForceCrop(false)
                .setForceCropEdit(false)
                .setRotateReplaceSource(false)
                .setCropReplaceSource(false)
                .setEnablePreview(true)
                .build();
    }

    /**
     * Posts the file together with its form fields through a new OkHttpClient. OkHttp delivers the
     * callbacks off the main thread, so every UI step is posted with runOnUiThread. The loading
     * dialog shown first is dismissed on every outcome: success, server error, unparsable reply
     * and network failure.
     */
    private void uploadPhoto(File file) {
        LoadingHelper.show(ShopPhotoViewActivity.this, "正在上传...");
        // Sent as generic binary data; the server gets the name from the file part.
        MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_FILE, file);
        String fileName = file.getName();

        // clerk_id is the same operator id used when loading the list, sent as decimal text, so -1
        // if unset.
        RequestBody requestBody = new MultipartBody.Builder("xx--------------------------------------------------------------xx")
                .setType(MultipartBody.FORM)
                .addFormDataPart("version", "v1")
                .addFormDataPart("clerk_id", (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1) + "")
                .addFormDataPart("shop_id", shopId)
                .addFormDataPart("file", fileName, fileBody)
                .build();
        Request request = new Request.Builder()
                .url("http://backend.example/v1/shop/upposter") //地址
                .post(requestBody)//添加请求体
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it can be read only once; this runs on OkHttp's
                // background thread.
                String jsonStr = response.body().string();
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // Success is judged by the JSON code field equal to 200, not the HTTP status.
                    // A missing code throws JSONException and lands in the catch below; optString
                    // gives an empty string when error is absent.
                    final String error = obj.optString("error");
                    final boolean isSuccess = obj.getInt("code") == 200;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHelper.dismiss();
                            if (isSuccess) {
                                // The compressed copy is deleted only after the server accepts it.
                                ImageCompressor.deleteFile(photoPath);
                                ToastUtil.show(getApplicationContext(), "图片上传成功");
                                // Reloads so the new photo shows up in the grid.
                                loadPhotos();
                            } else {
                                ToastUtil.show(getApplicationContext(), "error: " + error);
                            }
                        }
                    });
                } catch (final JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHelper.dismiss();
                            ToastUtil.show(getApplicationContext(), e.toString());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failure: the dialog is dismissed and the exception text is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingHelper.dismiss();
                        ToastUtil.show(getApplicationContext(), e.toString());
                    }
                });
            }
        });
    }
}
