/*
 * Shows a station's orders grouped under titles: a request returns a list of groups, the spinner
 * lists their titles, and choosing a title fills the recycler view with that group's orders. The
 * fragment argument "type" decides when the first request goes out: "1" loads right after the view
 * is built, and "2" loads when loadData is called. All three request paths run the same success
 * steps, which rebuild groups, titles and the spinner adapter and then restore the last selected
 * position. The rows change only through the spinner's selection callback. Swipe-to-refresh and
 * the retry label send the same request again.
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

public class ShopManageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Copied from the "type" argument in onCreate. It is sent with every request and is part of
     * tag, and its value "1" or "2" picks which method starts the first load.
     */
    private String type;
    /**
     * Kept in the same order as titles, so spinner position i always names groups.get(i).
     */
    private List<OrderListBean> groups = new ArrayList<>();
    /**
     * Spinner labels, rebuilt from the response on each successful load and passed to a new
     * ArrayAdapter each time.
     */
    private List<String> titles = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * Rows for the currently selected group. This is the list handed to the adapter, so it is
     * changed in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<OrderListBean.OrderOperatorBean> orderItems = new ArrayList<>();
    /**
     * Last position reported by the spinner. After a reload it is clamped to the new title count
     * and selected again.
     */
    private int selectedIndex;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.spinner_status)
    Spinner mSpinner;
    @BindView(R.id.ll_content)
    LinearLayout mllContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls a method on getArguments(), so the fragment must be created with an arguments
        // bundle or this throws NullPointerException.
        type = getArguments().getString("type");
        // Passed as the first argument of each request, giving one tag per type, e.g.
        // "ShopManageFragment_2".
        tag = "ShopManageFragment_" + type;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_manage, null);

        ButterKnife.bind(this, rootView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built over orderItems; the spinner listener refills that same list and then notifies
        // this adapter.
        adapter = new OrderListAdapter(getActivity().getApplicationContext(), orderItems);
        adapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, OrderListBean.OrderOperatorBean orderOperatorBean) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The detail screen receives only the order id, under "order_id".
                intent.putExtra("order_id", orderOperatorBean.getOrder_id());
                getActivity().startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing before addAll replaces the rows with group i's orders instead of
                // appending to them.
                orderItems.clear();
                orderItems.addAll(groups.get(i).getOrders());
                // Remembered so the next successful load can select this group again.
                selectedIndex = i;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // A reload without groups leaves no rows.
                orderItems.clear();
                adapter.notifyDataSetChanged();
            }
        });

        // Type "1" loads as soon as the view exists, and type "2" starts its first load from
        // loadData instead. Any other value loads from neither place.
        if ("1".equals(type)) {
            loadInitialOrders();
        }
        return rootView;
    }

    /**
     * Requests the order groups for the stored operator and this fragment's type. Retry also calls
     * it, so it is the recovery path for either type.
     */
    public void loadInitialOrders(){
        // A missing operator_id pref yields -1, which is sent as is.
        api.getStationOrderList(tag, (int) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1),
                type,
                new ListCallback<OrderListBean>(getActivity().getApplicationContext(), OrderListBean.class) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        // The retry label appears only before any content has been shown. Once a
                        // load has succeeded, a later failure leaves the old groups on screen.
                        if(mllContent.getVisibility() != View.VISIBLE) {
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(List<OrderListBean> response) {
                        groups.clear();
                        groups.addAll(response);
                        // The rows themselves are refilled when the spinner reports its selection.
                        adapter.notifyDataSetChanged();
                        titles.clear();
                        for (OrderListBean orderListBean : response) {
                            titles.add(orderListBean.getTitle());
                        }
                        ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_item,
                                R.id.tv_name,
                                titles);
                        // A fresh adapter is set on every load instead of notifying the old one.
                        mSpinner.setAdapter(titleAdapter);
                        // Clamps the previous choice to the new list. With selectedIndex 3 and two
                        // groups this selects min(3, 1) = 1, the last group; with an empty
                        // response it passes -1.
                        mSpinner.setSelection(Math.min(selectedIndex, titles.size() - 1));
                        // Making the content visible here is what later keeps the failure
                        // callbacks from showing the retry label.
                        mllContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        if(mllContent.getVisibility() != View.VISIBLE) {
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                        // Hides the loading bar shown for the first load or a retry, and stops the
                        // swipe indicator if one is running.
                        mProgressBar.setVisibility(View.GONE);
                        if(mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void loadData(){
        // Only type "2" fetches here. Its callbacks match those of loadInitialOrders step for
        // step.
        if ("2".equals(type)) {
            api.getStationOrderList(tag, (int) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1),
                    type,
                    new ListCallback<OrderListBean>(getActivity().getApplicationContext(), OrderListBean.class) {

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            super.onError(call, e, i);
                            if(mllContent.getVisibility() != View.VISIBLE) {
                                mTvRetry.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(List<OrderListBean> response) {
                            groups.clear();
                            groups.addAll(response);
                            adapter.notifyDataSetChanged();
                            titles.clear();
                            for (OrderListBean orderListBean : response) {
                                titles.add(orderListBean.getTitle());
                            }
                            ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(getActivity(),
                                    R.layout.spinner_item,
                                    R.id.tv_name,
                                    titles);
                            mSpinner.setAdapter(titleAdapter);
                            mSpinner.setSelection(Math.min(selectedIndex, titles.size() - 1));
                            mllContent.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onRequestFailed() {
                            super.onRequestFailed();
                            if(mllContent.getVisibility() != View.VISIBLE) {
                                mTvRetry.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAfter(int i) {
                            super.onAfter(i);
                            mProgressBar.setVisibility(View.GONE);
                            if(mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        }
    }

    /**
     * Pull-to-refresh request with the same success steps but no error handlers. A failed refresh
     * therefore never shows the retry label, and this request leaves the loading bar alone.
     */
    private void refreshOrders() {
        api.getStationOrderList(tag, (int) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1),
                type,
                new ListCallback<OrderListBean>(getActivity().getApplicationContext(), OrderListBean.class) {

                    @Override
                    public void onSuccess(List<OrderListBean> response) {
                        groups.clear();
                        groups.addAll(response);
                        adapter.notifyDataSetChanged();
                        titles.clear();
                        for (OrderListBean orderListBean : response) {
                            titles.add(orderListBean.getTitle());
                        }
                        ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_item,
                                R.id.tv_name,
                                titles);
                        mSpinner.setAdapter(titleAdapter);
                        mSpinner.setSelection(Math.min(selectedIndex, titles.size() - 1));
                        mllContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                        // Stops only the swipe indicator that the user's pull started.
                        if(mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // Shows the loading bar and hides the label before reloading. The loadInitialOrders
        // callbacks hide the bar again and may bring the label back on failure.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadInitialOrders();
    }

    @Override
    public void onRefresh() {
        // Every pull goes through refreshOrders, whatever the type.
        refreshOrders();
    }
}
