/*
 * Shows one status tab of shop applications, chosen by the "type" argument, in a RecyclerView
 * whose adapter reads the shared applies list. createContentView binds the views, registers with
 * EventBus and wires the adapter and its click handler. loadData fetches the list and refills
 * applies in place. Pull-to-refresh, the retry text and EventBus events with id 2 or 3 all run
 * loadData again. The request callback's hooks switch the progress bar, the retry text and the
 * refresh spinner, and the content layout becomes visible only after the first successful load.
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
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.me.adapter.ShopApplyAdapter;
import com.pelralia.operator.model.ShopApply;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCheckStatusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.ll_content)
    SwipeRefreshLayout mLayoutContent;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ShopApplyAdapter applyAdapter;
    private String type;
    /**
     * The adapter keeps this same list instance, so loadData must clear and refill it in place;
     * assigning a new list would leave the adapter showing the old data.
     */
    private List<ShopApply> applies = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with a "type" argument. A missing one makes loadData's
        // Integer.parseInt throw, and a missing Bundle throws here.
        type = getArguments().getString("type");
        // Gives each tab its own tag, for example "ShopCheckStatusFragment1" for type "1".
        // loadData passes this tag with its request.
        tag = "ShopCheckStatusFragment" + type;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_apply, null);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLayoutContent.setColorSchemeResources(R.color.colorPrimary);
        mLayoutContent.setOnRefreshListener(this);
        applyAdapter = new ShopApplyAdapter(getActivity().getApplicationContext(), applies, type);
        mRecyclerView.setAdapter(applyAdapter);
        applyAdapter.setListener(new ShopApplyAdapter.ShopApplyClickListener() {
            @Override
            public void onItemClick(View view, ShopApply shopApply) {
                Intent intent = new Intent(getActivity(), ShopAuditDetailActivity.class);
                intent.putExtra("tag", type);
                // Type "1" sends the item's id as "shop_id". Every other type sends the same
                // getShop_id value as "brand_id". Appending "" turns the id into a String extra.
                if("1".equals(type)){
                    intent.putExtra("shop_id", shopApply.getShop_id() + "");
                }else {
                    intent.putExtra("brand_id", shopApply.getShop_id() + "");
                }
                intent.putExtra("from_normal",true);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        // Sends the stored operator id, or -1 when none is stored, and a status of type plus one:
        // type "0" sends "1", type "2" sends "3".
        api.getShopHome(tag, ((int) PrefsUtil.getValue(getActivity().getApplicationContext(),
                "operator_id", -1)),
                Integer.parseInt(type) + 1 + "",
                new ListCallback<ShopApply>(getActivity().getApplicationContext(), ShopApply.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The retry text appears only when the content has never been shown, so a
                        // failed refresh leaves the earlier list on screen.
                        if (mLayoutContent.getVisibility() != View.VISIBLE) mTvRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        if (mLayoutContent.getVisibility() != View.VISIBLE) mTvRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<ShopApply> response) {
                        applies.clear();
                        applies.addAll(response);
                        applyAdapter.notifyDataSetChanged();
                        mLayoutContent.setVisibility(View.VISIBLE);
                        // Asks the activity to rebuild its options menu now that the list has
                        // changed.
                        getActivity().invalidateOptionsMenu();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Clears both loading indicators: the progress bar from the first load or
                        // a retry, and the spinner from a swipe.
                        mProgressBar.setVisibility(View.GONE);
                        if (mLayoutContent.isRefreshing()) {
                            mLayoutContent.setRefreshing(false);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // The progress bar is shown again because onAfter hid it after the earlier attempt.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdNamePair msgEvent) {
        LogUtils.log(msgEvent.id);
        // Events with any other id are only logged and do not reload the list.
        if (msgEvent.id == 2 || msgEvent.id == 3) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe starts a reload; onAfter stops the spinner when the request ends.
        loadData();
    }
}
