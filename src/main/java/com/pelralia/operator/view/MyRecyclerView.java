/*
 * A RecyclerView that measures itself tall enough for all of its items, whatever height its parent
 * offers.
 */
package com.pelralia.operator.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyRecyclerView extends RecyclerView {

  public MyRecyclerView(Context context) {
    super(context);
  }

  public MyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onMeasure(int widthSpec, int heightSpec) {
    int expandSpec;

    // The top two bits of a MeasureSpec hold the mode, so shifting by 2 gives the largest size
    // that fits. With AT_MOST, the list reports the full height of its content.
    expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    super.onMeasure(widthSpec, expandSpec);
  }
}
