/*
 * Shows today's orders for the stored operator, grouped by shop, one group at a time.
 * createContentView wires up the list, the item tap that opens order details and the group
 * spinner, then starts loadTodayOrders. A successful load refills shopGroups and the spinner
 * titles in the same order. The spinner's selection then copies the chosen group's orders into
 * displayedOrders, which the list adapter shows. Swipe-to-refresh and the retry link both call
 * loadTodayOrders again, and selectedIndex carries the chosen group across reloads.
 */
package com.pelralia.operator.shop.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseFragment;
import com.pelralia.operator.R;
import com.pelralia.operator.model.OrderListBean;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.order.OrderDetailActivity;
import com.pelralia.operator.order.OrderListAdapter;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderTodayFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    LinearLayout mllContent;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.spinner_status)
    Spinner mSpinner;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Groups from the last successful load; their positions match spinnerTitles because both are
     * filled from the same list in one loop.
     */
    private List<OrderListBean> shopGroups = new ArrayList<>();
    /**
     * Rows of the selected group; this list is only cleared and refilled, never reassigned, so it
     * stays the same object handed to orderAdapter.
     */
    private List<OrderListBean.OrderOperatorBean> displayedOrders = new ArrayList<>();

    private List<String> spinnerTitles = new ArrayList<>();
    /**
     * Spinner position last chosen, reapplied after every reload; it starts at the first group.
     */
    private int selectedIndex = 0;

    private OrderListAdapter orderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tag = "OrderTodayFragment_16843169";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_manage, null);
        ButterKnife.bind(this, rootView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderListAdapter(getActivity().getApplicationContext(), displayedOrders);
        orderAdapter.setOnItemClickListener(
                new OrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, OrderListBean.OrderOperatorBean order) {
                        // Opens the detail screen for the tapped order, passing its id under the
                        // "order_id" extra.
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("order_id", order.getOrder_id());
                        getActivity().startActivity(intent);
                    }
                }
        );
        mRecyclerView.setAdapter(orderAdapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the shown rows with the picked group's orders; position can index
                // shopGroups because the spinner titles were built from it in the same order.
                displayedOrders.clear();
                OrderListBean group = shopGroups.get(position);
                displayedOrders.addAll(group.getOrders());
                selectedIndex = position;

                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // A reload without groups leaves no rows.
                displayedOrders.clear();
                orderAdapter.notifyDataSetChanged();
            }
        });

        loadTodayOrders();

        return rootView;
    }

    @Override
    public void loadData() {

    }

    public void loadTodayOrders() {
        // Operator id read from preferences with -1 passed as the fallback; the request is sent
        // with whatever value comes back.
        int operator_id = (int) PrefsUtil.getValue(getActivity()
                .getApplicationContext(), "operator_id", -1);

        api.getStationOrderSummary(tag, operator_id,
                new ListCallback<OrderListBean>(getActivity().getApplicationContext(), OrderListBean.class) {
            @Override
            public void onSuccess(List<OrderListBean> shopGroups) {
                // The callback parameter shadows the field, so the field is named explicitly and
                // refilled in place rather than replaced.
                OrderTodayFragment.this.shopGroups.clear();
                OrderTodayFragment.this.shopGroups.addAll(shopGroups);
                orderAdapter.notifyDataSetChanged();

                spinnerTitles.clear();
                for (OrderListBean group : shopGroups) {
                    spinnerTitles.add(group.getTitle());
                }

                // A new adapter is built on every load so the titles match the groups just
                // received, then the previous choice is reapplied (the last group if fewer came).
                mSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, R.id.tv_name, spinnerTitles));
                mSpinner.setSelection(Math.min(selectedIndex, spinnerTitles.size() - 1));

                // Once content has been shown, later failures no longer bring up the retry link
                // (see onError).
                mllContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed first load shows the retry link, while a failed refresh after a success
                // keeps the earlier data on screen without it.
                if (mllContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                // Same rule as onError, applied to a request the callback reports as failed.
                if (mllContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Hides the first-load progress bar and ends the pull-to-refresh animation when
                // this request finishes.
                mProgressBar.setVisibility(View.GONE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // Shows the progress bar again and hides the link; onAfter hides the bar once the request
        // ends.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);

        loadTodayOrders();
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the groups; the refresh spinner is stopped in onAfter.
        loadTodayOrders();
    }
}
