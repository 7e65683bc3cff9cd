/*
 * Static helpers that treat a view's left and top margins as its position and read and write them
 * through its layout params, plus alpha and screen-location helpers. The margin helpers need
 * MarginLayoutParams; any other params type makes the cast throw ClassCastException.
 */
package com.pelralia.operator.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View 位置和透明度的小工具。x / y 指 View 的左边距和上边距（ExpandAnimation 也是改这两个边距来移动 View）。
 */
public class ViewUtil {

    public static float getX(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }

    public static float getY(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    public static void setX(View view, int x) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = x;
        // Passing the changed params back to setLayoutParams requests a new layout so that the new
        // margin takes effect.
        view.setLayoutParams(lp);
    }

    public static void setY(View view, int y) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = y;
        view.setLayoutParams(lp);
    }

    public static void setAlpha(View view, float alpha) {
        // Changes the view's alpha property itself, unlike createAlphaAnimation, which changes
        // only how the view is drawn.
        view.setAlpha(alpha);
    }

    /**
     * 透明度渐变，结束后保持最后的透明度
     */
    public static Animation createAlphaAnimation(int duration, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        // After the animation the view's own alpha property keeps its old value; only the drawing
        // holds the final one.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * View 在屏幕上的位置 {x, y}
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
