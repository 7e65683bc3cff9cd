/*
 * Connects the fragment's annotated fields to the views in an inflated layout, and undoes that
 * connection. The constructor looks up each id in source as a required view of the expected type,
 * stores it on target and routes clicks on tv_retry to target.retry. Unbind nulls those fields,
 * removes that click listener and clears target, so a second unbind throws IllegalStateException.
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

public class ShopManageFragment_ViewBinding<T extends ShopManageFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener it set.
     */
    private View retryView;

    public ShopManageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
        target.mllContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mllContent'", LinearLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        // Looked up once and used both as the mTvRetry field and as the click source, which is why
        // the description names both.
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
        target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
        retryView = view;
        // DebouncingOnClickListener lets a burst of rapid clicks trigger retry only once.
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
        // Guards against unbinding twice, since this.target is cleared at the end.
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
