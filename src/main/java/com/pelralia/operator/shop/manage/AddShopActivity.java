/*
 * Form for adding a shop under the station named in the ShopDetail extra. The user picks a brand
 * from a spinner, enters a name and adds up to six photos by camera or album. The grid shows the
 * images list, which holds the chosen photos from pickedImages and then the addImage tile while
 * there is room. On submit, the chosen photos are compressed on a worker thread into uploadFiles.
 * uploadShop then posts them as a multipart form with OkHttp. On success the compressed files are
 * deleted, an EventBus event is posted and the screen closes.
 */
package com.pelralia.operator.shop.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.model.ShopDetail;
import com.pelralia.operator.model.ShopDistribute;
import com.pelralia.operator.model.ShopView;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShopActivity extends BaseActivity {
	/**
	 * The same request code is passed to GalleryFinal for both the album and the camera.
	 */
	public static final int REQUEST_CODE_GALLERY = 100;

	@BindView(R.id.tv_station_name) TextView mTvStationName;
	@BindView(R.id.spinner_brand) Spinner mSpinnerBrand;
	@BindView(R.id.recyclerView) RecyclerView mRecyclerView;
	@BindView(R.id.et_shop_name) EditText mEtShopName;
	@BindView(R.id.bottomsheet) BottomSheetLayout mSheetLayout;

	/**
	 * Must be present in the intent under "key_shop_detail", because initView uses it at once for
	 * the station name and the brand list.
	 */
	private ShopDetail shopDetail;
	/**
	 * Sent as brand_id. The spinner listener sets it to the id at the selected position.
	 */
	private int brandId;

	private ShopImageAdapter imageAdapter;

	/**
	 * Blocks a second photo-detail launch from quick repeated taps; onResume clears it.
	 */
	boolean isOpeningDetail;

	/**
	 * Rows shown by the grid: every picked photo, then addImage at the end while fewer than six
	 * photos are chosen.
	 */
	private List<ShopView.ImageBean> images = new ArrayList<>();
	/**
	 * The user's chosen photos, each holding a local file path in its imgurl. These are the only
	 * images that get compressed and uploaded.
	 */
	private List<ShopView.ImageBean> pickedImages = new ArrayList<>();
	// Bean without an image url, shown as the "add photo" tile
	private ShopView.ImageBean addImage = new ShopView.ImageBean();
	private int remainingSlots;

	/**
	 * Paths of the compressed copies; they are deleted after a successful upload.
	 */
	private List<String> uploadedPaths = new ArrayList<>();
	/**
	 * Compressed files for the current submit, rebuilt on each attempt and read by uploadShop.
	 */
	private List<File> uploadFiles = new ArrayList<>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		);
		setContentView(R.layout.activity_add_shop);
		ButterKnife.bind(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

		shopDetail = (ShopDetail) getIntent().getSerializableExtra("key_shop_detail");
		mTvStationName.setText(shopDetail.getShop().getName());
		// Spinner labels come from shopDetail.getBrands() in order, so a position in the spinner
		// matches the same position in brandIds.
		mSpinnerBrand.setAdapter(new ArrayAdapter<>(
				this,
				R.layout.spinner_item,
				R.id.tv_name,
				brandNames(shopDetail.getBrands())
		));
		mSpinnerBrand.setSelection(0);
		brandId = 0;

		mSpinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Looks the id up by position. For example, position 2 gives the id of the third
				// brand in getBrands().
				brandId = brandIds(shopDetail.getBrands()).get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The grid starts with only the add tile.
		images.add(addImage);
		imageAdapter = new ShopImageAdapter(getApplicationContext(), images);
		mRecyclerView.setAdapter(imageAdapter);

		imageAdapter.setListener(new ShopImageAdapter.OnImageClickListener() {
			@Override
			public void onImageClick(final View view, final ShopView.ImageBean bean) {
				// Only addImage has no image url, so an empty url means the add tile was tapped
				// and the user is offered camera or album. A photo tile is offered enlarge or
				// delete instead.
				if (TextUtils.isEmpty(bean.getImgurl())) {
					MenuSheetView menuSheet = new MenuSheetView(
								AddShopActivity.this,
								MenuSheetView.MenuType.LIST,
								"选择照片...",
								new MenuSheetView.OnMenuItemClickListener() {
									@Override
									public boolean onMenuItemClick(MenuItem item) {
										switch (item.getItemId()) {
											case R.id.take_photo:
												takePhoto();
												break;
											case R.id.take_from_album:
												pickFromAlbum();
												break;
										}

										if (mSheetLayout.isSheetShowing()) {
											mSheetLayout.dismissSheet();
										}

										return true;
									}
								}
						);
					menuSheet.inflateMenu(R.menu.menu_choose_image);
					mSheetLayout.showWithSheetView(menuSheet);
				} else {
					MenuSheetView menuSheet = new MenuSheetView(
									AddShopActivity.this,
									MenuSheetView.MenuType.LIST,
									"编辑照片...",
									new MenuSheetView.OnMenuItemClickListener() {
										@Override
										public boolean onMenuItemClick(MenuItem item) {
											switch (item.getItemId()) {
												case R.id.big_image:
													// The first child of the RelativeLayout row is used
													// as the thumbnail that the detail screen animates
													// from.
													openPhotoDetail(
															((RelativeLayout) view).getChildAt(0),
															bean.getImgurl()
													);
													break;
												case R.id.delete:
													// Deleting from a full grid frees a slot, so the add
													// tile is put back. Six photos become five photos
													// plus the tile.
													pickedImages.remove(bean);
													images.remove(bean);
													if (!images.contains(addImage)) {
														images.add(addImage);
													}
													imageAdapter.notifyDataSetChanged();
													break;
											}

											if (mSheetLayout.isSheetShowing()) {
												mSheetLayout.dismissSheet();
											}

											return true;
										}
									}
							);
					menuSheet.inflateMenu(R.menu.menu_delete_image);
					mSheetLayout.showWithSheetView(menuSheet);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the detail screen allows it to be opened again.
		isOpeningDetail = false;
	}

	private void openPhotoDetail(View view, String imageUrl) {
		if (!isOpeningDetail) {
			isOpeningDetail = true;
			Intent intent = new Intent(
					getApplicationContext(),
					ShopPhotoDetailActivity.class
			);
			// The thumbnail's on-screen position and size let ShopPhotoDetailActivity run its own
			// transition, which is why the default animation is turned off.
			intent.putExtra("orig_x", ViewUtil.getLocationOnScreen(view)[0]);
			intent.putExtra("orig_y", ViewUtil.getLocationOnScreen(view)[1]);
			intent.putExtra("orig_width", view.getWidth());
			intent.putExtra("orig_height", view.getHeight());
			intent.putExtra("img_url", imageUrl);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	private List<String> brandNames(List<ShopDistribute.BrandBean> beans) {
		List<String> names = new ArrayList<>();
		for (ShopDistribute.BrandBean bean : beans) {
			names.add(bean.getName());
		}
		return names;
	}

	private List<Integer> brandIds(List<ShopDistribute.BrandBean> beans) {
		List<Integer> ids = new ArrayList<>();
		for (ShopDistribute.BrandBean bean : beans) {
			ids.add(bean.getId());
		}
		return ids;
	}

	private void pickFromAlbum() {
		ArrayList<String> paths = new ArrayList<>();
		// The current picks are passed as preselected, with a limit of six. The album result is
		// therefore the whole new selection rather than an addition to it.
		for (ShopView.ImageBean bean : pickedImages) {
			paths.add(bean.getImgurl());
		}
		GalleryFinal.openGalleryMuti(
				REQUEST_CODE_GALLERY,
				new FunctionConfig.Builder().setMutiSelectMaxSize(6).setSelected(paths).build(),
				new GalleryFinal.OnHanlderResultCallback() {
					@Override
					public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
						onPhotosPicked(resultList);
					}

					@Override
					public void onHanlderFailure(int requestCode, String errorMsg) {
						ToastUtil.show(getApplicationContext(), errorMsg);
					}
				}
		);
	}

	private void takePhoto() {
		GalleryFinal.openCamera(
				REQUEST_CODE_GALLERY,
				buildGalleryConfig(),
				new GalleryFinal.OnHanlderResultCallback() {
					@Override
					public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
						// Removes the tile and the old picks, appends the new camera photo to
						// pickedImages, then re-adds all picks. Only the first result is used.
						// With four picks, the fifth photo leaves remainingSlots at 1, so the tile
						// returns.
						images.remove(addImage);
						images.removeAll(pickedImages);
						ShopView.ImageBean bean = new ShopView.ImageBean(
								resultList.get(0).getPhotoPath()
						);
						pickedImages.add(bean);
						images.addAll(pickedImages);
						remainingSlots = 6 - images.size();
						if (remainingSlots > 0) {
							images.add(addImage);
						}
						imageAdapter.notifyDataSetChanged();
					}

					@Override
					public void onHanlderFailure(int requestCode, String errorMsg) {
						ToastUtil.show(getApplicationContext(), errorMsg);
					}
				}
		);
	}

	private void onPhotosPicked(List<PhotoInfo> resultList) {
		// An album result replaces pickedImages entirely, because the gallery was opened with the
		// earlier picks already selected.
		images.remove(addImage);
		images.removeAll(pickedImages);
		pickedImages.clear();
		for (PhotoInfo photo : resultList) {
			ShopView.ImageBean bean = new ShopView.ImageBean(
					photo.getPhotoPath()
			);
			pickedImages.add(bean);
		}
		images.addAll(pickedImages);
		// The add tile only stays while fewer than six photos are chosen
		remainingSlots = 6 - images.size();
		// For example, four photos give remainingSlots 2 and the tile is appended; six photos give
		// 0 and no tile.
		if (remainingSlots > 0) {
			images.add(addImage);
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Camera settings: editing and preview are on, cropping and rotation are off, and source files
	 * are not replaced.
	 */
	private FunctionConfig buildGalleryConfig() {
		return new FunctionConfig.Builder()
				.setEnableEdit(true)
				.setEnableCrop(false)
				.setEnableRotate(false)
				.setEnableCamera(true)
				.setCropWidth(DensityUtil.dp2px(getApplicationContext(), 100.0F))
				.setCropHeight(DensityUtil.dp2px(getApplicationContext(), 100.0F))
				.setCropSquare(false)
				.setForceCrop(false)
				.setForceCropEdit(false)
				.setRotateReplaceSource(false)
				.setCropReplaceSource(false)
				.setEnablePreview(true)
				.build();
	}

	@OnClick(R.id.btn_add_shop)
	public void submit(View view) {
		// The name is trimmed first, so a name made only of spaces counts as empty.
		final String name = mEtShopName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(
					getApplicationContext(),
					getString(R.string.error_shop_name_not_empty)
			);
		} else {
			LoadingHelper.show(AddShopActivity.this, "正在上传...");
			// Compress the images off the main thread, then upload on the main thread
			ExecutorService compressor = Executors.newSingleThreadExecutor();
			compressor.submit(new Runnable() {
				@Override
				public void run() {
					// Clearing uploadFiles stops a repeated submit from sending files from the
					// earlier attempt.
					uploadFiles.clear();
					for (ShopView.ImageBean bean : pickedImages) {
						try {
							// Each picked photo is compressed into a new file. Its path is kept
							// for later deletion and its File is kept for the upload.
							String path = ImageCompressor.compressImage(
									bean.getImgurl()
							);
							uploadedPaths.add(path);
							uploadFiles.add(new File(path));
						} catch (final IOException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LoadingHelper.dismiss();
									ToastUtil.show(
											getApplicationContext(),
											e.toString()
									);
								}
							});
							return;
						}
					}
					// The upload starts only after every photo is compressed. With no photos
					// picked, the form is sent with no file parts.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadShop(name);
						}
					});
				}
			});
			// The thread ends once the submitted task has run.
			compressor.shutdown();
		}
	}

	private void uploadShop(String name) {
		// Form fields are version, clerk_id (the operator id, with -1 as fallback), shop_id, name
		// and brand_id. The boundary is a fixed string.
		MultipartBody.Builder builder = new MultipartBody.Builder(
						"xx--------------------------------------------------------------xx"
				)
				.setType(MultipartBody.FORM)
				.addFormDataPart("version", "v1")
				.addFormDataPart("clerk_id", "" + (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1))
				.addFormDataPart("shop_id", "" + shopDetail.getShop().getShop_id())
				.addFormDataPart("name", name)
				.addFormDataPart("brand_id", "" + brandId);
		// Each compressed file becomes a part named "file[]", typed as application/octet-stream
		// and carrying its file name.
		for (int i = 0; i < uploadFiles.size(); i++) {
			RequestBody body = RequestBody.create(
					MediaType.parse("application/octet-stream"),
					uploadFiles.get(i)
			);
			builder = builder.addFormDataPart(
					"file[]",
					uploadFiles.get(i).getName(),
					body
			);
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url("http://salesman.example/v1/restaurant/restaurantsave")
				.post(requestBody)
				.build();
		OkHttpClient client = new OkHttpClient();
		// enqueue runs the request off the main thread, so every UI change in these callbacks goes
		// through runOnUiThread.
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The response body is read into a String once, before any parsing.
				final String responseBody = response.body().string();
				try {
					JSONObject object = new JSONObject(responseBody);
					final String error = object.optString("error");
					// Success means the JSON "code" is 200. A missing or non-numeric code throws
					// JSONException, which is handled below. A missing "error" gives an empty
					// string.
					final boolean success = object.getInt("code") == 200;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LoadingHelper.dismiss();
							if (success) {
								// The compressed copies are removed only after a successful
								// upload.
								ImageCompressor.deleteFiles(uploadedPaths);
								uploadedPaths.clear();
								ToastUtil.show(
										getApplicationContext(),
										"信息提交成功"
								);
								// Other EventBus subscribers hear of the new shop before this
								// screen closes.
								EventBus.getDefault()
										.post(new IdNamePair(4, "门店添加成功!"));
								finish();
							} else {
								ToastUtil.show(
										getApplicationContext(),
										"error: " + error
								);
							}
						}
					});
				} catch (final JSONException e) {
					// A response that is not valid JSON, or has no usable code, closes the loading
					// dialog and shows the exception text.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LoadingHelper.dismiss();
							ToastUtil.show(
									getApplicationContext(),
									e.toString()
							);
						}
					});
				}
			}

			@Override
			public void onFailure(Call call, final IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingHelper.dismiss();
						ToastUtil.show(
								getApplicationContext(),
								e.toString()
						);
					}
				});
			}
		});
	}
}
