/*
 * Shows a per-salesperson ranking for the brand and date passed in the "key_brand_id" and
 * "key_date" Intent extras. initView reads those extras and calls loadData, which requests the
 * ranking for the stored operator id. On success it sets the title, attaches a new SaleRankAdapter
 * over the returned list and reveals the content. On failure it shows the retry label, whose click
 * shows the progress bar again and repeats loadData. SaleRankAdapter is an inner class so that it
 * can inflate rows through the activity's application context.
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
import com.pelralia.operator.model.SaleRank;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.PrefsUtil;

import java.util.List;

import okhttp3.Call;

public class SaleRankActivity extends BaseActivity {

    @BindView(R.id.tv_sale_rank_title)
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
     * Read once in initView and sent with every request; null if the extra is absent.
     */
    private String brandId;
    private String date;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_rank);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        brandId = getIntent().getStringExtra("key_brand_id");
        date = getIntent().getStringExtra("key_date");
        loadData();
    }

    private void loadData() {
        // When no operator id is stored, the default -1 is sent as is.
        int operatorId = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        api.getFellows(tag, operatorId, brandId, date, new ObjectCallback<SaleRank>(getApplicationContext(), SaleRank.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The retry label is shown on every failure; there is no pull-to-refresh here, so
                // no earlier content needs to be kept.
                mTvRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                mTvRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(SaleRank saleRank) {
                // Month and brand name are concatenated directly, with nothing between them.
                mTvTitle.setText(saleRank.getMonth() + saleRank.getBrandname());
                // A fresh adapter is built on each success, so a reload replaces the whole list
                // rather than updating rows in place.
                mRecyclerView.setAdapter(new SaleRankAdapter(saleRank.getSaledata()));
                mLayoutContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after either outcome, so the progress bar never stays visible after a
                // response or error.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // The progress bar is re-shown because onAfter hid it after the previous attempt.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadData();
    }

    class SaleRankAdapter extends RecyclerView.Adapter<SaleRankAdapter.SaleRankViewHolder> {

        /**
         * May be null if the response carries no sale data; getItemCount treats that as an empty
         * list.
         */
        private List<SaleRank.SaledataBean> salesData;

        public SaleRankAdapter(List<SaleRank.SaledataBean> salesData) {
            this.salesData = salesData;
        }

        @Override
        public SaleRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
            // itself.
            return new SaleRankViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.listitem_history_sale, parent, false));
        }

        @Override
        public void onBindViewHolder(SaleRankViewHolder holder, int position) {
            // position always lies in 0 to getItemCount() - 1, so get never goes out of range
            // here.
            SaleRank.SaledataBean saledataBean = salesData.get(position);
            holder.nameView.setText(saledataBean.getSalesname());
            holder.amountView.setText(saledataBean.getSalesamount());
            // Concatenating with an empty string turns payment into a String, so setText always
            // receives text whatever payment's type.
            holder.paymentView.setText(saledataBean.getPayment() + "");
            holder.riseView.setText(saledataBean.getRiseamount());
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return salesData == null ? 0 : salesData.size();
        }

        class SaleRankViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView amountView;
            TextView paymentView;
            TextView riseView;

            /**
             * The four TextViews are looked up once per holder and reused each time the holder is
             * rebound.
             */
            public SaleRankViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_month);
                amountView = (TextView) itemView.findViewById(R.id.tv_sale_amount);
                paymentView = (TextView) itemView.findViewById(R.id.tv_payment);
                riseView = (TextView) itemView.findViewById(R.id.tv_rise_amount);
            }
        }
    }
}
