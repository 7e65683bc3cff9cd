/*
 * Connects ShopDistributeFragment's fields to views found under a root view. These are three
 * status icons and labels, city and brand spinners, a progress bar, the content layout, a retry
 * label and the map view. It also attaches click handlers that call retry, chooseCooperated,
 * chooseAuditing, chooseNoaudit and reLocate on the fragment. Each clickable view is kept in its
 * own field so that unbind can remove its listener. unbind then nulls the fragment's fields and
 * may run only once.
 */
package com.pelralia.operator.shop.distribute;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.pelralia.operator.R;

public class ShopDistributeFragment_ViewBinding<T extends ShopDistributeFragment> implements Unbinder {
  protected T target;

  /**
   * These five fields are the views that received click listeners. unbind uses them to detach each
   * listener.
   */
  private View viewRetry;

  private View viewCooperated;

  private View viewAuditing;

  private View viewNoaudit;

  private View viewLocate;

  /**
   * Every id looked up here must exist in source with the expected type. A missing or mismatched
   * view makes the required-view lookup fail, so the fragment is never left half bound.
   */
  public ShopDistributeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvCooperated = Utils.findRequiredViewAsType(source, R.id.iv_cooperated, "field 'mIvCooperated'", ImageView.class);
    target.mIvAuditing = Utils.findRequiredViewAsType(source, R.id.iv_auditing, "field 'mIvAuditing'", ImageView.class);
    target.mIvNoaudit = Utils.findRequiredViewAsType(source, R.id.iv_noaudit, "field 'mIvNoaudit'", ImageView.class);
    target.mTvCooperated = Utils.findRequiredViewAsType(source, R.id.tv_cooperated, "field 'mTvCooperated'", TextView.class);
    target.mTvAuditing = Utils.findRequiredViewAsType(source, R.id.tv_auditing, "field 'mTvAuditing'", TextView.class);
    target.mTvNoaudit = Utils.findRequiredViewAsType(source, R.id.tv_noaudit, "field 'mTvNoaudit'", TextView.class);
    target.mSpinnerCity = Utils.findRequiredViewAsType(source, R.id.spinner_city, "field 'mSpinnerCity'", Spinner.class);
    target.mSpinnerBrand = Utils.findRequiredViewAsType(source, R.id.spinner_brand, "field 'mSpinnerBrand'", Spinner.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", LinearLayout.class);
    // The retry label is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'retry'");
    target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retry(clicked);
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", TextureMapView.class);
    // The three status rows have no field on the fragment. They are looked up only so their clicks
    // can reach the matching choose method.
    view = Utils.findRequiredView(source, R.id.ll_cooperated, "method 'chooseCooperated'");
    viewCooperated = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseCooperated(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auditing, "method 'chooseAuditing'");
    viewAuditing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseAuditing(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_noaudit, "method 'chooseNoaudit'");
    viewNoaudit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseNoaudit(clicked);
      }
    });
    // The locate icon is only a click target and calls reLocate on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_locate, "method 'reLocate'");
    viewLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reLocate(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields drops its references to the view tree.
    target.mIvCooperated = null;
    target.mIvAuditing = null;
    target.mIvNoaudit = null;
    target.mTvCooperated = null;
    target.mTvAuditing = null;
    target.mTvNoaudit = null;
    target.mSpinnerCity = null;
    target.mSpinnerBrand = null;
    target.mProgressBar = null;
    target.mLayoutContent = null;
    target.mTvRetry = null;
    target.mMapView = null;

    // Each listener is removed so that a click arriving after unbind cannot call into the
    // fragment.
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewCooperated.setOnClickListener(null);
    viewCooperated = null;
    viewAuditing.setOnClickListener(null);
    viewAuditing = null;
    viewNoaudit.setOnClickListener(null);
    viewNoaudit = null;
    viewLocate.setOnClickListener(null);
    viewLocate = null;

    // Clearing the target last is what makes the guard at the top reject a second unbind.
    this.target = null;
  }
}
