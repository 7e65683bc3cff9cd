/*
 * Loads one application's detail, shows it and sends the operator's decision. initView reads the
 * intent extras and calls getData, whose callback stores the response in detail and reveals the
 * content. Pass and refuse both depend on detail, so they do nothing until a load has succeeded. A
 * successful submission posts an EventBus event and closes the screen.
 */
package com.pelralia.operator.shop.apply;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.model.ShopAuditDetail;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.net.StringKeyCallback;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Shows one application: a shop application ("tag" "1", id in "shop_id") or a brand application
 * (id in "brand_id"). Opened from the audit list, it lets the operator pass or refuse it; opened
 * from the operator's own applications ("from_normal"), it only shows it.
 */
public class ShopAuditDetailActivity extends BaseActivity implements View.OnClickListener {

    private ContentLoadingProgressBar mProgressBar;
    private View mLayoutContent;
    private TextView mTvRetry;
    private EditText mEtRemark;
    /**
     * Holds the "tag" extra. Only the exact String "1" selects the shop path; any other value,
     * including null, selects the brand path.
     */
    private String type;
    private String shopApplyId;
    private String restaurantId;
    /**
     * Null until the first successful load. onClick checks it before submitting, because
     * submitAction reads salesman_id from it.
     */
    private ShopAuditDetail detail;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_audit_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressBar = (ContentLoadingProgressBar) findViewById(R.id.pb_loading);
        mLayoutContent = findViewById(R.id.ll_content);
        mTvRetry = (TextView) findViewById(R.id.tv_retry);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mTvRetry.setOnClickListener(this);
        findViewById(R.id.btn_pass).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        type = getIntent().getStringExtra("tag");
        shopApplyId = getIntent().getStringExtra("shop_id");
        restaurantId = getIntent().getStringExtra("brand_id");
        // On a read-only entry the action row is removed, and nothing later makes it visible
        // again.
        if (getIntent().getBooleanExtra("from_normal", false)) {
            findViewById(R.id.ll_action).setVisibility(View.GONE);
        }
        getData();
    }

    public void getData() {
        ObjectCallback<ShopAuditDetail> callback = new ObjectCallback<ShopAuditDetail>(getApplicationContext(), ShopAuditDetail.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Retry appears only if nothing has been shown yet, so content that is already
                // visible stays in place.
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
            public void onSuccess(ShopAuditDetail response) {
                detail = response;
                ((TextView) findViewById(R.id.tv_name)).setText("1".equals(type)
                        ? "店名：" + detail.getShop_name() : "品牌名：" + detail.getBrand_name());
                ((TextView) findViewById(R.id.tv_status)).setText(detail.getStatus_label());
                ((TextView) findViewById(R.id.tv_boss_name)).setText(detail.getBoss_name());
                ((TextView) findViewById(R.id.tv_boss_mobile)).setText(detail.getBoss_mobile());
                ((TextView) findViewById(R.id.tv_boss_address)).setText(detail.getBoss_address());
                mLayoutContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Hidden in onAfter and not in each outcome handler, so the spinner is cleared in
                // one place.
                mProgressBar.setVisibility(View.GONE);
            }
        };
        // Falls back to -1 when no operator_id is stored; the cast assumes the stored value is an
        // Integer.
        int clerkId = (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        // Example: tag "1" with shop_id "12" calls getScheduleDetail with "12"; a null tag or "2"
        // calls getRestaurantScheduleDetail with the brand_id extra.
        if ("1".equals(type)) {
            api.getScheduleDetail(tag, clerkId, shopApplyId, callback);
        } else {
            api.getRestaurantScheduleDetail(tag, clerkId, restaurantId, callback);
        }
    }

    /**
     * @param actionType "1" passes the application, "2" refuses it
     */
    private void submitAction(String actionType) {
        LoadingHelper.show(this, "正在提交...");
        // An absent shop_id or brand_id extra leaves its id null, and it is sent as an empty
        // string. The remark is trimmed, so input of only spaces is sent as an empty string.
        api.submitShopAction(tag, (Integer) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1),
                shopApplyId == null ? "" : shopApplyId, restaurantId == null ? "" : restaurantId, actionType,
                mEtRemark.getText().toString().trim(), detail.getSalesman_id(),
                new StringKeyCallback(getApplicationContext(), "message") {
                    @Override
                    public void onSuccess(String message) {
                        ToastUtil.show(getApplicationContext(), message);
                        // Posts an IdNamePair holding 6 and the server message on the default
                        // EventBus before finishing, so subscribers elsewhere can react to the
                        // decision.
                        EventBus.getDefault().post(new IdNamePair(6, message));
                        // The screen closes only here, so after a failed submission it stays open
                        // and the operator can try again.
                        finish();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingHelper.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retry:
                // Shows the spinner again and hides retry before reloading, because the error
                // handlers only reveal retry and never restore the spinner.
                mProgressBar.setVisibility(View.VISIBLE);
                mTvRetry.setVisibility(View.GONE);
                getData();
                break;
            case R.id.btn_pass:
                // Example: a tap on pass before the first load finishes leaves detail null, so
                // nothing is sent.
                if (detail != null) submitAction("1");
                break;
            case R.id.btn_refuse:
                if (detail != null) submitAction("2");
                break;
            default:
                break;
        }
    }
}
