/*
 * Shows the operator's order deductions as a list that ends with a totals row, filtered by city,
 * brand and month spinners. fetchData does the first load. It fills the list, builds the three
 * spinners from the response, selects the ids the server returned, and reveals the content. Each
 * spinner change that picks a different id, as well as each swipe refresh, calls requestData,
 * which refills only the list and the selected ids. cityId, brandId, monthValue and model are
 * shared by the listeners and both requests. A retry link appears only while the first load has
 * not yet succeeded.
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
import com.pelralia.operator.me.adapter.DeductAdapter;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.model.DeductModel;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class DeductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.spinner_city)
    Spinner spinnerCity;
    @BindView(R.id.spinner_brand)
    Spinner spinnerBrand;
    @BindView(R.id.spinner_month)
    Spinner spinnerMonth;

    /**
     * The current filter values sent with every requestData call. fetchData's success sets them
     * first, and requestData's success overwrites them with whatever the server echoes back.
     */
    private String cityId;
    private String brandId;
    private String monthValue;

    private DeductAdapter adapter;

    /**
     * The latest response. The spinner listeners map a selected position to an id through its
     * city, brand and month lists.
     */
    private DeductModel model;

    /**
     * The list handed to the adapter in initView. Both requests clear and refill this same object
     * in place and then notify the adapter, rather than replacing it.
     */
    private List<DeductModel.OrderBean> orders = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deduct);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new DeductAdapter(getApplicationContext(), orders);
        mRecyclerView.setAdapter(adapter);


        // The listener reads model and cityId, and fetchData's success assigns both before this
        // spinner receives an adapter. Because cityId is set to the server's id before
        // setSelection, the selection event that follows finds equal ids and starts no extra
        // request.
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lines up with the ids because the names shown and the ids here are
                // built from the same city list in the same order.
                String targetCityId = toCityIds(model.getCitys()).get(i);
                if (!cityId.equals(targetCityId)) {
                    cityId = targetCityId;
                    requestData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern for brands: only a change to a different brand id triggers a reload
                // with the loading dialog.
                String targetBrandId = toBrandIds(model.getBrands()).get(i);
                if (!brandId.equals(targetBrandId)) {
                    brandId = targetBrandId;
                    requestData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Months are plain strings, so the position indexes the month list directly, with
                // no id lookup.
                String targetMonthValue = model.getMonths().get(i);
                if (!monthValue.equals(targetMonthValue)) {
                    monthValue = targetMonthValue;
                    requestData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only the first full load runs here; later reloads come from the spinner listeners, swipe
        // refresh, or the retry link.
        fetchData();
    }

    /**
     * Each helper copies one field per element into a new list in input order. An empty input
     * gives an empty list.
     */
    private List<String> toCityNames(List<DeductModel.City> cities) {
        List<String> cityNames = new ArrayList<>();
        for (DeductModel.City city : cities) {
            cityNames.add(city.getName());
        }
        return cityNames;
    }

    private List<String> toCityIds(List<DeductModel.City> cities) {
        List<String> cityIds = new ArrayList<>();
        for (DeductModel.City city : cities) {
            cityIds.add(city.getId());
        }
        return cityIds;
    }

    private List<String> toBrandNames(List<DeductModel.Brand> brands) {
        List<String> brandNames = new ArrayList<>();
        for (DeductModel.Brand brand : brands) {
            brandNames.add(brand.getName());
        }
        return brandNames;
    }

    private List<String> toBrandIds(List<DeductModel.Brand> brands) {
        List<String> brandIds = new ArrayList<>();
        for (DeductModel.Brand brand : brands) {
            brandIds.add(brand.getId());
        }
        return brandIds;
    }

    /**
     * Loads the full screen for the stored operator id, or -1 if none was stored. On success it
     * builds the list and all three spinners; on failure it offers retry if nothing has been shown
     * yet.
     */
    public void fetchData() {
        api.getFoodMoneyDetail(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), new ObjectCallback<DeductModel>(getApplicationContext(), DeductModel.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Retry appears only when content was never shown. Once a load has succeeded, a
                // later failure leaves the old content visible instead.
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

            @Override
            public void onSuccess(DeductModel deductModel) {
                model = deductModel;

                orders.clear();
                orders.addAll(deductModel.getOrders());
                // totals row at the end of the list
                orders.add(new DeductModel.OrderBean("", "合计", "共" + deductModel.getTotal_ordernum() + "单", deductModel.getTotal_money()));
                adapter.notifyDataSetChanged();


                cityId = deductModel.getCity_id();
                List<DeductModel.City> cities = deductModel.getCitys();
                spinnerCity.setAdapter(new ArrayAdapter<>(DeductActivity.this, R.layout.spinner_item, R.id.tv_name, toCityNames(cities)));
                // indexOf maps the server's selected id to its spinner position; the same pattern
                // follows for brand and month.
                spinnerCity.setSelection(toCityIds(cities).indexOf(cityId));

                brandId = deductModel.getBrand_id();
                List<DeductModel.Brand> brands = deductModel.getBrands();
                spinnerBrand.setAdapter(new ArrayAdapter<>(DeductActivity.this, R.layout.spinner_item, R.id.tv_name, toBrandNames(brands)));
                spinnerBrand.setSelection(toBrandIds(brands).indexOf(brandId));

                monthValue = deductModel.getMonth();
                spinnerMonth.setAdapter(new ArrayAdapter<>(DeductActivity.this, R.layout.spinner_item, R.id.tv_name, deductModel.getMonths()));
                spinnerMonth.setSelection(deductModel.getMonths().indexOf(monthValue));

                // Making the content visible here also marks the first load as done, which the
                // error handlers check before showing retry.
                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Reloads the list for the current cityId, brandId and monthValue. isShowDialog controls
     * whether a blocking loading dialog covers the request; onAfter dismisses it only when it was
     * shown. The spinners' adapters are not rebuilt, only the stored ids and model change.
     */
    public void requestData(final boolean isShowDialog) {
        api.getFoodMoneyDetailByMonth(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), cityId, brandId, monthValue, new ObjectCallback<DeductModel>(getApplicationContext(), DeductModel.class) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (isShowDialog) {
                    LoadingHelper.show(DeductActivity.this, getString(R.string.dialog_loading_text));
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (isShowDialog) {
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

            @Override
            public void onSuccess(DeductModel deductModel) {
                model = deductModel;

                orders.clear();
                orders.addAll(deductModel.getOrders());
                // totals row at the end of the list
                orders.add(new DeductModel.OrderBean("", "合计", "共" + deductModel.getTotal_ordernum() + "单", deductModel.getTotal_money()));
                adapter.notifyDataSetChanged();

                // The stored filters take the values the server returns, so the next spinner
                // comparison uses the server's view of the current selection.
                cityId = deductModel.getCity_id();
                brandId = deductModel.getBrand_id();
                monthValue = deductModel.getMonth();
            }
        });
    }

    /**
     * A swipe refresh already shows its own indicator, so the dialog is skipped; onAfter clears
     * the refreshing state.
     */
    @Override
    public void onRefresh() {
        requestData(false);
    }

    /**
     * Shows the progress bar, hides the retry link, and repeats the full first load, including
     * rebuilding the spinners.
     */
    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        fetchData();
    }
}
