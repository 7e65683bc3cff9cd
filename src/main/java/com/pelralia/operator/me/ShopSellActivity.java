/*
 * Lists shop sales for the logged-in operator with city, brand and month spinners, and appends a
 * totals row to the list. fetchData makes the first request, and its response carries both the
 * option lists and the currently chosen city id, brand id and month. These are stored and then
 * selected in the spinners. A spinner change or a pull-to-refresh calls requestData, which sends
 * the three stored values and updates the list and stored values from the reply. The options menu
 * opens ranking or history screens with the stored brand and month. A retry link appears only
 * while no content has been shown.
 */
package com.pelralia.operator.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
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
import com.pelralia.operator.me.adapter.ShopSellAdapter;
import com.pelralia.operator.model.ShopSellModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ShopSellActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.spinner_city)
    Spinner spinnerCity;
    @BindView(R.id.spinner_brand)
    Spinner spinnerBrand;
    @BindView(R.id.spinner_month)
    Spinner spinnerMonth;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Latest response; the spinner listeners map positions to values through its city, brand and
     * month lists.
     */
    private ShopSellModel model;
    /**
     * List handed to the adapter and refilled in place. Its last element is the totals row built
     * on each successful response.
     */
    private List<ShopSellModel.SellBean> sells = new ArrayList<>();
    private ShopSellAdapter sellAdapter;
    /**
     * Null until fetchData succeeds. The spinner listeners call equals on these values, but the
     * spinners get adapters, and so can report selections, only after the values are assigned.
     */
    private String selectedCityId;
    private String selectedBrandId;
    private String selectedMonth;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_sell);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        sellAdapter = new ShopSellAdapter(getApplicationContext(), sells);
        mRecyclerView.setAdapter(sellAdapter);

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Requests only when the city id at the chosen position differs from the stored
                // one, so the selection made by code in fetchData does not trigger a request.
                String city_id = getCityIds(model.getCitys()).get(position);
                if (!selectedCityId.equals(city_id)) {
                    selectedCityId = city_id;
                    requestData(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The brand id at the chosen position triggers a request with a loading dialog
                // only if it differs from the stored id.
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

        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The month at the chosen position is sent only if it differs from the stored
                // month.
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

        fetchData();
    }

    /**
     * Names come out in list order, so position i here matches position i of getCityIds; that is
     * how a spinner position becomes a city id.
     */
    private List<String> getCityNames(List<ShopSellModel.City> citys) {
        List<String> names = new ArrayList<>();
        for (ShopSellModel.City city : citys) {
            names.add(city.getName());
        }
        return names;
    }

    private List<String> getCityIds(List<ShopSellModel.City> citys) {
        List<String> ids = new ArrayList<>();
        for (ShopSellModel.City city : citys) {
            ids.add(city.getId());
        }
        return ids;
    }

    /**
     * Brand names and ids are built the same parallel way as the city lists.
     */
    private List<String> getBrandNames(List<ShopSellModel.Brand> brands) {
        List<String> names = new ArrayList<>();
        for (ShopSellModel.Brand brand : brands) {
            names.add(brand.getName());
        }
        return names;
    }

    private List<String> getBrandIds(List<ShopSellModel.Brand> brands) {
        List<String> ids = new ArrayList<>();
        for (ShopSellModel.Brand brand : brands) {
            ids.add(brand.getId());
        }
        return ids;
    }

    /**
     * First load with only the operator id. The server picks the initial city, brand and month and
     * returns them with the option lists.
     */
    public void fetchData() {
        int operator_id = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        ObjectCallback<ShopSellModel> objectCallback = new ObjectCallback<ShopSellModel>(getApplicationContext(), ShopSellModel.class) {

            @Override
            public void onSuccess(ShopSellModel response) {
                model = response;

                sells.clear();
                sells.addAll(response.getSells());
                // The totals row goes after the per-shop rows, built from the response's shop
                // count for its text and from its order count and money totals.
                String content = "总商户数：" + response.getTotal_shopnum();
                ShopSellModel.SellBean bean = new ShopSellModel.SellBean("合计", content, response.getTotal_ordernum(), response.getTotal_money());
                sells.add(bean);
                sellAdapter.notifyDataSetChanged();

                // Each stored value is assigned before its spinner adapter and selection, so the
                // listener sees an equal value and sends nothing. Example: city ids "1" and "5"
                // with city_id "5" give cityIndex 1, and position 1 maps back to "5".
                selectedCityId = response.getCity_id();
                List<ShopSellModel.City> citys = response.getCitys();
                spinnerCity.setAdapter(new ArrayAdapter(ShopSellActivity.this, R.layout.spinner_item, R.id.tv_name, getCityNames(citys)));
                int cityIndex = getCityIds(citys).indexOf(selectedCityId);
                spinnerCity.setSelection(cityIndex);

                selectedBrandId = response.getBrand_id();
                List<ShopSellModel.Brand> brands = response.getBrands();
                spinnerBrand.setAdapter(new ArrayAdapter(ShopSellActivity.this, R.layout.spinner_item, R.id.tv_name, getBrandNames(brands)));
                int brandIndex = getBrandIds(brands).indexOf(selectedBrandId);
                spinnerBrand.setSelection(brandIndex);

                selectedMonth = response.getMonth();
                spinnerMonth.setAdapter(new ArrayAdapter(ShopSellActivity.this, R.layout.spinner_item, R.id.tv_name, response.getMonths()));
                int monthIndex = response.getMonths().indexOf(selectedMonth);
                spinnerMonth.setSelection(monthIndex);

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
                // Retry is offered only when nothing has been shown yet; after a successful load,
                // a failure keeps the old list.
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
        api.getShopOrderDetail(tag, operator_id, objectCallback);
    }

    /**
     * Requests with the stored city, brand and month. showLoading is true for spinner changes and
     * false for pull-to-refresh, which has its own indicator.
     */
    public void requestData(final boolean showLoading) {
        int operator_id = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        ObjectCallback<ShopSellModel> objectCallback = new ObjectCallback<ShopSellModel>(getApplicationContext(), ShopSellModel.class) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (showLoading) {
                    LoadingHelper.show(ShopSellActivity.this, getString(R.string.dialog_loading_text));
                }
            }

            @Override
            public void onSuccess(ShopSellModel response) {
                model = response;

                sells.clear();
                sells.addAll(response.getSells());
                String content = "总商户数：" + response.getTotal_shopnum();
                ShopSellModel.SellBean bean = new ShopSellModel.SellBean("合计", content, response.getTotal_ordernum(), response.getTotal_money());
                sells.add(bean);
                sellAdapter.notifyDataSetChanged();

                // Only the stored filter values are updated from the reply; the spinner adapters
                // and their positions are not touched here.
                selectedCityId = response.getCity_id();
                selectedBrandId = response.getBrand_id();
                selectedMonth = response.getMonth();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Dismisses the dialog only when onBefore showed one.
                if (showLoading) {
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
        api.getShopOrderDetailByMonth(tag, operator_id, selectedCityId, selectedBrandId, selectedMonth, objectCallback);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shop_sell, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 销售排名（品牌+月份）、历史销售（品牌）：用当前选中的筛选条件打开
        if (item.getItemId() == R.id.rank || item.getItemId() == R.id.history) {
            // Both screens receive the stored brand id and month under the same keys; before the
            // first successful load these extras are null.
            Intent intent = new Intent(this, item.getItemId() == R.id.rank ? SaleRankActivity.class : HistorySaleActivity.class);
            intent.putExtra("key_brand_id", selectedBrandId);
            intent.putExtra("key_date", selectedMonth);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // Shows the progress bar, hides the link and repeats the first load from scratch.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        fetchData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current filters and shows no dialog.
        requestData(false);
    }
}
