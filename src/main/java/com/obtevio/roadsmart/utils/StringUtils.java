/*
 * Formats a kilometre count as a label, e.g. 12 becomes "12" plus a space and the localized km
 * string.
 */
package com.obtevio.roadsmart.utils;

import android.content.Context;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;

public class StringUtils {
    public static String getDistanceLabelKm(int distanceKM) {
        Context context = CustomApplication.getContext();
        return distanceKM + " " + context.getString(R.string.km);
    }
}
