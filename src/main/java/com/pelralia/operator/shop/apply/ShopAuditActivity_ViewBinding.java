/*
 * Looks up the pager, cursor and both tab buttons by id in the source view and stores them in the
 * activity's fields, failing if one is absent. unbind sets those fields and the target to null,
 * and throws if called again.
 */
package com.pelralia.operator.shop.apply;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ShopAuditActivity_ViewBinding<T extends ShopAuditActivity> implements Unbinder {
    protected T target;

    public ShopAuditActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
        target.cursor = Utils.findRequiredView(source, R.id.cursor, "field 'cursor'");
        target.rbShop = Utils.findRequiredViewAsType(source, R.id.rb_shop, "field 'rbShop'", RadioButton.class);
        target.rbBrand = Utils.findRequiredViewAsType(source, R.id.rb_brand, "field 'rbBrand'", RadioButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws when unbind is called after the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPager = null;
        target.cursor = null;
        target.rbShop = null;
        target.rbBrand = null;

        this.target = null;
    }
}
