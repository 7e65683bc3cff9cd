/*
 * Shows the operator's shop or brand audit list, filtered by a status the user picks in a spinner.
 * The "type" argument sets the mode: "1" loads as soon as the view is built, "2" loads only when
 * loadData is called, and a tapped item passes either its shop apply id or its restaurant id to
 * ShopAuditDetailActivity. Every request (full load, status filter, pull-to-refresh, retry, or an
 * IdNamePair event with id 6) ends in the same success path. That path replaces the list, stores
 * the returned status and rebuilds the spinner. The status field ties the spinner to the network
 * calls, so it is set before the spinner selection changes.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.log.util.LogUtils;
import com.pelralia.operator.BaseFragment;
import com.pelralia.operator.R;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.me.adapter.ShopAuditAdapter;
import com.pelralia.operator.model.ShopAuditModel;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopAuditStatusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.spinner_status)
    Spinner spinnerStatus;

    /**
     * Last model returned by any load. The spinner listener reads its status list, so this stays
     * null until the first response arrives.
     */
    private ShopAuditModel auditModel;
    /**
     * Backing list shared with auditAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<ShopAuditModel.AuditBean> auditBeans = new ArrayList<ShopAuditModel.AuditBean>();
    private ShopAuditAdapter auditAdapter;
    /**
     * Fragment argument read once in onCreate. "1" or "2" selects both the loading path and which
     * id a tapped item passes on.
     */
    private String type;
    /**
     * Status id currently applied to the list. It is taken from each response, sent by
     * loadByStatus, and compared in onItemSelected to decide whether to reload.
     */
    private String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        // Appending the type gives each instance its own tag, which is passed with every api call
        // it makes.
        tag = "ShopAuditStatusFragment_"+type;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register in createContentView. Events stop reaching the fragment
        // once its views are gone, and the next createContentView can register again without
        // registering twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_audit, null);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);

        // The adapter gets the same type, so its rows can differ between the two modes.
        auditAdapter = new ShopAuditAdapter(getActivity().getApplicationContext(),auditBeans,type);
        mRecyclerView.setAdapter(auditAdapter);

        auditAdapter.setListener(new ShopAuditAdapter.ShopAuditClickListener() {
            @Override
            public void onItemClick(View view, ShopAuditModel.AuditBean bean) {
                Intent intent = new Intent(getActivity(),ShopAuditDetailActivity.class);
                intent.putExtra("tag",type);
                // Type "1" opens the detail by shop apply id; any other type, including "2", opens
                // it by restaurant id.
                if("1".equals(type)){
                    intent.putExtra("shop_id",bean.getShopapply_id());
                }else{
                    intent.putExtra("brand_id",bean.getRestaurant_id());
                }
                startActivity(intent);
            }
        });

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the id list, which is built in the same order as the
                // labels. For example, statuses (id "a", label "A") and (id "b", label "B") at
                // position 1 give "b".
                String statusId = getStatusIds(auditModel.getStatuss()).get(position);
                LogUtils.log("statusId = " + statusId);
                LogUtils.log("status = " + status);
                // reload only when the selected status differs from the current one
                if(!status.equals(statusId)){
                    // The new id is stored before loading so that loadByStatus sends it, and so a
                    // repeated callback for the same position does not reload again.
                    status = statusId;
                    loadByStatus(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only type "1" loads here; type "2" waits for loadData.
        if("1".equals(type)){
            loadAudits();
        }
        return rootView;
    }

    /**
     * Walks the statuses in the same order as getStatusIds, so label i and id i always describe
     * the same status.
     */
    private List<String> getStatusLabels(List<ShopAuditModel.StatusBean> statuss){
        List<String> labels = new ArrayList<String>();
        for(ShopAuditModel.StatusBean status: statuss){
            labels.add(status.getStatus_label());
        }
        return labels;
    }

    private List<String> getStatusIds(List<ShopAuditModel.StatusBean> statuss){
        List<String> ids = new ArrayList<String>();
        for(ShopAuditModel.StatusBean status: statuss){
            ids.add(status.getStatus_id());
        }
        return ids;
    }

    /**
     * Requests the full schedule, with no status filter, for the saved operator id (-1 when none
     * is saved) and the type.
     */
    public void loadAudits(){
        api.getSchedule(tag, (Integer) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1), type, new ObjectCallback<ShopAuditModel>(getActivity().getApplicationContext(), ShopAuditModel.class) {
            @Override
            public void onSuccess(ShopAuditModel shopAuditModel) {
                auditModel = shopAuditModel;
                auditBeans.clear();
                auditBeans.addAll(shopAuditModel.getJoininfo());
                auditAdapter.notifyDataSetChanged();

                // Status is assigned before setAdapter and setSelection. When the spinner then
                // reports the selection, onItemSelected finds the same id and skips reloading, so
                // a response never triggers another request by itself. If the status is not among
                // statuss, indexOf yields -1.
                status = shopAuditModel.getStatus();
                List<ShopAuditModel.StatusBean> statuss = shopAuditModel.getStatuss();
                spinnerStatus.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, R.id.tv_name, getStatusLabels(statuss)));
                spinnerStatus.setSelection(getStatusIds(statuss).indexOf(status));

                // Content becomes visible only after the first success. From then on, failures
                // leave the old list on screen and do not offer retry.
                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

                // The retry link is offered only while nothing has loaded yet.
                if(llContent.getVisibility()!=View.VISIBLE){
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();

                if(llContent.getVisibility()!=View.VISIBLE){
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            // Runs after both success and failure. It hides the initial progress bar and ends any
            // pull-to-refresh animation.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Sends the same request and handles it the same way as loadAudits, but only for type "2";
        // any other type ignores this call.
        if("2".equals(type)) {
            api.getSchedule(tag, (Integer) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1), type, new ObjectCallback<ShopAuditModel>(getActivity().getApplicationContext(), ShopAuditModel.class) {
                @Override
                public void onSuccess(ShopAuditModel shopAuditModel) {
                    auditModel = shopAuditModel;
                    auditBeans.clear();
                    auditBeans.addAll(shopAuditModel.getJoininfo());
                    auditAdapter.notifyDataSetChanged();

                    status = shopAuditModel.getStatus();
                    List<ShopAuditModel.StatusBean> statuss = shopAuditModel.getStatuss();
                    spinnerStatus.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, R.id.tv_name, getStatusLabels(statuss)));
                    spinnerStatus.setSelection(getStatusIds(statuss).indexOf(status));

                    llContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);

                    if(llContent.getVisibility()!=View.VISIBLE){
                        mTvRetry.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRequestFailed() {
                    super.onRequestFailed();

                    if(llContent.getVisibility()!=View.VISIBLE){
                        mTvRetry.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    mProgressBar.setVisibility(View.GONE);
                    if(mRefreshLayout.isRefreshing()){
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Requests the list filtered by the current status. showLoading true (a spinner change) shows
     * a modal dialog in onBefore and dismisses it in onAfter. false (pull-to-refresh) relies on
     * the swipe indicator instead.
     */
    public void loadByStatus(final boolean showLoading){
        api.getScheduleByStatus(tag, (Integer) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1), type, status, new ObjectCallback<ShopAuditModel>(getActivity().getApplicationContext(), ShopAuditModel.class) {
            @Override
            public void onSuccess(ShopAuditModel shopAuditModel) {
                auditModel = shopAuditModel;
                auditBeans.clear();
                auditBeans.addAll(shopAuditModel.getJoininfo());
                auditAdapter.notifyDataSetChanged();

                status = shopAuditModel.getStatus();
                List<ShopAuditModel.StatusBean> statuss = shopAuditModel.getStatuss();
                spinnerStatus.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, R.id.tv_name, getStatusLabels(statuss)));
                spinnerStatus.setSelection(getStatusIds(statuss).indexOf(status));

                llContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if(llContent.getVisibility()!=View.VISIBLE){
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();

                if(llContent.getVisibility()!=View.VISIBLE){
                    mTvRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                // Dismissing under the same flag as the show in onBefore means the dialog is
                // closed only by the call that opened it.
                if(showLoading){
                    LoadingHelper.dismiss();
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if(showLoading){
                    LoadingHelper.show(getActivity(), getString(R.string.dialog_loading_text));
                }
            }

        });
    }

    /**
     * Brings back the progress bar, hides the link, and reloads with loadAudits whatever the type
     * is.
     */
    @OnClick(R.id.tv_retry)
    public void retry(View v){
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadAudits();
    }

    /**
     * Delivered on the main thread. An IdNamePair with id 6 reloads the full list, and any other
     * id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdNamePair message) {
        if(message.id == 6){
            loadAudits();
        }
    }

    /**
     * Pull-to-refresh keeps the current status filter and shows no dialog.
     */
    @Override
    public void onRefresh() {
        loadByStatus(false);
    }
}
