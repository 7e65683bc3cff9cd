/*
 * Connects BrandActivity's view fields to views found under a root view and sends clicks on the
 * retry label to retry(). The constructor fills all four fields. The retry view is kept so that
 * unbind can later remove its click listener. unbind nulls every field and may be called only
 * once.
 */
package com.pelralia.operator.shop.brand;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class BrandActivity_ViewBinding<T extends BrandActivity> implements Unbinder {
  protected T target;

  private View viewRetry;

  public BrandActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The retry label is both a field and a click target, so it is looked up once and then cast,
    // rather than found twice.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    viewRetry = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start two
    // reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retry(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mRefreshLayout = null;
    target.mTvRetry = null;
    target.mRecyclerView = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;

    this.target = null;
  }
}
