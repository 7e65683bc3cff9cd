/*
 * Lists the reservation orders of one shop and opens ReserveOrderDetailActivity for a tapped
 * order. The shop id comes from the Intent. getData runs once on start and again on each retry.
 * Each success refills the shared list in place and shows the RecyclerView. Failures show the
 * retry text only while the list has never been shown. This screen has no pull-to-refresh.
 */
package com.pelralia.operator.shop.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.model.ReserveOrder;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.shop.manage.adapter.ReserveOrderAdapter;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReserveOrderListActivity extends BaseActivity {
    /**
     * The detail screen reads the order id under this same literal.
     */
    public static final String KEY_ORDER_ID = "order_id";

    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ReserveOrderAdapter adapter;
    private String shopId;
    /**
     * This list is shared with the adapter and is refilled in place, so the adapter's reference
     * stays valid.
     */
    private List<ReserveOrder> orders = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reserve_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReserveOrderAdapter(getApplicationContext(), orders);
        adapter.setListener(new ReserveOrderAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(View v, ReserveOrder order) {
                Intent intent = new Intent(ReserveOrderListActivity.this, ReserveOrderDetailActivity.class);
                intent.putExtra(KEY_ORDER_ID, order.getOrder_id());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The shop id is read under "key_shop_id", not under ShopOperateActivity.KEY_SHOP_ID
        // ("shop_id"). The launcher must use this exact key.
        shopId = getIntent().getStringExtra("key_shop_id");
        getData();
    }

    public void getData() {
        // The operator id comes from preferences, and -1 is sent when none is stored.
        api.getStationOrders(tag, (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), shopId, new ListCallback<ReserveOrder>(getApplicationContext(), ReserveOrder.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The RecyclerView stays hidden until a success, so the retry text appears only
                // when the first load failed.
                if (mRecyclerView.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (mRecyclerView.getVisibility() != View.VISIBLE) {

                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(List<ReserveOrder> response) {
                // The old orders are dropped before the new ones are added. An empty response
                // shows an empty but visible list.
                orders.clear();
                orders.addAll(response);
                adapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The progress bar is hidden whether the request succeeded or failed.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // The progress bar is shown again before reloading, since onAfter hid it after the failed
        // attempt.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        getData();
    }
}
