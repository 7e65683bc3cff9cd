/*
 * Connects a DeductActivity to its layout. The constructor finds each required view in the source
 * view, stores it in the matching target field, and routes clicks on the retry text to
 * target.retry. unbind clears those fields and removes that click listener. The fields must be
 * bound before the activity uses them. unbind may run only once: a second call finds target null
 * and throws.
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

public class DeductActivity_ViewBinding<T extends DeductActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.mTvRetry so that unbind can still detach the listener after that
     * field has been nulled.
     */
    private View retryView;

    public DeductActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.spinner_city, "field 'spinnerCity'", Spinner.class);
        target.spinnerBrand = Utils.findRequiredViewAsType(source, R.id.spinner_brand, "field 'spinnerBrand'", Spinner.class);
        target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.spinner_month, "field 'spinnerMonth'", Spinner.class);
        // One lookup serves both the field and the click binding, which is why the description
        // names both. If the view is missing, the lookup fails here with that text.
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
        target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
        retryView = view;
        // The debouncing listener suppresses rapid repeated taps, so a quick double tap calls
        // retry once.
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
        target.llContent = null;
        target.mRefreshLayout = null;
        target.spinnerCity = null;
        target.spinnerBrand = null;
        target.spinnerMonth = null;
        target.mTvRetry = null;
        target.mRecyclerView = null;

        retryView.setOnClickListener(null);
        retryView = null;

        this.target = null;
    }
}
