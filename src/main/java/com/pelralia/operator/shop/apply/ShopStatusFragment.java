/*
 * Shows a pull-to-refresh list of shop applications for one status type, read from the fragment's
 * "type" argument. createContentView binds the views, registers for events, builds the adapter
 * over the shared shopApplies list and starts the first load. loadShopApplies queries by operator
 * id and status type; its callback refills shopApplies, reveals the content and clears both
 * spinners. Reloads come from swipe refresh, the retry text and IdNamePair events. Tapping an
 * entry opens ShopDetailInfoActivity for that shop.
 */
package com.pelralia.operator.shop.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.log.util.LogUtils;
import com.pelralia.operator.BaseFragment;
import com.pelralia.operator.R;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.model.ShopApply;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.shop.apply.adapter.ShopApplyAdapter;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopStatusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    SwipeRefreshLayout mLayoutContent;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ShopApplyAdapter adapter;
    /**
     * The adapter is handed this same list instance, so onSuccess refills it in place and only has
     * to call notifyDataSetChanged.
     */
    private List<ShopApply> shopApplies = new ArrayList<>();
    private String statusType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "type"; without arguments getArguments() returns null and
        // this line throws.
        statusType = getArguments().getString("type");
        // Appending statusType gives, for example, "ShopStatusFragmentX" for type "X", so
        // fragments for different status types carry different tags.
        tag = "ShopStatusFragment" + statusType;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_apply, null);
        ButterKnife.bind(this, rootView);
        // Registration here is paired with the unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLayoutContent.setColorSchemeResources(R.color.colorPrimary);
        mLayoutContent.setOnRefreshListener(this);
        adapter = new ShopApplyAdapter(getActivity().getApplicationContext(), shopApplies);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnShopApplyClickListener(new ShopApplyAdapter.OnShopApplyClickListener() {
            @Override
            public void onShopApplyClick(View v, ShopApply shopApply) {
                Intent intent = new Intent(getActivity(), ShopDetailInfoActivity.class);
                // The shop id is concatenated with an empty string so the extra is stored as a
                // String, not a number.
                intent.putExtra("key_shop_id", shopApply.getShop_id() + "");
                startActivity(intent);
            }
        });
        // The first load starts as soon as the view exists; loadData below does nothing.
        loadShopApplies();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void loadShopApplies() {
        // The operator id comes from preferences and defaults to -1 when none is stored.
        api.getShopHome(tag,
                (int) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1),
                statusType, new ListCallback<ShopApply>(getActivity().getApplicationContext(), ShopApply.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The content layout only becomes visible after a success, so the retry
                        // text appears only when nothing has loaded yet; a failed refresh leaves
                        // the old list showing.
                        if (mLayoutContent.getVisibility() != View.VISIBLE) {
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        if (mLayoutContent.getVisibility() != View.VISIBLE) {
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(List<ShopApply> response) {
                        // Clearing before adding replaces the whole list; an empty response still
                        // shows the content, just with no rows.
                        shopApplies.clear();
                        shopApplies.addAll(response);
                        adapter.notifyDataSetChanged();
                        mLayoutContent.setVisibility(View.VISIBLE);
                        getActivity().invalidateOptionsMenu();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The progress bar and the swipe spinner are both reset here, so whichever
                        // one started the load stops.
                        mProgressBar.setVisibility(View.GONE);
                        if (mLayoutContent.isRefreshing()) {
                            mLayoutContent.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // onAfter hides the progress bar, so a retry shows it again and hides the retry text until
        // this load ends.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadShopApplies();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdNamePair idNamePair) {
        LogUtils.log(idNamePair.id);
        // Only ids 2 and 3 trigger a reload; every other id is just logged.
        if (idNamePair.id == 2 || idNamePair.id == 3) {
            loadShopApplies();
        }
    }

    @Override
    public void onRefresh() {
        loadShopApplies();
    }
}
