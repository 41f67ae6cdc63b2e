/*
 * Wraps a reported check from the model (radar, police, accident or roadwork) as a GeneralCheck,
 * copying its id, direction, type and coordinates in the constructor along with a separate colour
 * code. The type picks the full and empty popup icons, and the colour code picks the background
 * colour; the geometry tests come from GeneralCheck.
 */
package com.obtevio.roadsmart.data;

import android.support.annotation.ColorRes;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.Check;

public class ApiCheck
    extends GeneralCheck {

    /**
     * Type codes read from Check.getType(); they equal the ids in CheckTypeEnum, and any other
     * code makes getFull and getEmpty throw.
     */
    public static final int TYPE_RADAR = 1;
    public static final int TYPE_POLICE = 2;
    public static final int TYPE_ACCIDENT = 6;
    public static final int TYPE_ROADWORK = 7;

    private int mType;
    private int mColor;

    public ApiCheck(Check check, int color){
        // The geodata direction is stored both as the float bearing used by getLocation and as
        // mDirection used by the direction tests.
        mBearing = (float)check.getGeodata().getDirection();
        mId = (int)check.getId();
        mDirection = check.getGeodata().getDirection();
        mType = check.getType();
        mLatitude = check.getGeodata().getCoordinates().getLatitude();
        mLongitude = check.getGeodata().getCoordinates().getLongitude();
        mColor = color;
    }

    public int getType(){
        return mType;
    }
    public void setType(int type){
        mType = type;
    }

    @Override
    public int getFull() {
        switch (mType){
            case ApiCheck.TYPE_POLICE:
                return R.drawable.popup_icon_polcon_full;
            case ApiCheck.TYPE_RADAR:
                return R.drawable.popup_icon_radar_full;
            case ApiCheck.TYPE_ACCIDENT:
                return R.drawable.popup_icon_ongeval_full;
            case ApiCheck.TYPE_ROADWORK:
                return R.drawable.popup_icon_wegenwerken_full;
        }
        // Reached only for a type outside the four constants; getEmpty fails the same way.
        throw new IllegalStateException("ApiCheck type == " + mType);
    }

    @Override
    public int getEmpty() {
        switch (mType){
            case ApiCheck.TYPE_POLICE:
                return R.drawable.popup_icon_polcon;
            case ApiCheck.TYPE_RADAR:
                return R.drawable.popup_icon_radar;
            case ApiCheck.TYPE_ACCIDENT:
                return R.drawable.popup_icon_ongeval;
            case ApiCheck.TYPE_ROADWORK:
                return R.drawable.popup_icon_wegenwerken;
        }
        throw new IllegalStateException("ApiCheck type == " + mType);
    }

    @Override
    public @ColorRes int getBackgroundColorRes() {
        // color code: 1 = green, 2 = yellow, anything else = red
        @ColorRes
        int result = R.color.red;
        // Example: mColor 2 gives yellow, while 0 or 5 leave the red default.
        switch (mColor){
            case 1:
                result = R.color.green;
                break;
            case 2:
                result = R.color.yellow;
                break;
        }
        return result;
    }
}
