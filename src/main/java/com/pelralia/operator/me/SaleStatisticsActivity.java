/*
 * Shows per-product sales statistics for the logged-in operator, filtered by a brand spinner and a
 * month spinner. getData makes the first request, fills the product list, builds both spinners and
 * selects their first entries. After that, changing either spinner or pulling to refresh calls
 * requestData, which sends the stored brand id and month and restores the spinner positions from
 * the new response. The stored brand id and month are shared state that each spinner listener
 * compares against, so selections made by code do not trigger another request. A retry link
 * appears only while no content has been shown.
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
import com.pelralia.operator.me.adapter.SaleStatisticsAdapter;
import com.pelralia.operator.model.SaleStatisticsModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 销售统计
 */
public class SaleStatisticsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.spinner_brand)
    Spinner spinnerBrand;
    @BindView(R.id.spinner_month)
    Spinner spinnerMonth;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Latest server response. The spinner listeners read its brand and month lists to turn a
     * position into a value, so it is assigned before any spinner adapter is installed.
     */
    private SaleStatisticsModel model;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never replaced, and
     * the adapter is then notified.
     */
    private List<SaleStatisticsModel.SaleProduct> products = new ArrayList<>();
    private SaleStatisticsAdapter saleAdapter;
    /**
     * Current filter values sent by requestData. They start empty and hold the first brand id and
     * first month once getData succeeds.
     */
    private String selectedBrandId = "";
    private String selectedMonth = "";


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_statistics);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        saleAdapter = new SaleStatisticsAdapter(getApplicationContext(), products);
        mRecyclerView.setAdapter(saleAdapter);

        // Maps the chosen position to a brand id through the parallel id list. Example: brands
        // with ids "3" and "7", stored "3"; picking position 1 yields "7", which differs, so it is
        // stored and a request with a loading dialog is sent. Reselecting the current brand,
        // including the selection code makes after each response, sends nothing.
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String brand_id = getBrandIds(model.getBrands()).get(position);
                if (!selectedBrandId.equals(brand_id)) {
                    selectedBrandId = brand_id;
                    requestData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same rule for months: a request goes out only when the month at the chosen position
        // differs from the stored one.
        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String month = model.getMonths().get(position);
                if (!selectedMonth.equals(month)) {
                    selectedMonth = month;
                    requestData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The first load runs before either spinner has an adapter, so no listener can fire before
        // model is set.
        getData();
    }

    /**
     * Names come out in list order, so spinner position i matches position i of getBrandIds.
     */
    private List<String> getBrandNames(List<SaleStatisticsModel.BrandBean> data) {
        List<String> names = new ArrayList<>();
        for (SaleStatisticsModel.BrandBean brandBean : data) {
            names.add(brandBean.getBrand_name());
        }
        return names;
    }

    private List<String> getBrandIds(List<SaleStatisticsModel.BrandBean> data) {
        List<String> ids = new ArrayList<>();
        for (SaleStatisticsModel.BrandBean brandBean : data) {
            ids.add(brandBean.getBrand_id());
        }
        return ids;
    }

    /**
     * Initial request with only the operator id; the reply supplies the brand and month lists, and
     * their first entries become the current filter.
     */
    public void getData() {
        // -1 is the default passed for a missing stored operator id.
        int operator_id = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        ObjectCallback<SaleStatisticsModel> objectCallback = new ObjectCallback<SaleStatisticsModel>(getApplicationContext(), SaleStatisticsModel.class) {

            @Override
            public void onSuccess(SaleStatisticsModel response) {
                // Set first because the spinner listeners read model as soon as the adapters and
                // selections below are applied.
                model = response;

                products.clear();
                products.addAll(response.getPdata());
                saleAdapter.notifyDataSetChanged();

                List<SaleStatisticsModel.BrandBean> brands = response.getBrands();
                List<String> months = response.getMonths();
                // The stored values are set to element 0 before the adapters and setSelection(0),
                // so when the listeners report position 0 the values already match and no second
                // request is sent. Element 0 is read, so the response is expected to carry at
                // least one brand and one month.
                selectedBrandId = brands.get(0).getBrand_id();
                selectedMonth = months.get(0);
                spinnerBrand.setAdapter(new ArrayAdapter(SaleStatisticsActivity.this, R.layout.spinner_item, R.id.tv_name, getBrandNames(brands)));
                spinnerMonth.setAdapter(new ArrayAdapter(SaleStatisticsActivity.this, R.layout.spinner_item, R.id.tv_name, months));
                spinnerBrand.setSelection(0);
                spinnerMonth.setSelection(0);
                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Hides the initial progress bar and stops the pull-to-refresh animation if one is
                // running.
                mProgressBar.setVisibility(View.GONE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The retry link is shown only if content was never displayed; otherwise the
                // earlier data stays on screen.
                if (llContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (llContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }
        };
        api.getSellBill(tag, operator_id, objectCallback);
    }

    /**
     * Reloads for the stored brand id and month. loading is true for spinner changes, which show a
     * modal dialog, and false for pull-to-refresh, which uses its own indicator.
     */
    public void requestData(final boolean loading) {
        int operator_id = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        ObjectCallback<SaleStatisticsModel> objectCallback = new ObjectCallback<SaleStatisticsModel>(getApplicationContext(), SaleStatisticsModel.class) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (loading) {
                    LoadingHelper.show(SaleStatisticsActivity.this, getString(R.string.dialog_loading_text));
                }
            }

            @Override
            public void onSuccess(SaleStatisticsModel response) {
                model = response;

                products.clear();
                products.addAll(response.getPdata());
                saleAdapter.notifyDataSetChanged();

                List<SaleStatisticsModel.BrandBean> brands = response.getBrands();
                List<String> months = response.getMonths();
                spinnerBrand.setAdapter(new ArrayAdapter(SaleStatisticsActivity.this, R.layout.spinner_item, R.id.tv_name, getBrandNames(brands)));
                spinnerMonth.setAdapter(new ArrayAdapter(SaleStatisticsActivity.this, R.layout.spinner_item, R.id.tv_name, months));
                // The adapters are rebuilt from the response, then the stored brand and month are
                // located by index so the spinners keep the user's choice. The listeners then see
                // equal values and do not request again.
                int brandIndex = getBrandIds(brands).indexOf(selectedBrandId);
                spinnerBrand.setSelection(brandIndex);
                int monthIndex = months.indexOf(selectedMonth);
                spinnerMonth.setSelection(monthIndex);
                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Dismisses the dialog only when onBefore showed one.
                if (loading) {
                    LoadingHelper.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (llContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                if (llContent.getVisibility() != View.VISIBLE) {
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }
        };
        api.getSellBillByMonth(tag, operator_id, selectedBrandId, selectedMonth, objectCallback);
    }


    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // Brings back the progress bar, hides the link and repeats the full first load.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the current filters without a dialog.
        requestData(false);
    }
}
