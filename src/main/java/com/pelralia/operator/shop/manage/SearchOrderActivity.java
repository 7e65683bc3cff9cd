/*
 * Searches the operator's orders as the user types. Each text change stores the text in keyword
 * and, if it is not empty, hides the list and retry link, shows the progress bar and calls
 * searchOrders. An empty field hides everything. searchOrders captures the keyword it sent, so a
 * late answer for older text is dropped and the list stays in step with the field. Tapping a
 * result opens its details, the retry link repeats the last search and the cancel control closes
 * the screen without animation.
 */
package com.pelralia.operator.shop.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.model.OrderListBean;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.order.OrderDetailActivity;
import com.pelralia.operator.order.OrderListAdapter;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchOrderActivity extends BaseActivity {
    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar pbLoading;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView lvOrder;

    private OrderListAdapter resultAdapter;
    /**
     * Rows for resultAdapter; only cleared and refilled in place, never reassigned.
     */
    private List<OrderListBean.OrderOperatorBean> results = new ArrayList<>();

    /**
     * The last text typed; retry() searches again with this value.
     */
    private String keyword;

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().hide();

        setContentView(R.layout.activity_order_search);
        ButterKnife.bind(this);

        lvOrder.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new OrderListAdapter(getApplicationContext(), results);
        resultAdapter.setOnItemClickListener(
                new OrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, OrderListBean.OrderOperatorBean order) {
                        Intent intent = new Intent(SearchOrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_id", order.getOrder_id());
                        startActivity(intent);
                    }
                }
        );
        lvOrder.setAdapter(resultAdapter);

        // Nothing is searched until text is typed, so the bar starts hidden.
        pbLoading.setVisibility(View.GONE);

        etSearch.requestFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Clearing the field hides the results without sending a request; an answer still
                // in flight for older text is then dropped, because its keyword no longer matches
                // the empty one.
                if (TextUtils.isEmpty(keyword)) {
                    pbLoading.setVisibility(View.GONE);
                    lvOrder.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);

                } else {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    lvOrder.setVisibility(View.GONE);
                    // Every change sends its own request, so quick typing can leave several in
                    // flight at once.
                    searchOrders();
                }
            }
        });
    }

    private void searchOrders() {
        int operator_id = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        // An answer is shown only while its keyword is still the one in the field.
        final String searched = keyword;

        api.searchStationOrders(tag, operator_id, keyword,
                new ListCallback<OrderListBean.OrderOperatorBean>(getApplicationContext(), OrderListBean.OrderOperatorBean.class) {
                    @Override
                    public void onSuccess(List<OrderListBean.OrderOperatorBean> orders) {
                        // Typing "a" then "ab" sends two requests; if the answer for "a" arrives
                        // after "ab" was typed, searched is "a" and keyword is "ab", so it is
                        // ignored.
                        if (!searched.equals(keyword)) {
                            return;
                        }
                        results.clear();
                        results.addAll(orders);
                        resultAdapter.notifyDataSetChanged();

                        tvRetry.setVisibility(View.GONE);
                        // Only an answer for the current keyword replaces the list and makes it
                        // visible.
                        lvOrder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A cancelled call, or one for an older keyword, is not reported as a
                        // failure, so the list and the retry link stay as they are.
                        if (!call.isCanceled() && searched.equals(keyword)) {
                            lvOrder.setVisibility(View.GONE);
                            tvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Hides the bar for any request that ends, whether or not its answer was
                        // used.
                        pbLoading.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick(R.id.rl_cancel)
    public void cancel(View v) {
        finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.tv_retry)
    public void retry(View v) {
        // Repeats the search for the current keyword; the progress bar stays up until onAfter.
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);

        searchOrders();
    }
}
