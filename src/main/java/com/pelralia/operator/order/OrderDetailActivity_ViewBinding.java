/*
 * Connects OrderDetailActivity's annotated fields and its retry handler to views found by id in a
 * source view. The constructor assigns each required view into the target's fields, which are
 * package-private, so this class must stay in the same package. It also attaches a debouncing
 * click listener to tv_retry that calls target.retry. unbind reverses all of this: it clears every
 * field, detaches that listener, and drops the target so a second call fails.
 */
package com.pelralia.operator.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener it added to the retry view.
   */
  private View retryView;

  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id in source and casts it to the given type. The quoted
    // text names the field in the error raised when a view is missing.
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.pb_loading, "field 'mProgressBar'");
    // tv_retry is looked up once and used both for the mTvRetry field and for the retry click
    // handler.
    View view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = view;
    // DebouncingOnClickListener passes the click on to the activity's retry method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDeliverTime = Utils.findRequiredViewAsType(source, R.id.tv_deliver_time, "field 'tvDeliverTime'", TextView.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_number, "field 'tvVehicleNumber'", TextView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvDriverMobile = Utils.findRequiredViewAsType(source, R.id.tv_driver_mobile, "field 'tvDriverMobile'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvProductMoney = Utils.findRequiredViewAsType(source, R.id.tv_product_money, "field 'tvProductMoney'", TextView.class);
    target.tvDeliverFee = Utils.findRequiredViewAsType(source, R.id.tv_deliver_fee, "field 'tvDeliverFee'", TextView.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMenu = null;
    target.llContent = null;
    target.mProgressBar = null;
    target.mTvRetry = null;
    target.tvOrderNumber = null;
    target.tvLinkman = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.tvDeliverTime = null;
    target.tvVehicleNumber = null;
    target.tvDriverName = null;
    target.tvDriverMobile = null;
    target.tvStatus = null;
    target.tvProductMoney = null;
    target.tvDeliverFee = null;
    target.tvDiscountMoney = null;
    target.tvSum = null;

    // Removing the listener means a retained retry view no longer calls into the activity.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
