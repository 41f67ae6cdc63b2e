package com.obtevio.roadsmart.utils;

import android.content.Context;

public class UiUtils {

    /**
     * dp to pixels with the display density, rounded.
     */
    public static int convertDpToPixel(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
