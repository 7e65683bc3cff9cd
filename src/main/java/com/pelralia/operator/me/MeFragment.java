/*
 * Shows the stored operator's home screen. loadData fetches an OperatorInfo3 and fills the avatar,
 * name and mobile. When sale data may be shown, it also fills per-city deduction figures, with the
 * city picked through a spinner. operatorInfo and currentCityId are shared by the load callback,
 * the spinner listener and the explanation link, and the listener relies on a successful load
 * having set both. While its view exists, the fragment listens on EventBus and reloads on an
 * IdNamePair with id 1.
 */
package com.pelralia.operator.me;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.pelralia.operator.BaseFragment;
import com.pelralia.operator.R;
import com.pelralia.operator.ZDDWebViewActivity;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.model.OperatorInfo3;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    @BindView(R.id.tv_sale_amount)
    TextView tvSaleAmount;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_deduct_factor)
    TextView tvDeductFactor;
    @BindView(R.id.tv_deduct_estimate)
    TextView tvDeductEstimate;
    @BindView(R.id.tv_deduct_factor_next_month)
    TextView tvDeductFactorNextMonth;
    @BindView(R.id.tv_next_factor)
    TextView tvNextFactor;
    @BindView(R.id.tv_difference)
    TextView tvDifference;
    @BindView(R.id.ll_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.tv_open_num)
    TextView tvOpenNum;
    @BindView(R.id.tv_openable_num)
    TextView tvOpenableNum;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_deduct_explain)
    TextView tvDeductExplain;
    @BindView(R.id.ll_next_factor)
    LinearLayout llNextFactor;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.spinner_city)
    Spinner spinnerCity;
    @BindView(R.id.ll_hide)
    LinearLayout llHide;
    @BindView(R.id.v_hide)
    View vHide;
    @BindView(R.id.sv_hide)
    ScrollView svHide;
    /**
     * Cached from the last successful load and passed to OperatorInfoActivity; null until a load
     * succeeds.
     */
    private String operatorName;
    /**
     * Id of the city whose figures are on screen; also sent as the city parameter of the
     * explanation page.
     */
    private String currentCityId;
    /**
     * Latest server response; spinner positions index into its city_info list.
     */
    private OperatorInfo3 operatorInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标示有menu
        setHasOptionsMenu(true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, null);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        tvDeductExplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvDeductExplain.getPaint().setAntiAlias(true);//抗锯齿

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match city_info order, because the adapter is built from
                // getCityNames over the same list. Re-selecting the city already shown does
                // nothing.
                String cityId = getCityIds(operatorInfo.getCity_info()).get(position);
                if (!currentCityId.equals(cityId)) {
                    currentCityId = cityId;
                    //找出id对应的position
                    int pos = getCityIds(operatorInfo.getCity_info()).indexOf(currentCityId);
                    showDeductInfo(operatorInfo.getCity_info().get(pos));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    /**
     * getCityNames and getCityIds both walk city_info in order, so index i in each list refers to
     * the same city.
     */
    private List<String> getCityNames(List<OperatorInfo3.DeductBean> city_info) {
        List<String> names = new ArrayList<>();
        for (OperatorInfo3.DeductBean deductBean : city_info) {
            names.add(deductBean.getCity_name());
        }
        return names;
    }

    private List<String> getCityIds(List<OperatorInfo3.DeductBean> city_info) {
        List<String> ids = new ArrayList<>();
        for (OperatorInfo3.DeductBean deductBean : city_info) {
            ids.add(deductBean.getCity_id());
        }
        return ids;
    }

    @OnClick(R.id.tv_deduct_explain)
    public void deductExplain(View view) {
        Intent intent = new Intent(getActivity(), ZDDWebViewActivity.class);
        intent.putExtra("title", "提成说明");
        // Passes the stored operator id (-1 if none) and the current city id as query parameters
        // of the explanation page.
        int operator_id = (int) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1);
        intent.putExtra("url", "http://www.operator-portal.example/mobile/commission/index?id=" + operator_id + "&city=" + currentCityId);
        startActivity(intent);
    }

    @OnClick(R.id.tv_work_profile)
    public void workProfile() {
        Intent intent = new Intent(getActivity(), WorkProfileActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem manage = menu.findItem(R.id.manage);
        // Read with an empty-string default. Only the exact string "24" shows the manage item, so
        // a level stored as a number would keep it hidden.
        Object level = PrefsUtil.getValue(getActivity().getApplicationContext(), "level", "");
        if ("24".equals(level)) {
            manage.setVisible(true);
        } else {
            manage.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_person_manage, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.manage:
                Intent intent = new Intent(getActivity(), PersonManageActivity.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        // Falls back to -1 when no operator id is stored.
        int operatorId = (int) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1);
        api.getHome(this.tag, operatorId, new ObjectCallback<OperatorInfo3>(getActivity().getApplicationContext(), OperatorInfo3.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed reload after an earlier success keeps the old content on screen and
                // shows no retry; retry appears only when nothing has loaded yet.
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
            public void onAfter(int id) {
                super.onAfter(id);
                // Hides the progress bar once the call has finished, whatever the outcome.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(OperatorInfo3 operatorInfo) {
                MeFragment.this.operatorInfo = operatorInfo;

                // An empty or missing avatar leaves the image view unchanged.
                if (!TextUtils.isEmpty(operatorInfo.getAvatar())) {
                    Picasso.with(getActivity().getApplicationContext()).load(operatorInfo.getAvatar()).into(mIvAvatar);
                }
                operatorName = operatorInfo.getName();
                mTvName.setText(operatorInfo.getName());
                mTvMobile.setText(operatorInfo.getMobile());
                if ("1".equals(operatorInfo.getShow_sale_data())) {  //显示提成信息
                    //显示默认的第一个城市的提成信息
                    if (operatorInfo.getCity_info().size() > 0) {
                        // With an empty city list the deduction views stay unfilled and the
                        // spinner gets no adapter. currentCityId is set before the adapter, so a
                        // selection callback for position 0 finds the same id and skips a second
                        // showDeductInfo.
                        currentCityId = operatorInfo.getCity_info().get(0).getCity_id();
                        showDeductInfo(operatorInfo.getCity_info().get(0));
                        spinnerCity.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, R.id.tv_name, getCityNames(operatorInfo.getCity_info())));
                        spinnerCity.setSelection(0);
                    }
                } else {
                    // Any value other than "1", null included, takes this branch and collapses
                    // llHide, vHide and svHide.
                    llHide.setVisibility(View.GONE);
                    vHide.setVisibility(View.GONE);
                    svHide.setVisibility(View.GONE);
                }

                // This is the only place the content becomes visible, which is what the error
                // handlers check. Invalidating the menu afterwards makes onPrepareOptionsMenu read
                // the stored level again.
                mLayoutContent.setVisibility(View.VISIBLE);
                // 通知宿主activity对menu进行更新
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    /**
     * Writes one city's figures into the shared views, prefixing amounts with "￥". It runs for the
     * first city after a load and again whenever the spinner picks a different city.
     */
    private void showDeductInfo(OperatorInfo3.DeductBean deduct) {
        // 开店数量
        tvOpenNum.setText(deduct.getShop_numed());
        //可开店数量
        tvOpenableNum.setText(deduct.getShop_numing());

        //标准铺货销售金额
        tvSaleAmount.setText("￥" + deduct.getStaplefood());
        //当前提成系数
        tvDeductFactor.setText("\ufe0fx" + deduct.getCoefficiented());
        //当前预估
        tvDeductEstimate.setText("￥" + deduct.getSalesmanfee());
        //下月提成系数
        tvDeductFactorNextMonth.setText("x\ufe0f" + deduct.getCoefficienting());

        //是否显示提升建议，如果为0就不显示
        if ("0".equals(deduct.getCoefficientnext())) {
            // A next coefficient of exactly "0" hides the suggestion line and row. Any other
            // value, null included, shows them with that coefficient and the amount still missing.
            line.setVisibility(View.GONE);
            llNextFactor.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            llNextFactor.setVisibility(View.VISIBLE);
            //下个系数
            tvNextFactor.setText("升至x\ufe0f" + deduct.getCoefficientnext() + "还差");
            //差值
            tvDifference.setText("￥" + deduct.getStaplefoodnext());
        }
    }

    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // The same reset as before a load: the bar is shown, retry is hidden, then a fresh request
        // starts.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        loadData();
    }

    @OnClick(R.id.ll_operator_info)
    public void changeInfo() {
        Intent intent = new Intent(getActivity(), OperatorInfoActivity.class);
        // operatorName is null if no load has succeeded yet.
        intent.putExtra("key_operator_name", operatorName);
        startActivity(intent);
    }

    @OnClick(R.id.tv_shop_detail)
    public void toShopDetail(View view) {
        Intent intent = new Intent(getActivity(), ShopSellActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_deduct_detail)
    public void toDeduct(View view) {
        Intent intent = new Intent(getActivity(), DeductActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdNamePair event) {
        // Only id 1 triggers a reload, and other IdNamePair events are ignored. The handler runs
        // on the main thread.
        if (event.id == 1) {
            //更新操作员信息
            loadData();
        }
    }
}
