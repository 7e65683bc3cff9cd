/*
 * Binds the progress bar, retry text and RecyclerView of ReserveOrderListActivity, and sends retry
 * clicks to its retry method. unbind reverses each binding once and throws on a repeated call.
 */
package com.pelralia.operator.shop.apply;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ReserveOrderListActivity_ViewBinding<T extends ReserveOrderListActivity> implements Unbinder {
  protected T target;

  private View retryView;

  public ReserveOrderListActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    // The retry view is found once and serves both as the mTvRetry field and as the click source.
    View tv_retry = Utils.findRequiredView(view, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(tv_retry, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = tv_retry;
    tv_retry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mTvRetry = null;
    target.mRecyclerView = null;

    // The click listener is detached so the retry view no longer holds the activity.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
