/*
 * Connects a ShopStatusFragment's four view fields to views inside source, looking each one up by
 * id and failing if it is missing or of the wrong type. The retry view is also given a debouncing
 * click listener that calls the fragment's retry method. unbind reverses this by nulling the
 * fields, detaching the listener and dropping the target.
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

public class ShopStatusFragment_ViewBinding<T extends ShopStatusFragment> implements Unbinder {
    protected T target;

    private View retryView;

    public ShopStatusFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", SwipeRefreshLayout.class);
        View view;
        // A single lookup serves both the mTvRetry field and the retry click handler, and the
        // description string names both for error messages.
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
        target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
        // Keeping the view lets unbind remove its click listener after the fragment's field has
        // been nulled.
        retryView = view;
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
        // A second unbind, or one after a failed bind, throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mProgressBar = null;
        target.mLayoutContent = null;
        target.mTvRetry = null;
        target.mRecyclerView = null;

        retryView.setOnClickListener(null);
        retryView = null;

        this.target = null;
    }
}
