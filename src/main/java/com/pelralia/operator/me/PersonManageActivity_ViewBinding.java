/*
 * Attaches debounced click listeners to three views of the PersonManageActivity layout, each
 * forwarding to one of the activity's navigation handlers. unbind removes the listeners again. The
 * activity has no bound fields, so unbind only detaches listeners and clears target; a second call
 * throws IllegalStateException.
 */
package com.pelralia.operator.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class PersonManageActivity_ViewBinding<T extends PersonManageActivity> implements Unbinder {
  protected T target;

  private View viewStockSearch;

  private View viewSaleStatistics;

  private View viewSaleEstimate;

  public PersonManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if tv_stock_search is missing from source; all three ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_stock_search, "method 'toStockSearch'");
    viewStockSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStockSearch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sale_statistics, "method 'toSaleStatistics'");
    viewSaleStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSaleStatistics(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sale_estimate, "method 'toSaleEstimate'");
    viewSaleEstimate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSaleEstimate(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is the bound flag, checked before any listener is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    viewStockSearch.setOnClickListener(null);
    viewStockSearch = null;
    viewSaleStatistics.setOnClickListener(null);
    viewSaleStatistics = null;
    viewSaleEstimate.setOnClickListener(null);
    viewSaleEstimate = null;

    this.target = null;
  }
}
