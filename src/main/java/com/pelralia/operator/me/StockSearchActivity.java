/*
 * Shows stock products for one store, with a spinner to switch between the stores listed in the
 * response. initView binds views, attaches the list adapter and refresh listener, then calls
 * getData for the operator's default store. Later loads go through requestData with the storeId
 * field, triggered by picking another store or by pull-to-refresh. Both requests refill the shared
 * products list in place and rebuild the spinner from the response's store list. The retry button
 * reappears only when no content has been shown yet.
 */
package com.pelralia.operator.me;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.me.adapter.StockAdapter;
import com.pelralia.operator.model.StockModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class StockSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.spinner_store)
    Spinner spinnerStore;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;

    /**
     * Shared with StockAdapter by reference; each response clears and refills this same list
     * instead of replacing it, so the adapter keeps seeing the current data.
     */
    private List<StockModel.StockProduct> products = new ArrayList<>();
    private StockAdapter adapter;
    /**
     * The latest response. The spinner listener reads its store list to map a position to an id,
     * so it must be set before a selection is handled.
     */
    private StockModel storeModel;
    /**
     * Id of the store currently shown. It starts empty, is taken from the first response, and
     * after that changes only when a different store is picked in the spinner.
     */
    private String storeId = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stock_search);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new StockAdapter(getApplicationContext(), products);
        mRecyclerView.setAdapter(adapter);

        spinnerStore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // reload only when another store was picked
                String newId = getStoreIds(storeModel.getStore_list()).get(position);
                // Setting the adapter and selection after each response makes the spinner report a
                // selection again. Comparing against storeId keeps that echo from starting another
                // request, so only a different store triggers a reload. Example: the response's
                // store sits at position 2 and storeId already holds its id, so nothing is
                // requested.
                if(!storeId.equals(newId)) {
                    storeId = newId;
                    requestData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getData();
    }

    /**
     * Names and ids are built from the same list in the same order, so one spinner position
     * indexes both. getStoreNames feeds the spinner, and getStoreIds maps a position back to an
     * id.
     */
    private List<String> getStoreNames(List<StockModel.StoreBean> list){
        List<String> names = new ArrayList<>();
        for (StockModel.StoreBean bean : list) {
            names.add(bean.getStore_name());
        }
        return names;
    }

    private List<String> getStoreIds(List<StockModel.StoreBean> list){
        List<String> ids = new ArrayList<>();
        for (StockModel.StoreBean bean : list) {
            ids.add(bean.getStore_id());
        }
        return ids;
    }

    /**
     * Loads the default view for the operator, identified by the operator_id preference with -1 as
     * the fallback. Unlike requestData, it sends no store id and takes storeId from the response.
     */
    public void getData() {
        api.getStoreStock(tag, (int)PrefsUtil.getValue(getApplicationContext(),"operator_id",-1),
                new ObjectCallback<StockModel>(getApplicationContext(), StockModel.class){
                    @Override
                    public void onSuccess(StockModel object) {
                        storeModel = object;
                        products.clear();
                        products.addAll(object.getProducts());
                        adapter.notifyDataSetChanged();
                        storeId = object.getStore_id();

                        spinnerStore.setAdapter(new ArrayAdapter<String>(StockSearchActivity.this,
                                R.layout.spinner_item, R.id.tv_name, getStoreNames(object.getStore_list())));
                        // The selection index comes from looking up storeId in an id list built
                        // from the same store list that supplied the spinner's names.
                        spinnerStore.setSelection(getStoreIds(object.getStore_list()).indexOf(storeId));
                        // Making the content visible marks that data has loaded at least once; the
                        // error handlers below check this to decide whether to offer retry.
                        llContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        super.onError(call, exception, id);
                        // A failure after content is already on screen leaves the old data in
                        // place and shows no retry button.
                        if(llContent.getVisibility() != View.VISIBLE){
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        if(llContent.getVisibility() != View.VISIBLE){
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // This final step clears both the initial progress bar and the
                        // pull-to-refresh indicator, whichever of them started the load.
                        mProgressBar.setVisibility(View.GONE);
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * loading chooses whether a blocking loading dialog is shown: true for a spinner pick, false
     * for pull-to-refresh, which already shows its own indicator.
     */
    public void requestData(boolean loading) {
        api.getStoreStockById(tag, (int) PrefsUtil.getValue(getApplicationContext(),"operator_id",-1), storeId,
                new ObjectCallback<StockModel>(getApplicationContext(), StockModel.class){
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(loading){
                            LoadingHelper.show(StockSearchActivity.this,getString(R.string.dialog_loading_text));
                        }
                    }

                    @Override
                    public void onSuccess(StockModel object) {
                        storeModel = object;
                        products.clear();
                        products.addAll(object.getProducts());
                        adapter.notifyDataSetChanged();
                        List<StockModel.StoreBean> list = object.getStore_list();
                        spinnerStore.setAdapter(new ArrayAdapter<String>(StockSearchActivity.this,
                                R.layout.spinner_item, R.id.tv_name, getStoreNames(list)));
                        spinnerStore.setSelection(getStoreIds(list).indexOf(storeId));
                        llContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        super.onError(call, exception, id);
                        if(llContent.getVisibility() != View.VISIBLE){
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        if(llContent.getVisibility() != View.VISIBLE){
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mProgressBar.setVisibility(View.GONE);
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // Dismisses the dialog only when onBefore showed it, so show and dismiss
                        // stay paired.
                        if(loading){
                            LoadingHelper.dismiss();
                        }
                    }
                });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }
}
