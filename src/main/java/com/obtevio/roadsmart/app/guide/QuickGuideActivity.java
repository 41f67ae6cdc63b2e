/*
 * Swipeable onboarding guide, started for a result with REQUEST_CODE. A ViewPager shows one
 * fragment per GuideModel, with a page indicator bound to it. Page changes arrive through the
 * indicator and update three flags, close, previous and next, which decide what the action bar
 * shows. onPageSelected recomputes the flags for the new page and refreshes the menu or the home
 * button only when a flag flipped. Child fragments can set the arrow flags directly and move the
 * pager through navigateNext and navigatePrev.
 */
package com.obtevio.roadsmart.app.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class QuickGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final int REQUEST_CODE = 7;
    /**
     * Set by LastGuideFragment when the user asks to log in; it differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int LOGIN_REQUESTED = 837;

    public static void startFrom(Activity context) {
        Intent intent = new Intent( context, QuickGuideActivity.class );
        context.startActivityForResult( intent, REQUEST_CODE );
    }
 private GuidePagesAdapter mGuidePagesAdapter;
    private ViewPager mPager;

    /**
     * The starting values match the first page: no close, no previous, next shown.
     */
    private boolean isCloseEnabled = false;
    private boolean isPrevEnabled = false;
    private boolean isNextEnabled = true;

    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_guide );
        mPager = (ViewPager) findViewById( R.id.pager );

        initActionBar();
        initPager();
    }

    private void initActionBar() {
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setTitle( null );
            getSupportActionBar().setHomeButtonEnabled( false );
            getSupportActionBar().setDisplayHomeAsUpEnabled( false );
        }

        // Applies isCloseEnabled, which starts false, so the home button stays off until the last
        // page.
        invalidateCloseButton();
    }

    private void initPager() {

        mGuidePagesAdapter = new GuidePagesAdapter( getSupportFragmentManager() );
        mPager.setAdapter( mGuidePagesAdapter );
        PageIndicator mIndicator = (PageIndicator) findViewById( R.id.indicator );
        // Page changes are received through the indicator, which is bound to the pager starting at
        // page 0.
        mIndicator.setOnPageChangeListener( this );
        mIndicator.setViewPager( mPager, 0 );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate( R.menu.menu_quick_guide_activity, menu );
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {
        // Item 0 follows isPrevEnabled and item 1 follows isNextEnabled, so the order of items in
        // the menu resource must match.
        menu.getItem( 0 ).setVisible( isPrevEnabled );
        menu.getItem( 1 ).setVisible( isNextEnabled );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result;
        switch ( item.getItemId() ) {
            case android.R.id.home:
                // Home is enabled only on the last page. No result is set there, so the caller
                // sees RESULT_CANCELED.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected( item );
        }
        return result;
    }

    private class GuidePagesAdapter extends FragmentPagerAdapter {
        /**
         * List order is page order, and getCount returns its size of four.
         */
        private List<GuideModel> mGuideModels = new ArrayList<>();

        public GuidePagesAdapter( FragmentManager fm ) {
            super( fm );

            mGuideModels.add( new GuideModel( R.drawable.tutorial_1, R.string.title_stay_informed, R.string.description_stay_informed ) );
            mGuideModels.add( new GuideModel( R.drawable.tutorial_2, R.string.title_list, R.string.description_list ) );
            mGuideModels.add( new GuideModel( R.drawable.tutorial_3, R.string.title_map, R.string.description_map ) );
            mGuideModels.add( new GuideModel( R.drawable.tutorial_4, R.string.title_driver_mode, R.string.description_driver_mode ) );
        }

        @Override
        public Fragment getItem( int position ) {
            GuideModel itemData = mGuideModels.get( position );
            // The position-4 check comes first, so it wins over the last-page check if both match.
            // With four models, position 3 gets LastGuideFragment and positions 0 to 2 get the
            // plain page.
            return position == 4 ? WhereDidYouHearFragment.createInstance( itemData ) : ( position == mGuideModels.size() - 1 ) ? LastGuideFragment.createInstance( itemData ) : BaseGuideFragment.createInstance( itemData );
        }

        @Override
        public int getCount() {
            return mGuideModels.size();
        }
    }

    private void invalidateCloseButton() {
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setHomeButtonEnabled( isCloseEnabled );
            getSupportActionBar().setDisplayHomeAsUpEnabled( isCloseEnabled );
        }
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
    }

    @Override
    public void onPageSelected( int position ) {
        // Each branch records whether a flag really flipped, so the menu and home button are
        // rebuilt only on a change.
        boolean isCloseButtonChanged;
        boolean isNavigationButtonsChanged;

        // First page: hide close and previous, show next.
        if ( position == 0 ) {
            isCloseButtonChanged = isCloseEnabled;
            isCloseEnabled = false;
            isNavigationButtonsChanged = isPrevEnabled;
            isPrevEnabled = false;
            isNavigationButtonsChanged = isNavigationButtonsChanged || !isNextEnabled;
            isNextEnabled = true;
        } else if ( position == mPager.getAdapter().getCount() - 1 ) {
            isCloseButtonChanged = !isCloseEnabled;
            isCloseEnabled = true;
            isNavigationButtonsChanged = isNextEnabled;
            isNextEnabled = false;
            isNavigationButtonsChanged = isNavigationButtonsChanged || isPrevEnabled;
            isPrevEnabled = false;
        } else if ( position == 4 ) {
            isCloseButtonChanged = isCloseEnabled;
            isCloseEnabled = false;
            isNavigationButtonsChanged = isNextEnabled;
            isNextEnabled = false;
            isNavigationButtonsChanged = isNavigationButtonsChanged || isPrevEnabled;
            isPrevEnabled = false;
        } else {
            // Middle pages show both arrows and no close. Going from page 0 to 1 flips
            // isPrevEnabled from false to true, so the menu is rebuilt while the home button is
            // left alone.
            isCloseButtonChanged = isCloseEnabled;
            isCloseEnabled = false;
            isNavigationButtonsChanged = !isNextEnabled;
            isNextEnabled = true;
            isNavigationButtonsChanged = isNavigationButtonsChanged || !isPrevEnabled;
            isPrevEnabled = true;
        }

        if ( isNavigationButtonsChanged ) {
            invalidateOptionsMenu();
        }

        if ( isCloseButtonChanged ) {
            invalidateCloseButton();
        }

    }

    /**
     * Called by page fragments. It always rebuilds the menu, and the next onPageSelected
     * overwrites both flags.
     */
    void setNavigationButtonsEnabled( boolean isPrevEnabled, boolean isNextEnabled ) {
        this.isPrevEnabled = isPrevEnabled;
        this.isNextEnabled = isNextEnabled;
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged( int state ) {

    }

    public void navigateNext() {
        int current = mPager.getCurrentItem();

        current++;
        // The bounds check makes next a no-op on the last page; navigatePrev does the same on the
        // first page.
        if ( current < mPager.getAdapter().getCount() ) {
            mPager.setCurrentItem( current );
        }
    }

    public void navigatePrev() {
        int current = mPager.getCurrentItem();

        current--;
        if ( current >= 0 ) {
            mPager.setCurrentItem( current );
        }
    }
}
