/*
 * Connects SaleRankActivity's view fields to views found in a given root and routes clicks on the
 * retry label to target.retry. The constructor assigns each looked-up view to the target's field.
 * unbind nulls those fields and removes the listener, and it may run only once.
 */
package com.pelralia.operator.me;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class SaleRankActivity_ViewBinding<T extends SaleRankActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  protected T target;

  /**
   * Held so unbind can detach the listener from this view.
   */
  private View retryView;

  public SaleRankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type; the quoted text names the field in the
    // error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_sale_rank_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", LinearLayout.class);
    // Fetched untyped because it backs both a field and the retry click method; castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = view;
    // Repeat clicks are ignored until the main thread finishes handling the current one, so a
    // double tap triggers a single retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mLayoutContent = null;
    target.mTvRetry = null;

    // Detaching the listener drops its reference to target, so the view cannot call retry after
    // unbinding.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
