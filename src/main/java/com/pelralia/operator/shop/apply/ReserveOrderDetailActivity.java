/*
 * Shows one reservation order: its number, contact, delivery address and time, shop, money
 * amounts, and one row per product. The order id comes from the Intent under "order_id". getData
 * fetches the detail, fills the text views, reveals the scroll view and rebuilds the product rows.
 * Failures show the retry text only while nothing has been shown, and retry reloads everything.
 */
package com.pelralia.operator.shop.apply;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.model.ReserveOrderDetail;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.PrefsUtil;

import okhttp3.Call;

public class ReserveOrderDetailActivity extends BaseActivity {
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    ScrollView mScrollView;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.tv_reserve_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_linkman)
    TextView tvLinkman;
    @BindView(R.id.tv_link_mobile)
    TextView tvLinkMobile;
    @BindView(R.id.tv_deliver_address)
    TextView tvDeliverAddress;
    @BindView(R.id.tv_deliver_time)
    TextView tvDeliverTime;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_deliver_money)
    TextView tvDeliverMoney;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    private String orderId;
    /**
     * Holds the most recent response. fillMenuItems reads its product list from here, so it must
     * be set before that call.
     */
    private ReserveOrderDetail detail;
    /**
     * Taken once in initView and reused to inflate every product row.
     */
    private LayoutInflater inflater;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reserve_order_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        inflater = getLayoutInflater();
        // This key matches ReserveOrderListActivity.KEY_ORDER_ID, which the list screen uses when
        // it opens this screen.
        orderId = getIntent().getStringExtra("order_id");
        getData();
    }

    public void getData() {
        // The operator id comes from preferences, and -1 is sent if none is stored.
        api.getStationOrderDetail(tag, (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), orderId, new ObjectCallback<ReserveOrderDetail>(getApplicationContext(), ReserveOrderDetail.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The scroll view stays hidden until the first success, so its visibility shows
                // whether data was ever loaded.
                if (mScrollView.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (mScrollView.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ReserveOrderDetail response) {
                // The field is assigned first because fillMenuItems depends on it.
                detail = response;
                tvOrderNumber.setText(detail.getOrdernumber());
                tvLinkman.setText(detail.getLinkman());
                tvLinkMobile.setText(detail.getMobile());
                tvDeliverAddress.setText(detail.getAddress());
                tvDeliverTime.setText(detail.getDelivertime());
                tvShopName.setText(detail.getShopname());
                // Each amount is prefixed with the currency sign. For example, a summoney of 35.5
                // shows as "￥35.5".
                tvOrderMoney.setText("￥" + detail.getSummoney());
                tvDeliverMoney.setText("￥" + detail.getDelivermoney());
                tvDiscountMoney.setText("￥" + detail.getDiscountmoney());
                mScrollView.setVisibility(View.VISIBLE);
                // The rows are rebuilt after the scroll view is shown, so the product section is
                // filled by the same success.
                fillMenuItems();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The progress bar is hidden after both success and failure. This screen has no
                // refresh spinner to stop.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void fillMenuItems() {
        // Old rows are removed first, so a later successful load does not append duplicate
        // products.
        llMenu.removeAllViews();
        for (ReserveOrderDetail.ProductBean product : detail.getProducts()) {
            // Inflating with a null parent means the row root's layout attributes are not applied.
            // addView then gives the row the LinearLayout's default parameters.
            View itemView = inflater.inflate(R.layout.item_menu, null);
            TextView tvMenuName = (TextView) itemView.findViewById(R.id.tv_menu_name);
            TextView tvMenuCount = (TextView) itemView.findViewById(R.id.tv_menu_count);
            TextView tvMenuAmount = (TextView) itemView.findViewById(R.id.tv_menu_amount);
            tvMenuName.setText(product.getProductname());
            // The count is the amount followed by the sell unit in parentheses. For example,
            // amount 3 with unit "kg" shows as "3(kg)".
            tvMenuCount.setText(product.getAmount() + "(" + product.getSellunit() + ")");
            tvMenuAmount.setText("￥" + product.getMoney());
            llMenu.addView(itemView);
        }
    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        getData();
    }
}
