/*
 * Loads one order's details for the current operator and shows them: contact, delivery and driver
 * fields, a status label, money totals, and a per-brand product list. initView reads the order id
 * from the intent and starts loadOrderDetail. On success the callback fills the views and reveals
 * llContent. On failure it shows the retry text only if no content has been shown yet. retry shows
 * the progress bar again and repeats the same request.
 */
package com.pelralia.operator.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.model.OrderDetailModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.PrefsUtil;

import java.util.List;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Intent extra key that the caller must set to the order id string.
     */
    public static final String ORDER_ID = "order_id";
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.pb_loading)
    View mProgressBar;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_linkman)
    TextView tvLinkman;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_deliver_time)
    TextView tvDeliverTime;
    @BindView(R.id.tv_vehicle_number)
    TextView tvVehicleNumber;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_driver_mobile)
    TextView tvDriverMobile;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_product_money)
    TextView tvProductMoney;
    @BindView(R.id.tv_deliver_fee)
    TextView tvDeliverFee;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    /**
     * Taken from the intent once in initView and reused on every retry.
     */
    private String orderId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getStringExtra returns null when the extra is absent, and null is then passed to the
        // request as the order id.
        orderId = getIntent().getStringExtra(ORDER_ID);

        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // PrefsUtil returns an Object that is cast to Integer and unboxed, with -1 passed as its
        // default argument.
        int operatorId = (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        api.getOrderDetail(tag, operatorId, orderId, new ObjectCallback<OrderDetailModel>(getApplicationContext(), OrderDetailModel.class) {
            @Override
            public void onSuccess(OrderDetailModel data) {
                tvOrderNumber.setText(data.getOrdernumber());
                tvLinkman.setText(data.getLinkman());
                tvMobile.setText(data.getMobile());
                tvAddress.setText(data.getAddress());
                tvDeliverTime.setText(data.getDelivertime());
                tvVehicleNumber.setText(data.getVehiclenumber());
                tvDriverName.setText(data.getDrivername());
                tvDriverMobile.setText(data.getDrivermobile());

                // Only codes 5, 10, 20, 50, 60 and 80 have their own labels. Any other code, for
                // example 30, gets the last, catch-all label.
                int status = data.getStatus();
                if (status == 5) {
                    tvStatus.setText("未支付");
                } else if (status == 10) {
                    tvStatus.setText("未审核");
                } else if (status == 20) {
                    tvStatus.setText("已审核");
                } else if (status == 50) {
                    tvStatus.setText("已配送");
                } else if (status == 60) {
                    tvStatus.setText("已完成");
                } else if (status == 80) {
                    tvStatus.setText("已取消");
                } else {
                    tvStatus.setText("未知状态");
                }

                // Every money field is shown with a "￥" prefix.
                tvProductMoney.setText("￥" + data.getProductmoney());
                tvDeliverFee.setText("￥" + data.getDelivermoney());
                // The discount is shown with a minus sign, so a discountmoney of 5 reads "-￥5".
                tvDiscountMoney.setText("-￥" + data.getDiscountmoney());
                tvSum.setText("￥" + data.getSummoney());

                // Revealing the content here is what the error callbacks check to decide whether
                // to show the retry text.
                llContent.setVisibility(View.VISIBLE);

                showProducts(data.getProductdata());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Once content has been shown, a later failure keeps the old data on screen and
                // does not offer a retry.
                if (llContent.getVisibility() == View.VISIBLE) {
                    // 不处理
                } else {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (llContent.getVisibility() == View.VISIBLE) {
                    // 不处理
                } else {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The progress bar is hidden here and shown again in retry.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showProducts(List<OrderDetailModel.BrandBean> menus) {
        // Clearing the container first stops a repeated load from adding the brand rows a second
        // time.
        llMenu.removeAllViews();
        for (OrderDetailModel.BrandBean menu : menus) {
            View view = getLayoutInflater().inflate(R.layout.listitem_brand, null);
            TextView tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
            // This local variable is the per-brand fee view from the inflated row, not the
            // activity's tvDeliverFee field, which it hides inside this loop.
            TextView tvDeliverFee = (TextView) view.findViewById(R.id.tv_deliver_fee);
            LinearLayout llProduct = (LinearLayout) view.findViewById(R.id.ll_product);
            tvBrandName.setText(menu.getBrandname());
            tvDeliverFee.setText("￥" + menu.getDelivermoney());

            // Each product row goes into its own brand's ll_product container, not into llMenu.
            for (OrderDetailModel.BrandBean.ProductBean product : menu.getProducts()) {
                View productView = getLayoutInflater().inflate(R.layout.item_product, null);
                TextView tvProductName = (TextView) productView.findViewById(R.id.tv_product_name);
                TextView tvCount = (TextView) productView.findViewById(R.id.tv_count);
                TextView tvMoney = (TextView) productView.findViewById(R.id.tv_money);
                tvProductName.setText(product.getName());
                tvCount.setText("x" + product.getAmount());
                tvMoney.setText("￥" + product.getMoney());
                llProduct.addView(productView);
            }

            llMenu.addView(view);
        }
    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // Resets the views to the loading state before the request is sent again.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);

        loadOrderDetail();
    }
}
