/*
 * Guide page asking where the user heard of the app; it must be attached to QuickGuideActivity. It
 * shows the title from its GuideModel argument and a list of Source items, with a check icon on
 * the selected row. The first selection asks the activity to show next and hide previous. Its menu
 * handler sends next and previous on to the activity, and onPrepareOptionsMenu shows next only
 * once a source is selected.
 */
package com.obtevio.roadsmart.app.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.data.Source;
import com.obtevio.roadsmart.fragments.BaseFragment;

import java.util.List;

public class WhereDidYouHearFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.listView)
    ListView mListView;

    @InjectView(R.id.title)
    TextView mTitleView;

    private GuideModel mModel;

    private RumorsSourcesAdapter mAdapter;

    public static WhereDidYouHearFragment createInstance( GuideModel data ) {
        WhereDidYouHearFragment fragment = new WhereDidYouHearFragment();
        fragment.setArguments( GuideModel.modelToBundle( data ) );
        return fragment;
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
        if ( !( activity instanceof QuickGuideActivity ) ) {
            // Fails early because the menu handler and the adapter both cast getActivity() to
            // QuickGuideActivity.
            throw new IllegalStateException( "Should be attached to QuickGuideActivity only" );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Without this, onOptionsItemSelected and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View rootView = inflater.inflate( R.layout.fragment_where_hear, null );

        assert rootView != null;

        return rootView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // The arguments come from createInstance. Views are bound here because getView() returns
        // the view only after onCreateView has returned.
        mModel = GuideModel.bundleToModel( getArguments() );

        ButterKnife.inject( this, getView() );
        mTitleView.setText( mModel.titleResId );
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        mAdapter.setSelectedItem( position );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        boolean result;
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

    @Override
    public void onPrepareOptionsMenu( Menu menu ) {
        super.onPrepareOptionsMenu( menu );

        // Next stays hidden while there is no adapter or nothing is selected.
        boolean showNext = mAdapter != null && mAdapter.getSelectedItem() != null;

        menu.findItem( R.id.mn_go_to_next ).setVisible( showNext );
    }

    private class RumorsSourcesAdapter extends ArrayAdapter<Source> {

        /**
         * -1 means nothing is selected, because valid positions start at 0.
         */
        private static final int UNSELECTED = -1;

        /**
         * Id of the check icon view inside each row layout.
         */
        private int mCheckIconId;

        private int mSelectedItemPosition = UNSELECTED;

        public RumorsSourcesAdapter( Context context, int resource, int textViewResourceId, int checkIconId, List<Source> objects ) {
            super( context, resource, textViewResourceId, objects );
            mCheckIconId = checkIconId;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            // The base adapter fills the text view given by textViewResourceId; the check icon is
            // then shown or hidden. With selection 2, row 2 shows the icon and every other row
            // hides it with GONE, which frees its space.
            View resultView = super.getView( position, convertView, parent );

            assert resultView != null;

            ImageView imageView = (ImageView) resultView.findViewById( mCheckIconId );

            if ( position == mSelectedItemPosition ) {
                imageView.setVisibility( View.VISIBLE );
            } else {
                imageView.setVisibility( View.GONE );
            }

            return resultView;
        }


        private Source getSelectedItem() {
            return mSelectedItemPosition == UNSELECTED ? null : getItem( mSelectedItemPosition );
        }

        private void setSelectedItem( int position ) {
            // Only the first selection calls the activity; later taps just move the mark.
            if ( mSelectedItemPosition == UNSELECTED ) {
                mSelectedItemPosition = position;
                ( (QuickGuideActivity) getActivity() ).setNavigationButtonsEnabled( false, true );
            } else {
                mSelectedItemPosition = position;
            }
            updateRows();
        }

        /**
         * Rebinds the visible rows in place. A child's index is its position minus the first
         * visible position, so if row 5 is first, position 7 is child 2.
         */
        private void updateRows(){
            int first = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();
            for( int i=first;i<=last;i++)
            {
                View view=mListView.getChildAt(i-first);
                getView(i,view,mListView);
            }
        }
    }
}
