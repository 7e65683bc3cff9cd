/*
 * Lists the operator's station orders in a ListView, with a separate pull-to-refresh layout shown
 * when there are no orders. fetchData serves the first load and retries, and drives the progress
 * bar and retry link. reloadOrders serves pull-to-refresh from either layout; it only updates the
 * list and stops the refresh indicators. Both send the saved operator id with the same fixed "1"
 * argument, and both swap the two layouts on the result.
 */
package com.pelralia.operator.shop.apply;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.model.OrderListBean;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.adapter.CommonAdapter;
import com.pelralia.operator.util.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopCheckActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    /**
     * Shown in place of mRefreshLayout when a load returns no orders, so the user can still pull
     * to refresh an empty screen.
     */
    @BindView(R.id.refresh_empty)
    SwipeRefreshLayout emptyRefresh;
    private CommonAdapter<OrderListBean> orderAdapter;
    /**
     * Backing list for orderAdapter, cleared and refilled in place so the adapter keeps the same
     * list.
     */
    private List<OrderListBean> orders = new ArrayList<OrderListBean>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_check);

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);

        // Both layouts use this activity as their listener, so a pull on either one calls
        // reloadOrders.
        emptyRefresh.setColorSchemeResources(R.color.colorPrimary);
        emptyRefresh.setOnRefreshListener(this);

        orderAdapter = new CommonAdapter<OrderListBean>(this, orders, R.layout.listitem_order_list) {
            @Override
            public void convert(ViewHolder holder, OrderListBean m) {
            }
        };
        mListView.setAdapter(orderAdapter);

        // The first load starts as soon as the views and adapter are set up.
        fetchData();
    }

    public void fetchData(){
        // The operator id falls back to -1 when none is saved.
        api.getStationOrderList(tag, (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), "1", new ListCallback<OrderListBean>(getApplicationContext(), OrderListBean.class) {
            @Override
            public void onSuccess(List<OrderListBean> orderListBeans) {
                orders.clear();
                orders.addAll(orderListBeans);
                orderAdapter.notifyDataSetChanged();
                // A null or empty result shows the empty layout and hides the list. One or more
                // orders do the reverse; for example, 0 orders leaves only emptyRefresh visible.
                if(orderListBeans != null && orderListBeans.size()>0){
                    emptyRefresh.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyRefresh.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Retry appears only while the list layout is hidden, which includes after an
                // empty result.
                if(mRefreshLayout.getVisibility()!=View.VISIBLE){
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            // Runs after success or failure. It stops both refresh indicators because the user may
            // have pulled either layout.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                if(emptyRefresh.isRefreshing()){
                    emptyRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();

                if(mRefreshLayout.getVisibility()!=View.VISIBLE){
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the same request as fetchData but skips the progress bar and retry link. On failure,
     * the current list and layout stay as they were and only the refresh animation stops.
     */
    private void reloadOrders(){
        api.getStationOrderList(tag, (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), "1", new ListCallback<OrderListBean>(getApplicationContext(), OrderListBean.class) {
            @Override
            public void onSuccess(List<OrderListBean> orderListBeans) {
                orders.clear();
                orders.addAll(orderListBeans);
                orderAdapter.notifyDataSetChanged();
                if(orderListBeans != null && orderListBeans.size()>0){
                    emptyRefresh.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyRefresh.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                if(emptyRefresh.isRefreshing()){
                    emptyRefresh.setRefreshing(false);
                }
            }

        });
    }

    /**
     * Brings back the progress bar and hides the link before fetchData, whose onAfter hides the
     * bar again.
     */
    @OnClick(R.id.tv_retry)
    public void retry(View v){
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        fetchData();
    }

    @Override
    public void onRefresh() {
        reloadOrders();
    }
}
