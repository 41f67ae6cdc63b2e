package com.obtevio.roadsmart.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.data.ApiCheck;

import java.util.Date;

/**
 * Drawables for a reported check by its type (1 radar, 2 police, 6 accident, 7 roadwork) and the
 * time it stays valid. The colour follows the rule of the map markers: less than "maybe" seconds
 * left is green, less than "sure" seconds yellow, otherwise red. The caps come from the default
 * preferences that StartupActivity fills, with the map's defaults.
 */
public class CheckTypeIconHelper {

    private static final int VALIDITY_GREEN = 0;
    private static final int VALIDITY_YELLOW = 1;
    private static final int VALIDITY_RED = 2;

    /**
     * Icon for lists and the detail screen.
     */
    @DrawableRes
    public static int iconSelector(int type, Date expiration) {
        int validity = validity(expiration);
        switch (type) {
            case ApiCheck.TYPE_RADAR:
                return pick(validity, R.drawable.ic_type_radar_green, R.drawable.ic_type_radar_yellow,
                        R.drawable.ic_type_radar_red);
            case ApiCheck.TYPE_POLICE:
                return pick(validity, R.drawable.ic_type_polcon_green, R.drawable.ic_type_polcon_yellow,
                        R.drawable.ic_type_polcon_red);
            case ApiCheck.TYPE_ACCIDENT:
                return pick(validity, R.drawable.ic_type_ongeval_green, R.drawable.ic_type_ongeval_yellow,
                        R.drawable.ic_type_ongeval_red);
            case ApiCheck.TYPE_ROADWORK:
                return pick(validity, R.drawable.ic_type_wegenwerken_green, R.drawable.ic_type_wegenwerken_yellow,
                        R.drawable.ic_type_wegenwerken_red);
            default:
                return R.drawable.ic_type_unknown;
        }
    }

    /**
     * Map marker bitmap, the same ones the checks map draws.
     */
    @DrawableRes
    public static int markerSelector(int type, Date expiration) {
        int validity = validity(expiration);
        switch (type) {
            case ApiCheck.TYPE_RADAR:
                return pick(validity, R.drawable.map_icon_radar_green, R.drawable.map_icon_radar_yellow,
                        R.drawable.map_icon_radar_red);
            case ApiCheck.TYPE_POLICE:
                return pick(validity, R.drawable.map_icon_polcon_green, R.drawable.map_icon_polcon_yellow,
                        R.drawable.map_icon_polcon_red);
            case ApiCheck.TYPE_ACCIDENT:
                return pick(validity, R.drawable.map_icon_ongeval_green, R.drawable.map_icon_ongeval_yellow,
                        R.drawable.map_icon_ongeval_red);
            case ApiCheck.TYPE_ROADWORK:
                return pick(validity, R.drawable.map_icon_wegenwerken_green, R.drawable.map_icon_wegenwerken_yellow,
                        R.drawable.map_icon_wegenwerken_red);
            default:
                return R.drawable.marker_type_unknown;
        }
    }

    /**
     * A missing expiration counts as expired.
     */
    private static int validity(Date expiration) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext());
        int sure = preferences.getInt("sure", 3600);
        int maybe = preferences.getInt("maybe", 1200);

        long secondsLeft = expiration != null ? (expiration.getTime() - System.currentTimeMillis()) / 1000 : 0;
        if (secondsLeft < maybe) {
            return VALIDITY_GREEN;
        } else if (secondsLeft < sure) {
            return VALIDITY_YELLOW;
        }
        return VALIDITY_RED;
    }

    private static int pick(int validity, int green, int yellow, int red) {
        switch (validity) {
            case VALIDITY_GREEN:
                return green;
            case VALIDITY_YELLOW:
                return yellow;
            default:
                return red;
        }
    }
}
