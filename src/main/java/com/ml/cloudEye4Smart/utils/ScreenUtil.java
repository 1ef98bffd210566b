/*
 * Reads the display metrics of the context's resources on each call. The values are in pixels, not
 * dp.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {
    public static int getSrceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSrceenHeightv2(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
