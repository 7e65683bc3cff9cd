/*
 * Shows the brands linked to one shop. It fetches them with api.joinShop, using the stored
 * operator id and the shop id from the launching intent. Results refill the shared brands list
 * that ShopBrandAdapter draws, and tapping a brand opens ShopViewActivity for that brand's
 * restaurant. A progress bar covers the first load and a retry label appears if that load fails.
 * Pull-to-refresh and the retry label both call loadBrands again.
 */
package com.pelralia.operator.shop.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopBrandModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.shop.manage.ShopViewActivity;
import com.pelralia.operator.shop.manage.adapter.ShopBrandAdapter;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BrandActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Extra key under which onBrandClick passes the restaurant id to ShopViewActivity; the value
	 * is always a String.
	 */
	public static final String KEY_RESTAURANT_ID = "key_restaurant_id";

	public static final String KEY_SHOP_ID = "key_shop_id";

	private String shopId;

	@BindView(R.id.pb_loading) ContentLoadingProgressBar mProgressBar;
	@BindView(R.id.tv_retry) TextView mTvRetry;
	@BindView(R.id.refresh) SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.recyclerView) RecyclerView mRecyclerView;

	/**
	 * The same list object is handed to the adapter, and onSuccess refills it in place before
	 * notifying the adapter.
	 */
	private List<ShopBrandModel.BrandBean> brands = new ArrayList<>();
	private ShopBrandAdapter adapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_brand);
		ButterKnife.bind(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
		mRefreshLayout.setOnRefreshListener(this);

		adapter = new ShopBrandAdapter(getApplicationContext(), brands);
		adapter.setListener(new ShopBrandAdapter.OnBrandClickListener() {
			@Override
			public void onBrandClick(View view, ShopBrandModel.BrandBean bean) {
				Intent intent = new Intent(BrandActivity.this, ShopViewActivity.class);
				// The int id is turned into a String by concatenation, so restaurant id 12 is sent
				// as "12".
				intent.putExtra(BrandActivity.KEY_RESTAURANT_ID, "" + bean.getRestaurant_id());
				startActivity(intent);
			}
		});
		mRecyclerView.setAdapter(adapter);

		// The shop id is read before loadBrands runs because every request, including refreshes
		// and retries, sends this value.
		shopId = getIntent().getStringExtra(KEY_SHOP_ID);

		loadBrands();
	}

	private void loadBrands() {
		// The operator id comes from preferences with -1 as the fallback and is cast to int.
		api.joinShop(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), shopId, new ObjectCallback<ShopBrandModel>(getApplicationContext(), ShopBrandModel.class) {
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				// The refresh layout's visibility marks whether any load has succeeded. Retry is
				// offered only before the first success, so a failed pull-to-refresh keeps the old
				// list on screen.
				if (mRefreshLayout.getVisibility() != View.VISIBLE) {
					mTvRetry.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onRequestFailed() {
				super.onRequestFailed();
				if (mRefreshLayout.getVisibility() != View.VISIBLE) {
					mTvRetry.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(ShopBrandModel model) {
				setTitle(model.getShop_name());

				// Clearing first makes each refresh replace the list instead of appending
				// duplicates.
				brands.clear();
				brands.addAll(model.getBrand());
				adapter.notifyDataSetChanged();

				// Showing the list here also stops later failures from showing the retry label.
				mRefreshLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);

				// Both indicators are reset here, so the same callback works for the first load,
				// retries and swipe refreshes.
				mProgressBar.setVisibility(View.GONE);

				if (mRefreshLayout.isRefreshing()) {
					mRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	@OnClick(R.id.tv_retry)
	public void retry(View view) {
		// The spinner is shown again because onAfter hid it after the previous attempt.
		mProgressBar.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.GONE);
		loadBrands();
	}

	@Override
	public void onRefresh() {
		loadBrands();
	}
}
