/*
 * Shows the product lines of one purchase estimate, whose id arrives as an Intent extra under
 * KEY_ESTIMATE_ID. initView binds the views, connects the adapter to the shared products list and
 * starts the first load. Swipe-to-refresh and the retry label both call getData again. Each
 * successful response replaces the list contents in place and notifies the adapter. onAfter hides
 * the progress bar and stops the refresh spinner whatever the outcome. On failure the retry label
 * appears only while no content has yet been shown, so a failed refresh leaves earlier data on
 * screen.
 */
package com.pelralia.operator.me;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.me.adapter.PurchaseDetailAdapter;
import com.pelralia.operator.model.PurchaseDetailModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PurchaseDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key for the estimate id; SaleEstimateActivity sets it when an estimate row is
     * tapped.
     */
    public static final String KEY_ESTIMATE_ID = "estimate_id";
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private String estimateId;
    private PurchaseDetailAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place with clear and addAll
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<PurchaseDetailModel.PurchaseProductBean> products = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_detail);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);

        adapter = new PurchaseDetailAdapter(getApplicationContext(), products);
        mRecyclerView.setAdapter(adapter);

        // Read before the first getData because every request sends it; if the extra is missing,
        // null is sent as is.
        estimateId = getIntent().getStringExtra(KEY_ESTIMATE_ID);
        getData();
    }

    public void getData() {
        // When no operator id is stored, the default -1 is sent to the request as is.
        int operatorId = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        api.getEstimateDetail(tag, operatorId, estimateId, new ObjectCallback<PurchaseDetailModel>(getApplicationContext(), PurchaseDetailModel.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // llContent becomes visible only after a first success, so the retry label is
                // offered only when the screen would otherwise stay empty.
                if (llContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (llContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(PurchaseDetailModel model) {
                // Clearing first makes a refresh replace the rows instead of appending a second
                // copy of them.
                products.clear();
                products.addAll(model.getProducts());
                adapter.notifyDataSetChanged();
                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                // Runs after success and failure alike, so the loading indicators are reset on
                // every path.
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                // Only a swipe-started load has a spinner to stop; loads from initView and retry
                // use the progress bar instead.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // The progress bar is shown again because onAfter hid it after the first load.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }
}
