/*
 * Connects SearchOrderActivity to its views. The constructor finds each bound view by id in
 * source, stores it in the activity field, and attaches click handlers that call retry for the
 * retry link and cancel for the cancel control. unbind clears those fields and both listeners, and
 * it may run only once.
 */
package com.pelralia.operator.shop.manage;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class SearchOrderActivity_ViewBinding<T extends SearchOrderActivity> implements Unbinder {
  protected T target;

  private View viewTvRetry;

  private View viewRlCancel;

  public SearchOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ContentLoadingProgressBar.class);
    // This view is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'retry'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    viewTvRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'lvOrder'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AutoCompleteTextView.class);
    // The cancel control has no field; it is kept only in viewRlCancel so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'cancel'");
    viewRlCancel = view;
    // Debounced like the retry link, so a double tap calls cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbLoading = null;
    target.tvRetry = null;
    target.lvOrder = null;
    target.etSearch = null;

    viewTvRetry.setOnClickListener(null);
    viewTvRetry = null;
    viewRlCancel.setOnClickListener(null);
    viewRlCancel = null;

    this.target = null;
  }
}
