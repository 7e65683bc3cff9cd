/*
 * An ImageView that drops its drawable when detached from the window, so a view that leaves the
 * screen no longer holds its image. The image must be set again when the view is bound.
 */
package com.pelralia.operator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * RecyclerView ImageView
 */
public class RecyclerImageView extends ImageView {

  public RecyclerImageView(Context context) {
    super(context);
  }

  public RecyclerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    setImageDrawable(null);
  }
}
