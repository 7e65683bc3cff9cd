/*
 * Moves and resizes a view from its current size and position to a given size and position by
 * rewriting its RelativeLayout margins, width and height on each frame. The start values are
 * captured in the constructor, so they reflect the view at construction time rather than when the
 * animation begins. willChangeBounds returns true to tell the framework that the view's bounds
 * move during the animation.
 */
package com.pelralia.operator.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ExpandAnimation extends Animation {
    final int targetWidth;
    final int startWidth;
    final int targetHeight;
    final int startHeight;
    final float startX;
    final float startY;
    final float endX;
    final float endY;
    View view;

    public ExpandAnimation(View view, int targetWidth, int targetHeight, float endX, float endY) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.startWidth = view.getWidth();
        this.targetHeight = targetHeight;
        this.startHeight = view.getHeight();
        this.startX = ViewUtil.getX(view);
        this.startY = ViewUtil.getY(view);
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each value is a linear blend of start and target: a start width of 100, a target of 300
        // and time 0.5 give 200, and the result is truncated to int.
        int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);

        float newX = startX + (endX - startX) * interpolatedTime;
        float newY = startY + (endY - startY) * interpolatedTime;

        // The cast requires the view to sit in a RelativeLayout, and the right and bottom margins
        // are reset to 0.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
        lp.setMargins((int)newX, (int)newY,  0, 0);
        lp.width = newWidth;
        lp.height = newHeight;
        view.setLayoutParams(lp);
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
