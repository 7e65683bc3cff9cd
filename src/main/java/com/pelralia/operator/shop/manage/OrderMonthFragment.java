/*
 * Shows the orders for the operator id stored in preferences, with a spinner of filters that the
 * server sends in the same response. loadData fetches the unfiltered list and rebuilds the spinner
 * from the response titles. Picking another spinner entry stores that entry's step and calls
 * loadFiltered, and pull-to-refresh calls refreshOrders with the current step. Every successful
 * response replaces listModel and refills the orders list in place. The retry text appears only
 * when an initial or filtered load fails before any content has been shown.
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
import com.pelralia.operator.model.OrderMonthListModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.order.OrderDetailActivity;
import com.pelralia.operator.order.OrderListAdapter;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderMonthFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.spinner_status)
    Spinner mSpinner;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.ll_content)
    LinearLayout mllContent;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The adapter holds this same list instance, so responses clear and refill it rather than
     * replacing it.
     */
    private List<OrderListBean.OrderOperatorBean> orders = new ArrayList<>();
    private OrderListAdapter orderAdapter;
    private OrderMonthListModel listModel;
    /**
     * Index of the current spinner entry; it starts at 0, like the spinner itself.
     */
    private int selectedFilter;
    /**
     * Null until loadData succeeds, so a refresh before then sends a null step.
     */
    private String selectedStep;
    private List<String> filterNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed as the tag of every api request this fragment makes.
        tag = "OrderMonthFragment_16843169";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_manage, null);
        ButterKnife.bind(this, rootView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderListAdapter(getActivity().getApplicationContext(), orders);
        orderAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, OrderListBean.OrderOperatorBean bean) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", bean.getOrder_id());
                getActivity().startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(orderAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner also reports the entry that is already selected, such as item 0
                // after loadData sets a new adapter; the index check skips a reload in that case.
                if (selectedFilter != i) {
                    selectedFilter = i;
                    // Takes the step from listModel's titles at the spinner's index, so the titles
                    // must be in the same order as filterNames.
                    selectedStep = listModel.getTitle().get(i).getStep();
                    // The dialog shown here is closed in loadFiltered's onAfter.
                    LoadingHelper.show(getActivity(), "努力请求中...");
                    loadFiltered();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return rootView;
    }

    @Override
    public void loadData() {
        // The operator id is read from preferences with -1 as the default.
        api.getMonthList(tag, (int) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1), new ObjectCallback<OrderMonthListModel>(getActivity().getApplicationContext(), OrderMonthListModel.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failure after content is already visible keeps the old list and shows no
                // retry.
                if (mllContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(OrderMonthListModel response) {
                listModel = response;
                orders.clear();
                orders.addAll(response.getOrders());
                orderAdapter.notifyDataSetChanged();

                filterNames.clear();
                for (OrderMonthListModel.DateFilter filter : response.getTitle()) {
                    filterNames.add(filter.getName());
                }
                // Each success builds a fresh adapter over filterNames, so the spinner reflects
                // only the latest titles.
                mSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, R.id.tv_name, filterNames));
                selectedFilter = 0;
                // Matches the reset index to the new adapter's first entry; an empty title list
                // makes get(0) throw.
                selectedStep = response.getTitle().get(0).getStep();
                mllContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (mllContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            // Runs after success or failure and clears whichever loading indicator started the
            // request: the progress bar after a retry, the swipe spinner, or the LoadingHelper
            // dialog.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                LoadingHelper.dismiss();
            }
        });
    }

    /**
     * Fetches orders for selectedStep but leaves the spinner's adapter and selection as they are.
     */
    private void loadFiltered() {
        api.getMonthStepList(tag, (Integer) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1), selectedStep, new ObjectCallback<OrderMonthListModel>(getActivity().getApplicationContext(), OrderMonthListModel.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (mllContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(OrderMonthListModel response) {
                listModel = response;
                orders.clear();
                orders.addAll(response.getOrders());
                orderAdapter.notifyDataSetChanged();
                mllContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (mllContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                LoadingHelper.dismiss();
            }
        });
    }

    /**
     * Like loadFiltered, but overrides no failure callbacks, so a failed refresh only stops the
     * swipe spinner and never shows retry.
     */
    private void refreshOrders() {
        api.getMonthStepList(tag, (Integer) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1), selectedStep, new ObjectCallback<OrderMonthListModel>(getActivity().getApplicationContext(), OrderMonthListModel.class) {
            @Override
            public void onSuccess(OrderMonthListModel response) {
                listModel = response;
                orders.clear();
                orders.addAll(response.getOrders());
                orderAdapter.notifyDataSetChanged();
                mllContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // The bar shown here is hidden again in loadData's onAfter.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onRefresh() {
        refreshOrders();
    }
}
