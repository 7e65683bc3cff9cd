/*
 * A GridLayoutManager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled. Layout and spans behave as in the base class.
 */
package com.pelralia.operator.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class ScrollGridLayoutManager extends GridLayoutManager {

  private boolean scrollEnabled = true;

  public ScrollGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public ScrollGridLayoutManager(Context context, int spanCount, int orientation,
      boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollEnabled(boolean enable) {
    this.scrollEnabled = enable;
  }

  /**
   * Scrolling is allowed only when the flag is set and the base class also allows it, so a
   * horizontal grid never scrolls vertically either way. Horizontal scrolling is not affected by
   * the flag.
   */
  @Override public boolean canScrollVertically() {
    return scrollEnabled && super.canScrollVertically();
  }
}
