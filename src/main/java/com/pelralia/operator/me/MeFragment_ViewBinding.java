/*
 * Wires a MeFragment to its layout. The constructor looks up each required view by id, stores it
 * in the fragment's fields, and attaches debounced click listeners that forward taps to the
 * fragment's handler methods. unbind reverses this: it nulls the fragment's view fields, detaches
 * every listener and clears target, so it may run only once after construction; a second call
 * throws. The six private view fields exist only so unbind can reach the clickable views, and four
 * of those views have no matching field on the fragment.
 */
package com.pelralia.operator.me;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

/**
 * Generic over T so a subclass of MeFragment can reuse this binding; target holds the bound
 * instance until unbind sets it to null.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the retry listener; the fragment's own mTvRetry is nulled
   * separately.
   */
  private View viewRetry;

  private View viewWorkProfile;

  private View viewDeductExplain;

  private View viewShopDetail;

  private View viewDeductDetail;

  private View viewChangeInfo;

  /**
   * Every lookup here is required: a missing id in source, or a view of the wrong type, makes the
   * Butter Knife Utils call throw. The layout must therefore contain every id listed.
   */
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", LinearLayout.class);
    // Looked up once as a plain View and then cast, because the same view serves both the mTvRetry
    // field and the retry handler; the description string names both so an error message points at
    // either.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    viewRetry = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
    // does not fire retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.tvOpenNum = Utils.findRequiredViewAsType(source, R.id.tv_open_num, "field 'tvOpenNum'", TextView.class);
    target.tvOpenableNum = Utils.findRequiredViewAsType(source, R.id.tv_openable_num, "field 'tvOpenableNum'", TextView.class);
    target.tvSaleAmount = Utils.findRequiredViewAsType(source, R.id.tv_sale_amount, "field 'tvSaleAmount'", TextView.class);
    target.tvDeductFactor = Utils.findRequiredViewAsType(source, R.id.tv_deduct_factor, "field 'tvDeductFactor'", TextView.class);
    target.tvDeductEstimate = Utils.findRequiredViewAsType(source, R.id.tv_deduct_estimate, "field 'tvDeductEstimate'", TextView.class);
    target.tvDeductFactorNextMonth = Utils.findRequiredViewAsType(source, R.id.tv_deduct_factor_next_month, "field 'tvDeductFactorNextMonth'", TextView.class);
    target.tvNextFactor = Utils.findRequiredViewAsType(source, R.id.tv_next_factor, "field 'tvNextFactor'", TextView.class);
    target.tvDifference = Utils.findRequiredViewAsType(source, R.id.tv_difference, "field 'tvDifference'", TextView.class);
    // line is bound as a plain View, so no type check is applied to it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.llNextFactor = Utils.findRequiredViewAsType(source, R.id.ll_next_factor, "field 'llNextFactor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_deduct_explain, "field 'tvDeductExplain' and method 'deductExplain'");
    target.tvDeductExplain = Utils.castView(view, R.id.tv_deduct_explain, "field 'tvDeductExplain'", TextView.class);
    viewDeductExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deductExplain(v);
      }
    });
    target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.spinner_city, "field 'spinnerCity'", Spinner.class);
    target.llHide = Utils.findRequiredViewAsType(source, R.id.ll_hide, "field 'llHide'", LinearLayout.class);
    target.vHide = Utils.findRequiredView(source, R.id.v_hide, "field 'vHide'");
    target.svHide = Utils.findRequiredViewAsType(source, R.id.sv_hide, "field 'svHide'", ScrollView.class);
    // tv_work_profile has a click handler but no field on the fragment, so the private reference
    // is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_work_profile, "method 'workProfile'");
    viewWorkProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.workProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_operator_info, "method 'changeInfo'");
    viewChangeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_detail, "method 'toShopDetail'");
    viewShopDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShopDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deduct_detail, "method 'toDeduct'");
    viewDeductDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDeduct(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local and treats null as the already-unbound marker; a second call
    // throws before anything is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mLayoutContent = null;
    target.mTvRetry = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvMobile = null;
    target.tvOpenNum = null;
    target.tvOpenableNum = null;
    target.tvSaleAmount = null;
    target.tvDeductFactor = null;
    target.tvDeductEstimate = null;
    target.tvDeductFactorNextMonth = null;
    target.tvNextFactor = null;
    target.tvDifference = null;
    target.line = null;
    target.llNextFactor = null;
    target.tvDeductExplain = null;
    target.spinnerCity = null;
    target.llHide = null;
    target.vHide = null;
    target.svHide = null;

    // Listeners are cleared before the references are dropped, because the anonymous listeners
    // capture target and would otherwise keep the fragment reachable through its views.
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewDeductExplain.setOnClickListener(null);
    viewDeductExplain = null;
    viewWorkProfile.setOnClickListener(null);
    viewWorkProfile = null;
    viewChangeInfo.setOnClickListener(null);
    viewChangeInfo = null;
    viewShopDetail.setOnClickListener(null);
    viewShopDetail = null;
    viewDeductDetail.setOnClickListener(null);
    viewDeductDetail = null;

    this.target = null;
  }
}
