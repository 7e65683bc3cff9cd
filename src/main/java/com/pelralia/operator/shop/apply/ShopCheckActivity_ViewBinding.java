/*
 * Binds ShopCheckActivity's fields to the views of a given layout and routes clicks on the retry
 * text to its retry method. unbind clears the fields and the click listener, and throws if called
 * a second time.
 */
package com.pelralia.operator.shop.apply;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ShopCheckActivity_ViewBinding<T extends ShopCheckActivity> implements Unbinder {
  protected T target;

  private View retryView;

  public ShopCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing from the layout or the
    // view has another type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    // Kept separately because unbind nulls target.mTvRetry but still needs this view to remove its
    // listener.
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.retry(clickedView);
      }
    });
    // The empty-state layout must sit in the same layout as the list, or this lookup throws.
    target.emptyRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_empty, "field 'emptyRefresh'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mRefreshLayout = null;
    target.mTvRetry = null;
    target.emptyRefresh = null;
    target.mListView = null;

    // Removing the listener drops the view's reference to the activity held through the anonymous
    // listener.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
