/*
 * Binds the sales statistics activity's views. The constructor finds each required view by id in
 * the source view, casts it, and stores it in the activity's fields. It also attaches a debounced
 * click listener to the retry text that calls retry. unbind clears those fields and the listener,
 * and it can run only once because target is nulled at the end.
 */
package com.pelralia.operator.me;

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

public class SaleStatisticsActivity_ViewBinding<T extends SaleStatisticsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the retry view.
   */
  private View retryView;

  public SaleStatisticsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The retry view is looked up once and used both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.spinnerBrand = Utils.findRequiredViewAsType(source, R.id.spinner_brand, "field 'spinnerBrand'", Spinner.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.spinner_month, "field 'spinnerMonth'", Spinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.llContent = null;
    target.mRefreshLayout = null;
    target.mTvRetry = null;
    target.spinnerBrand = null;
    target.spinnerMonth = null;
    target.mRecyclerView = null;

    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
