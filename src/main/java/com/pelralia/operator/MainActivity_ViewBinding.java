/*
 * ButterKnife binding for MainActivity: the constructor looks up the pager and the four radio
 * buttons by id in source and assigns them to the activity's fields, failing if any required view
 * is missing or has the wrong type. unbind sets those fields and the target to null, so a second
 * call to unbind throws.
 */
package com.pelralia.operator;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.rbShopDistribute = Utils.findRequiredViewAsType(source, R.id.rb_shop_distribute, "field 'rbShopDistribute'", RadioButton.class);
    target.rbShopApply = Utils.findRequiredViewAsType(source, R.id.rb_shop_apply, "field 'rbShopApply'", RadioButton.class);
    target.rbOrderManage = Utils.findRequiredViewAsType(source, R.id.rb_shop_manage, "field 'rbOrderManage'", RadioButton.class);
    target.rbMe = Utils.findRequiredViewAsType(source, R.id.rb_me, "field 'rbMe'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.rbShopDistribute = null;
    target.rbShopApply = null;
    target.rbOrderManage = null;
    target.rbMe = null;

    this.target = null;
  }
}
