/*
 * Binds the month order list's spinner, list, progress bar, retry text, content container and
 * swipe layout into an OrderMonthFragment's fields, and routes retry-text clicks to its retry
 * method. The constructor fails at bind time if a required view is missing or of another type.
 * unbind nulls every field, detaches the retry listener, and refuses a second call.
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

public class OrderMonthFragment_ViewBinding<T extends OrderMonthFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on the retry text.
   */
  private View retryView;

  public OrderMonthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mllContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mllContent'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // One lookup serves both the mTvRetry field and the retry click handler. The view is then cast
    // to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = view;
    // Butter Knife's debouncing listener ignores a click that follows too soon after another, so
    // one quick double tap starts a single reload.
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
    // target is nulled at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mllContent = null;
    target.mSwipeRefreshLayout = null;
    target.mTvRetry = null;
    target.mSpinner = null;
    target.mRecyclerView = null;

    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
