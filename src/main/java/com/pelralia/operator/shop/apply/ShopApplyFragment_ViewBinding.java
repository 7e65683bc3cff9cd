/*
 * Finds each required view by id in the source view and assigns it to the matching field of the
 * fragment, failing if a view is absent. unbind sets those fields and the stored target to null,
 * so a second call throws IllegalStateException.
 */
package com.pelralia.operator.shop.apply;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ShopApplyFragment_ViewBinding<T extends ShopApplyFragment> implements Unbinder {
    protected T target;

    public ShopApplyFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
        target.cursor = Utils.findRequiredView(source, R.id.cursor, "field 'cursor'");
        target.rb_opened = Utils.findRequiredViewAsType(source, R.id.rb_opened, "field 'rb_opened'", RadioButton.class);
        target.rb_open_check = Utils.findRequiredViewAsType(source, R.id.rb_open_check, "field 'rb_open_check'", RadioButton.class);
        target.rb_brand_check = Utils.findRequiredViewAsType(source, R.id.rb_brand_check, "field 'rb_brand_check'", RadioButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target marks bindings already released; this guard stops a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPager = null;
        target.cursor = null;
        target.rb_opened = null;
        target.rb_open_check = null;
        target.rb_brand_check = null;

        this.target = null;
    }
}
