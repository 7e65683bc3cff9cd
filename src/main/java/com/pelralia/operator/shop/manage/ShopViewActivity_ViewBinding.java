/*
 * Connects ShopViewActivity's annotated fields to views found under a given root and routes the
 * retry and apply clicks to retry and submit. The constructor looks up each id and fails with a
 * message naming the field if a view is missing or of the wrong type. unbind clears those fields
 * and both click listeners so the views can be released; a second call throws because target is
 * already null.
 */
package com.pelralia.operator.shop.manage;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelralia.operator.R;

public class ShopViewActivity_ViewBinding<T extends ShopViewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the retry click listener.
   */
  private View retryView;

  /**
   * Kept so unbind can remove the apply click listener.
   */
  private View applyView;

  public ShopViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = view;
    // The debouncing listener collapses rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'submit'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", Button.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.mSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomsheet, "field 'mSheetLayout'", BottomSheetLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mLayoutContent = null;
    target.mTvRetry = null;
    target.mRecyclerView = null;
    target.mTvStationName = null;
    target.mTvBrandName = null;
    target.mBtnApply = null;
    target.mSheetLayout = null;

    retryView.setOnClickListener(null);
    retryView = null;
    applyView.setOnClickListener(null);
    applyView = null;

    this.target = null;
  }
}
