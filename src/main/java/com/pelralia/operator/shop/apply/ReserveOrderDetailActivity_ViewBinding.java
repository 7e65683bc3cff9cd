/*
 * Binds the views of ReserveOrderDetailActivity to its fields and routes clicks on the retry text
 * to retry. The constructor looks up each required view by id, and a missing or wrongly typed view
 * throws. unbind clears every bound field and the retry listener, and throws if it is called a
 * second time.
 */
package com.pelralia.operator.shop.apply;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ReserveOrderDetailActivity_ViewBinding<T extends ReserveOrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The retry view is kept so that unbind can remove its listener and drop the reference.
   */
  private View retryView;

  public ReserveOrderDetailActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    // One lookup serves both the mTvRetry field and the retry click binding.
    View tv_retry = Utils.findRequiredView(view, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(tv_retry, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = tv_retry;
    // The debouncing listener ignores rapid repeat taps, so one tap triggers one reload.
    tv_retry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    // In this layout, ll_content is a ScrollView. The typed lookup throws if the view has a
    // different class.
    target.mScrollView = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'mScrollView'", ScrollView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(view, R.id.tv_reserve_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvLinkman = Utils.findRequiredViewAsType(view, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
    target.tvLinkMobile = Utils.findRequiredViewAsType(view, R.id.tv_link_mobile, "field 'tvLinkMobile'", TextView.class);
    target.tvDeliverAddress = Utils.findRequiredViewAsType(view, R.id.tv_deliver_address, "field 'tvDeliverAddress'", TextView.class);
    target.tvDeliverTime = Utils.findRequiredViewAsType(view, R.id.tv_deliver_time, "field 'tvDeliverTime'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(view, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(view, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvDeliverMoney = Utils.findRequiredViewAsType(view, R.id.tv_deliver_money, "field 'tvDeliverMoney'", TextView.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(view, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    // llMenu is the container that fillMenuItems empties and refills with product rows.
    target.llMenu = Utils.findRequiredViewAsType(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mTvRetry = null;
    target.mScrollView = null;
    target.tvOrderNumber = null;
    target.tvLinkman = null;
    target.tvLinkMobile = null;
    target.tvDeliverAddress = null;
    target.tvDeliverTime = null;
    target.tvShopName = null;
    target.tvOrderMoney = null;
    target.tvDeliverMoney = null;
    target.tvDiscountMoney = null;
    target.llMenu = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // to the target.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
