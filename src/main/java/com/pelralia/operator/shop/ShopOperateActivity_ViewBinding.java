/*
 * Binds the views of ShopOperateActivity to its fields and routes clicks on the retry text to
 * retry. The constructor looks up each view by id and stores it in the target. unbind clears those
 * fields, removes the click listener, and may be called only once.
 */
package com.pelralia.operator.shop;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ShopOperateActivity_ViewBinding<T extends ShopOperateActivity> implements Unbinder {
    protected T target;

    /**
     * The retry view is kept here so that unbind can detach its click listener.
     */
    private View retryView;

    public ShopOperateActivity_ViewBinding(final T target, View view) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
        target.mLayoutContent = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'mLayoutContent'", SwipeRefreshLayout.class);
        // The view is looked up once and then used both as the field and as the click source. The
        // description names both, so a missing view produces a clear error.
        View tv_retry = Utils.findRequiredView(view, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
        target.mTvRetry = Utils.castView(tv_retry, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
        retryView = tv_retry;
        // A debouncing listener drops repeated clicks that arrive in quick succession, so a double
        // tap does not start two requests.
        tv_retry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds target already null and throws instead of failing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mProgressBar = null;
        target.mLayoutContent = null;
        target.mTvRetry = null;
        target.mRecyclerView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        this.target = null;
    }
}
