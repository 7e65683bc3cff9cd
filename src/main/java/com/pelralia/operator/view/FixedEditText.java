/*
 * An EditText that paints a fixed label inside its left edge and pushes typed text to the right of
 * it. The constructor reads the label, color and margin from XML attributes and widens the left
 * padding. onFocusChanged switches the label color and redraws, and onDraw paints the label. A
 * press on the right compound drawable can be routed to a listener set with setDrawableClk.
 */
package com.pelralia.operator.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelralia.operator.R;

public class FixedEditText extends EditText {

  private String text;

  private int normalColor;

  private int focusColor;

  private int currentColor;

  private float textMargin;

  private int textStartX;

  public FixedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    Resources.Theme theme = context.getTheme();
    TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.FixedEditText, 0, 0);
    try {
      text = typedArray.getString(R.styleable.FixedEditText_fixedText);
      // The unfocused label color may come from XML, but the focused color is always the theme's
      // primary color.
      normalColor = typedArray.getColor(R.styleable.FixedEditText_fixedTextColor, getResources().getColor(R.color.color_edit_bg));
      focusColor = getResources().getColor(R.color.colorPrimary);
      currentColor = normalColor;
      // getDimension returns pixels, and without the attribute the margin is 3px.
      textMargin = typedArray.getDimension(R.styleable.FixedEditText_fixedTextMargin, 3.0f);
      // The label is drawn at the original left padding. The padding then grows by the label width
      // plus textMargin so typed text starts after the label. For example, a 40px label with
      // padding 10 and margin 3 gives a padding of 53. A field without a label counts it as 0px.
      textStartX = getPaddingLeft();
      setPadding((text == null ? 0 : (int) getPaint().measureText(text)) + getPaddingLeft() + (int) textMargin,
          getPaddingTop(), getPaddingRight(), getPaddingBottom());
    } finally {
      typedArray.recycle();
    }
  }

  @Override protected void onFocusChanged(boolean focused, int direction,
      Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (focused) {
      currentColor = focusColor;
    } else {
      currentColor = normalColor;
    }
    invalidate(); // 这句保证焦点变化时能够及时调用onDraw
  }

  /**
   * The listener receives this field as its view when the right drawable is pressed; see
   * onTouchEvent.
   */
  public void setDrawableClk(View.OnClickListener clickListener) {
    this.drawableClickListener = clickListener;
  }

  private View.OnClickListener drawableClickListener;

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!TextUtils.isEmpty(text)) {
      Paint paint = getPaint();
      paint.setColor(currentColor);
      // The baseline sits one descent above the bottom padding, so descenders end where the
      // padding starts. For example, height 100, bottom padding 10 and descent 6 give a baseline
      // at 84.
      float dy = getMeasuredHeight() - getPaddingBottom() - paint.getFontMetrics().descent;
      canvas.drawText(text, textStartX, dy, getPaint());
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Index 2 of getCompoundDrawables is the right drawable. With no listener or no right
    // drawable, every touch goes to the EditText.
    if (drawableClickListener != null && getCompoundDrawables()[2] != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Only a press whose x lies within the drawable's intrinsic width of the right edge
          // counts. For example, width 300 and a 48px icon need x above 252. Such a press is
          // consumed, so the EditText never sees it.
          int dx = getMeasuredWidth() - getCompoundDrawables()[2].getIntrinsicWidth();
          if (event.getX() > dx) {
            drawableClickListener.onClick(this);
            return true;
          }
      }
    }
    return super.onTouchEvent(event);
  }
}
