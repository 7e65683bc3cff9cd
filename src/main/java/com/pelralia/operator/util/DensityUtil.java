/*
 * Converts dp to pixels by multiplying by the display density and adding 0.5 before truncating, so
 * 3dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.pelralia.operator.util;

import android.content.Context;

/**
 * dp 转 px：dp 乘以屏幕密度，四舍五入。
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
