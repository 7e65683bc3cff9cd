/*
 * Binds eleven views of the PurchaseActivity layout into its fields and clears them in unbind. No
 * click listeners are attached here, so this binding keeps no view references of its own. The
 * constructor throws if any id is missing or a view has the wrong type, and unbind throws if the
 * bindings were already cleared.
 */
package com.pelralia.operator.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class PurchaseActivity_ViewBinding<T extends PurchaseActivity> implements Unbinder {
  protected T target;

  public PurchaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ll_content must be a RelativeLayout in this layout; any other view type makes
    // findRequiredViewAsType throw.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    // pbLoading and blackView are bound as plain View, so they get no type check.
    target.pbLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    target.lvClass = Utils.findRequiredViewAsType(source, R.id.lv_class, "field 'lvClass'", ListView.class);
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lvProduct'", ListView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.llCart = Utils.findRequiredViewAsType(source, R.id.ll_cart, "field 'llCart'", LinearLayout.class);
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    // The field refreshLayout maps to the id refresh, so renaming either side means updating this
    // line.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.blackView = Utils.findRequiredView(source, R.id.black_view, "field 'blackView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views once unbinding happens.
    target.llContent = null;
    target.pbLoading = null;
    target.tvRetry = null;
    target.lvClass = null;
    target.lvProduct = null;
    target.tvOk = null;
    target.tvCount = null;
    target.llCart = null;
    target.ivCart = null;
    target.refreshLayout = null;
    target.blackView = null;

    this.target = null;
  }
}
