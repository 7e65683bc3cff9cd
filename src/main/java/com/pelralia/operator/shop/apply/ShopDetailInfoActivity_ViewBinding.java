/*
 * Connects ShopDetailInfoActivity's annotated fields to their views by id and sets click listeners
 * that call the activity's retry and openShop methods. The constructor does all lookups from the
 * given source view. unbind undoes it once by nulling the fields, detaching both listeners and
 * dropping the target.
 */
package com.pelralia.operator.shop.apply;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.pelralia.operator.R;

public class ShopDetailInfoActivity_ViewBinding<T extends ShopDetailInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewTvRetry;
  private View viewBtnOpenShop;

  public ShopDetailInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field when the id is missing or the
    // view has another type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", LinearLayout.class);
    // tv_retry is both a field and a click target, so it is found once, then cast and kept.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    viewTvRetry = view;
    // The debouncing listener collapses rapid repeated clicks into one retry call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
    target.tvShopCity = Utils.findRequiredViewAsType(source, R.id.tv_shop_city, "field 'tvShopCity'", TextView.class);
    target.tvShopType = Utils.findRequiredViewAsType(source, R.id.tv_shop_type, "field 'tvShopType'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
    target.tvLinkMan = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkMan'", TextView.class);
    target.tvLinkMobile = Utils.findRequiredViewAsType(source, R.id.tv_link_mobile, "field 'tvLinkMobile'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", TextureMapView.class);
    // btn_open_shop has no field; it is looked up only to attach openShop.
    view = Utils.findRequiredView(source, R.id.btn_open_shop, "method 'openShop'");
    viewBtnOpenShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openShop(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot: the target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mLayoutContent = null;
    target.mTvRetry = null;
    target.tvShopCity = null;
    target.tvShopType = null;
    target.tvShopName = null;
    target.tvShopAddress = null;
    target.tvLinkMan = null;
    target.tvLinkMobile = null;
    target.mRefreshLayout = null;
    target.mMapView = null;


    // Removing the listeners drops the closures that still reference the activity.
    viewTvRetry.setOnClickListener(null);
    viewTvRetry = null;
    viewBtnOpenShop.setOnClickListener(null);
    viewBtnOpenShop = null;
    this.target = null;
  }
}
