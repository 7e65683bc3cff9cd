/*
 * Base for the app's fragments: it fetches the shared ClerkApi in onCreate, takes its view from
 * the subclass through createContentView, and holds off loadData until the fragment is first shown
 * to the user. As in the activity base, requests tagged with the class name are cancelled in
 * onStop.
 */
package com.pelralia.operator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.operator.net.ClerkApi;
import com.zhy.http.okhttp.OkHttpUtils;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected ClerkApi api;
    /**
     * Cleared the first time a visible hint arrives, so loadData runs only once per fragment
     * instance even when the pager hides the page and shows it again.
     */
    protected boolean isFirstLoad = true;
    protected String tag = this.getClass().getSimpleName();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ClerkApi.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.d.b.b_2.a("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.d.b.b_2.b("MainScreen");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // load data lazily the first time the page becomes visible
        if (isVisibleToUser && isFirstLoad) {
            isFirstLoad = false;
            loadData();
        }
    }

    @Override
    public void onStop() {
        OkHttpUtils.getInstance().cancelTag(tag);
        super.onStop();
    }
}
