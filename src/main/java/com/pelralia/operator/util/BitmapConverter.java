/*
 * Draws a view that has not been laid out into an ARGB_8888 bitmap of its measured size. toBitmap
 * builds measure specs through measureSpec, lays the view out at the origin and then draws it onto
 * a canvas over the bitmap.
 */
package com.pelralia.operator.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把一个还没有布局过的 View 画成 Bitmap：按布局参数里的大小（没有固定大小时按内容）测量、布局，再画到 Canvas 上。
 */
public class BitmapConverter {

    public Bitmap toBitmap(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Missing layout params count as -1. Negative sizes such as MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) become UNSPECIFIED, so the view takes its content size, while a width
        // of 200 becomes EXACTLY 200.
        view.measure(measureSpec(lp != null ? lp.width : -1), measureSpec(lp != null ? lp.height : -1));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        // Bitmap.createBitmap throws when the measured width or height is 0, as with an empty view
        // measured UNSPECIFIED.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int measureSpec(int size) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
