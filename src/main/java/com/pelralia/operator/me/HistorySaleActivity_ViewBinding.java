/*
 * Links a HistorySaleActivity to its layout. The constructor assigns the title, list, progress
 * bar, content layout and retry fields from the source view and sends retry clicks to
 * target.retry. unbind clears those fields and detaches the listener. initView calls bind before
 * using any of these fields, and unbind may be called only once.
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

public class HistorySaleActivity_ViewBinding<T extends HistorySaleActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the clicked view itself, so the listener can still be removed in unbind after
     * target.mTvRetry has been nulled.
     */
    private View retryView;

    public HistorySaleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_history_sale_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
        target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
        retryView = view;
        // Debounced, so a burst of taps triggers retry, and its reload, once.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mLayoutContent = null;
        target.mTvRetry = null;

        retryView.setOnClickListener(null);
        retryView = null;

        this.target = null;
    }
}
