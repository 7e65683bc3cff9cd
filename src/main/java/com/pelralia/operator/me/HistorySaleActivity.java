/*
 * Shows one brand's sales history for the stored operator. initView reads the brand id from the
 * intent and calls loadSaleData; on success the title and a RecyclerView of sale rows are filled.
 * Three views form the screen state: the progress bar hides once a call finishes, the content
 * becomes visible only on success, and the retry text appears on failure. Tapping retry shows the
 * bar again and repeats the same request.
 */
package com.pelralia.operator.me;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.model.HistorySale;
import com.pelralia.operator.util.PrefsUtil;

import java.util.List;

import okhttp3.Call;

/**
 * 历史销售
 */

public class HistorySaleActivity extends BaseActivity {

    @BindView(R.id.tv_history_sale_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    /**
     * Read once from the "key_brand_id" extra and sent unchanged; it is null if the starting
     * intent did not carry it.
     */
    private String brandId;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_sale);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        brandId = getIntent().getStringExtra("key_brand_id");

        loadSaleData();
    }

    private void loadSaleData() {
        // Uses -1 when no operator id is stored.
        int operatorId = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        api.getSalesmanHistory(this.tag, operatorId, brandId, new ObjectCallback<HistorySale>(getApplicationContext(), HistorySale.class) {
            @Override
            public void onSuccess(HistorySale historySale) {
                // A new adapter is built for each successful load, so a retry replaces the rows
                // instead of appending to them.
                mTvTitle.setText(historySale.getBrandname());
                mRecyclerView.setAdapter(new SaleDataAdapter(historySale.getSaledata()));
                mLayoutContent.setVisibility(View.VISIBLE);
            }

            // Both failure paths only reveal the retry text; the content layout stays as it was,
            // which means hidden if nothing has loaded yet.
            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                mTvRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mTvRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Hides the progress bar once the call has finished, leaving the content visible
                // after a success or the retry text after a failure.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // Puts the views back into the loading state before re-requesting, so the callbacks'
        // visibility rules apply again to the new call.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadSaleData();
    }

    /**
     * Adapter over the rows returned by the server; a null list shows zero rows through
     * getItemCount.
     */
    class SaleDataAdapter extends RecyclerView.Adapter<SaleDataAdapter.SaleViewHolder> {

        private List<HistorySale.SaledataBean> saleData;

        public SaleDataAdapter(List<HistorySale.SaledataBean> saleData) {
            this.saleData = saleData;
        }


        @Override
        public SaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SaleViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.listitem_history_sale, parent, false));
        }

        @Override
        public void onBindViewHolder(SaleViewHolder holder, int position) {
            // Each row copies four bean fields into four text views; salesname goes into the view
            // named monthView.
            HistorySale.SaledataBean saledataBean = saleData.get(position);
            holder.monthView.setText(saledataBean.getSalesname());
            holder.saleAmountView.setText(saledataBean.getSalesamount());
            holder.paymentView.setText(saledataBean.getPayment());
            holder.riseAmountView.setText(saledataBean.getRiseamount());
        }

        @Override
        public int getItemCount() {
            return saleData == null ? 0 : saleData.size();
        }

        class SaleViewHolder extends RecyclerView.ViewHolder {
            TextView monthView, saleAmountView, paymentView, riseAmountView;

            public SaleViewHolder(View itemView) {
                super(itemView);
                // The four views are looked up once per holder, so binding a row only sets text.
                monthView = (TextView) itemView.findViewById(R.id.tv_month);
                saleAmountView = (TextView) itemView.findViewById(R.id.tv_sale_amount);
                paymentView = (TextView) itemView.findViewById(R.id.tv_payment);
                riseAmountView = (TextView) itemView.findViewById(R.id.tv_rise_amount);

            }
        }
    }
}
