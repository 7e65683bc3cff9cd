package com.pelralia.operator.util;

import android.content.Context;

/**
 * dp 转 px：dp 乘以屏幕密度，四舍五入。三个方法名做的是同一件事。
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
