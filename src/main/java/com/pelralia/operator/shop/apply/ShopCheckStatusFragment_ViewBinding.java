/*
 * Connects a ShopCheckStatusFragment to its inflated views. The constructor finds four required
 * views by id, stores them in the fragment's fields and sends clicks on the retry text to retry().
 * unbind clears the fields and the listener, and because it also nulls target, a second call
 * throws.
 */
package com.pelralia.operator.shop.apply;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ShopCheckStatusFragment_ViewBinding<T extends ShopCheckStatusFragment> implements Unbinder {
  protected T target;

  private View retryView;

  public ShopCheckStatusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", SwipeRefreshLayout.class);
    // The retry view is looked up once and serves both as the mTvRetry field and as the click
    // target. The description names both so that a missing view produces a clear error.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    // Kept so that unbind can take the click listener off this view.
    retryView = view;
    // Uses ButterKnife's debouncing listener, which lets a click through only after its re-enable
    // message has run, so quick repeated taps call retry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mLayoutContent = null;
    target.mTvRetry = null;
    target.mRecyclerView = null;

    // Removing the listener drops its reference to the fragment along with the view field.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
