/*
 * Distance units, each carrying the string resource id of its label, which getStringId returns.
 */
package com.obtevio.roadsmart.constants;

import android.support.annotation.StringRes;

import com.obtevio.roadsmart.R;

public enum MeasurementUnit {
    KILOMETERS(R.string.km),
    MILES(R.string.miles);

    private int mStringId;

    MeasurementUnit(@StringRes int stringId){
        mStringId = stringId;
    }

    public int getStringId(){
        return mStringId;
    }
}
