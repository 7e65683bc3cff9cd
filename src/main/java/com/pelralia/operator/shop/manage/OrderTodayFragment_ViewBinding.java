/*
 * Connects OrderTodayFragment to its layout. The constructor looks up each bound view by id in
 * source, casts it and stores it in the matching fragment field, and routes taps on the retry link
 * to retry. unbind reverses this by clearing the fields and the click listener, and it may run
 * only once.
 */
package com.pelralia.operator.shop.manage;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class OrderTodayFragment_ViewBinding<T extends OrderTodayFragment> implements Unbinder {
  protected T target;

  private View viewTvRetry;

  public OrderTodayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if source lacks the id or the view has another
    // type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mllContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mllContent'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The retry view is both a field and a click target, so it is found once, cast for the field
    // and kept in viewTvRetry so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    viewTvRetry = view;
    // DebouncingOnClickListener drops a tap that follows another too quickly, so a double tap
    // starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_status, "field 'mSpinner'", Spinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mllContent = null;
    target.mSwipeRefreshLayout = null;
    target.mTvRetry = null;
    target.mSpinner = null;
    target.mRecyclerView = null;

    viewTvRetry.setOnClickListener(null);
    viewTvRetry = null;

    this.target = null;
  }
}
