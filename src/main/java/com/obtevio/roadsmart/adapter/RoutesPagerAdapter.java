/*
 * Supplies the two pages of a ViewPager: standard travel times at position 0 and personal travel
 * times at position 1. Page titles come from string resources through the application context.
 */
package com.obtevio.roadsmart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.fragments.PersonalTravelTimeFrag;
import com.obtevio.roadsmart.fragments.StandardTravelTimeFrag;

public class RoutesPagerAdapter extends FragmentPagerAdapter {

    /**
     * Position indices shared by getItem and getPageTitle. They must stay within the range given
     * by getCount.
     */
    private final static int INDEX_STANDARD = 0;
    private final static int INDEX_PERSONAL = 1;

    public RoutesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * INDEX_PERSONAL gets the personal fragment, every other position a standard one.
     * FragmentPagerAdapter calls this only when it has no fragment for that position yet.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == INDEX_PERSONAL) {
            return PersonalTravelTimeFrag.newInstance();
        }
        return StandardTravelTimeFrag.newInstance();
    }

    @Override
    public int getCount() {
        // Two pages, matching INDEX_STANDARD and INDEX_PERSONAL.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        // Any position other than INDEX_PERSONAL is titled as standard, just as getItem gives it
        // the standard fragment.
        switch (position) {
            case INDEX_PERSONAL:
                title = CustomApplication.getContext().getString(R.string.personal);
                break;
            case INDEX_STANDARD:
            default:
                title = CustomApplication.getContext().getString(R.string.standard);
        }


        return title;
    }
}
