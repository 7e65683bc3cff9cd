/*
 * Menu screen that opens the stock search, sale statistics and sale estimate screens from three
 * clickable views. ButterKnife.bind connects the @OnClick handlers after the layout is set, and
 * the action bar shows an up button.
 */
package com.pelralia.operator.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;

public class PersonManageActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_manage);
        // Must follow setContentView, because binding looks up the click targets in the inflated
        // layout.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.tv_stock_search)
    public void toStockSearch(View view){
        startActivity(new Intent(this,StockSearchActivity.class));
    }
    @OnClick(R.id.tv_sale_statistics)
    public void toSaleStatistics(View view){
        startActivity(new Intent(this,SaleStatisticsActivity.class));
    }
    @OnClick(R.id.tv_sale_estimate)
    public void toSaleEstimate(View view){
        startActivity(new Intent(this,SaleEstimateActivity.class));
    }

}
