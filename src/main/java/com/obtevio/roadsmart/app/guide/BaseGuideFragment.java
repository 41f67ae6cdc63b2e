/*
 * Shows one page of the quick guide from a GuideModel carried in the fragment's arguments.
 * createInstance packs the model into a Bundle, and onCreateView unpacks it with bundleToModel to
 * fill the image and the two texts. Menu taps on prev and next are handed to the hosting activity,
 * cast to QuickGuideActivity, which moves between the pages.
 */
package com.obtevio.roadsmart.app.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.fragments.BaseFragment;

/**
 * One page of the quick guide: the image, title and description of the GuideModel in its
 * arguments. Must live inside QuickGuideActivity, whose prev/next menu items it handles.
 */
public class BaseGuideFragment extends BaseFragment {

    /**
     * The model goes into the arguments rather than a field, so the system can rebuild the page
     * with the same content after it recreates the fragment.
     */
    public static Fragment createInstance( GuideModel data ) {
        BaseGuideFragment fragment = new BaseGuideFragment();
        fragment.setArguments( GuideModel.modelToBundle( data ) );
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Without this the fragment is not given the menu items, and the prev/next cases below
        // never run.
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View rootView = inflater.inflate( R.layout.fragment_guide_page, container, false );

        // Reads back the keys that createInstance wrote; the three resource ids below are applied
        // as they come.
        GuideModel model = GuideModel.bundleToModel( getArguments() );
        ( (ImageView) rootView.findViewById( R.id.imageView ) ).setImageResource( model.imageResId );
        ( (TextView) rootView.findViewById( R.id.guide_title ) ).setText( model.titleResId );
        ( (TextView) rootView.findViewById( R.id.guide_description ) ).setText( model.descriptionResId );

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result;
        // Both known ids return true to mark the tap as handled; any other id goes to the base
        // class.
        switch ( item.getItemId() ) {
            case R.id.mn_go_to_next:
                ( (QuickGuideActivity) getActivity() ).navigateNext();
                result = true;
                break;
            case R.id.mn_go_to_prev:
                ( (QuickGuideActivity) getActivity() ).navigatePrev();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected( item );
                break;
        }
        return result;
    }
}
