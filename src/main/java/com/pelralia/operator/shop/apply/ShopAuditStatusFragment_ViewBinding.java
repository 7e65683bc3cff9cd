/*
 * Connects ShopAuditStatusFragment's annotated fields to the views of an inflated layout and wires
 * the retry click. The constructor looks up each view by id and casts it to the field's type. It
 * also keeps the retry view so unbind can detach its listener, and unbind nulls every field.
 */
package com.pelralia.operator.shop.apply;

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

public class ShopAuditStatusFragment_ViewBinding<T extends ShopAuditStatusFragment> implements Unbinder {
  protected T target;

  private View retryView;

  public ShopAuditStatusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the layout lacks the id or the
    // view has another type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.spinnerStatus = Utils.findRequiredViewAsType(source, R.id.spinner_status, "field 'spinnerStatus'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    retryView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding one to retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.retry(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind can succeed only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.llContent = null;
    target.mRefreshLayout = null;
    target.spinnerStatus = null;
    target.mTvRetry = null;
    target.mRecyclerView = null;

    // Clearing the listener releases the view's reference to the fragment held by the anonymous
    // listener.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
