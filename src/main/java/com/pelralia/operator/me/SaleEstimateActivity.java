/*
 * Lists the operator's purchase estimates and lets the user open one or start a new purchase.
 * initView binds the views, registers with the default EventBus and sets the row listener, which
 * opens PurchaseDetailActivity with the tapped estimate id. It then loads the list. getData fills
 * the shared items list and records pendingCount from the response. The options-menu estimate item
 * reads pendingCount to decide whether PurchaseActivity may open. Reloads come from
 * swipe-to-refresh, the retry label and IdNamePair events whose id is 5.
 */
package com.pelralia.operator.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.me.adapter.SaleEstimateAdapter;
import com.pelralia.operator.model.SaleEstimateBean;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleEstimateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private SaleEstimateAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private List<SaleEstimateBean.EstimateItem> items = new ArrayList<>();
    /**
     * Set from getE_no on each successful load. It stays 0 until the first success, so before any
     * data arrives the menu item opens PurchaseActivity.
     */
    private int pendingCount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_estimate);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Required for onMessageEvent to receive events. It is paired with the unregister in
        // onDestroy, without which the bus would keep the destroyed activity alive.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);

        adapter = new SaleEstimateAdapter(getApplicationContext(), items);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new SaleEstimateAdapter.SaleEstimateClickListener() {
            @Override
            public void onItemClick(View v, SaleEstimateBean.EstimateItem item) {
                Intent intent = new Intent(SaleEstimateActivity.this, PurchaseDetailActivity.class);
                // Passed under the key that PurchaseDetailActivity reads in its initView.
                intent.putExtra(PurchaseDetailActivity.KEY_ESTIMATE_ID, item.getEstimate_id());
                SaleEstimateActivity.this.startActivity(intent);
            }
        });

        getData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_estimate, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the estimate item as handled; any other item, such as the up button, falls
        // through to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.estimate:
                // Any positive count blocks the purchase. For example, a pendingCount of 2 shows
                // the toast and opens nothing, while 0 starts PurchaseActivity.
                if (pendingCount > 0) {
                    ToastUtil.show(getApplicationContext(), "当前还有未审核的采购单，无法继续采购");
                } else {
                    Intent intent = new Intent(this, PurchaseActivity.class);
                    this.startActivity(intent);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void getData() {
        int operatorId = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        api.getEstimateList(tag, operatorId, new ObjectCallback<SaleEstimateBean>(getApplicationContext(), SaleEstimateBean.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Content becomes visible only after a success, so a failed refresh keeps the old
                // list and shows no retry label.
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
            public void onSuccess(SaleEstimateBean bean) {
                // Updated on every success, so the menu check reflects the latest server count.
                pendingCount = bean.getE_no();
                // Clearing before addAll makes a reload replace the rows instead of appending to
                // them.
                items.clear();
                items.addAll(bean.getE_list());
                adapter.notifyDataSetChanged();
                llContent.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after both outcomes, so the progress bar and any swipe spinner are always
                // reset.
                mProgressBar.setVisibility(View.GONE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // The progress bar is shown again because onAfter hid it after the previous load.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdNamePair event) {
        // Only events whose id equals 5 trigger a reload; all others are ignored. ThreadMode.MAIN
        // delivers the event on the main thread, where getData's view work belongs.
        if (event.id == 5) {
            this.getData();
        }
    }
}
