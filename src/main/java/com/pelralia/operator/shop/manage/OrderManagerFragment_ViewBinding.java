/*
 * Binds the order manager's pager, cursor view and two tab radio buttons into an
 * OrderManagerFragment's fields, failing at bind time if any is missing. unbind nulls those fields
 * once and refuses a second call.
 */
package com.pelralia.operator.shop.manage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class OrderManagerFragment_ViewBinding<T extends OrderManagerFragment> implements Unbinder {
  protected T target;

  public OrderManagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
    // The cursor field is a plain View, so it is fetched without the typed cast used for the
    // others.
    target.cursor = Utils.findRequiredView(source, R.id.cursor, "field 'cursor'");
    target.rb_today = Utils.findRequiredViewAsType(source, R.id.rb_today, "field 'rb_today'", RadioButton.class);
    target.rb_two_month = Utils.findRequiredViewAsType(source, R.id.rb_two_month, "field 'rb_two_month'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.cursor = null;
    target.rb_today = null;
    target.rb_two_month = null;

    this.target = null;
  }
}
