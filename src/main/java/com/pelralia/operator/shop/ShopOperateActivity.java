/*
 * Shows the operation records of one shop in a pull-to-refresh list. Tapping a record opens its
 * order detail. The shop id and title come from the launching Intent. getData is called on start,
 * on retry and on pull-to-refresh. Every call replaces the whole list in place and then resets the
 * progress bar, retry text and refresh spinner. The content layout starts hidden and is first
 * shown by a successful load.
 */
package com.pelralia.operator.shop;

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
import com.pelralia.operator.model.ShopOperate;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.order.OrderDetailActivity;
import com.pelralia.operator.shop.apply.adapter.ShopOperateAdapter;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopOperateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * A caller must put the shop id under this key. Without it, shopId is null when it is sent to
     * getOperateInfo.
     */
    public static final String KEY_SHOP_ID = "shop_id";
    public static final String KEY_SHOP_NAME = "shop_name";
    /**
     * The adapter holds this same list. It is cleared and refilled in place rather than replaced,
     * so the adapter keeps seeing the current data.
     */
    private List<ShopOperate> operates = new ArrayList<>();
    private ShopOperateAdapter adapter;
    private String shopId;

    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    SwipeRefreshLayout mLayoutContent;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_shop_apply);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLayoutContent.setColorSchemeResources(R.color.colorPrimary);
        mLayoutContent.setOnRefreshListener(this);
        adapter = new ShopOperateAdapter(getApplicationContext(), operates);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnShopOperateClickListener(new ShopOperateAdapter.OnShopOperateClickListener() {
            @Override
            public void onShopOperateClick(View v, ShopOperate operate) {
                Intent intent = new Intent(ShopOperateActivity.this, OrderDetailActivity.class);
                // OrderDetailActivity reads the order id under the literal key "order_id".
                intent.putExtra("order_id", operate.getOrder_id());
                startActivity(intent);
            }
        });
        // shopId must be read before getData, because the request uses it.
        shopId = getIntent().getStringExtra(KEY_SHOP_ID);
        setTitle(getIntent().getStringExtra(KEY_SHOP_NAME));
        getData();
    }

    public void getData() {
        // The operator id saved in preferences is sent to the server. If none is stored, -1 is
        // sent.
        api.getOperateInfo(tag, (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), shopId, new ListCallback<ShopOperate>(getApplicationContext(), ShopOperate.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The retry text appears only when the content has never been shown, that is, when
                // the first load failed. A failed pull-to-refresh keeps the old list on screen.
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
            public void onSuccess(List<ShopOperate> response) {
                // On success the list is replaced outright. An empty response leaves an empty
                // list, but the content is still made visible.
                operates.clear();
                operates.addAll(response);
                adapter.notifyDataSetChanged();
                mLayoutContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mLayoutContent.isRefreshing()) {
                    mLayoutContent.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The progress bar is shown again here because onAfter hid it after the failed attempt.
     */
    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }
}
