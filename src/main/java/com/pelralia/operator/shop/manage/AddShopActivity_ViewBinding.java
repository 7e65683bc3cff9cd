/*
 * Binds the add-shop screen's views into an AddShopActivity's fields and routes clicks on the add
 * button to its submit method. The constructor resolves each view from source with Butter Knife's
 * required lookups, which fail at bind time if a view is absent or of another type. unbind
 * reverses every step, and it can run only once per binding.
 */
package com.pelralia.operator.shop.manage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelralia.operator.R;

public class AddShopActivity_ViewBinding<T extends AddShopActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View submitView;

  public AddShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mSpinnerBrand = Utils.findRequiredViewAsType(source, R.id.spinner_brand, "field 'mSpinnerBrand'", Spinner.class);
    target.mEtShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'mEtShopName'", EditText.class);
    target.mSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomsheet, "field 'mSheetLayout'", BottomSheetLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_shop, "method 'submit'");
    submitView = view;
    // Butter Knife's debouncing listener drops a click that follows too closely on another, so
    // submit is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTvStationName = null;
    target.mSpinnerBrand = null;
    target.mEtShopName = null;
    target.mSheetLayout = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
