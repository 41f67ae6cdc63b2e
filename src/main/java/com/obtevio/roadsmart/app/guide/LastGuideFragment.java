/*
 * Final guide page. It reuses the base page layout and adds an image button at the top-right
 * corner of the page image. Tapping the button clears the first-launch flag and finishes the guide
 * activity with the LOGIN_REQUESTED result code. Margins and padding are given in dp and converted
 * to pixels with the screen density.
 */
package com.obtevio.roadsmart.app.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.settings.UserPreferences;

public class LastGuideFragment extends BaseGuideFragment {
    private static final float LOGIN_ICON_MARGIN_TOP_DP = 45f;
    private static final float LOGIN_ICON_MARGIN_RIGHT_DP = 30f;
    private static final float LOGIN_ICON_PADDING_DP = 10f;

    public static Fragment createInstance( GuideModel data ) {
        BaseGuideFragment fragment = new LastGuideFragment();
        fragment.setArguments( GuideModel.modelToBundle( data ) );
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View rootView = super.onCreateView( inflater, container, savedInstanceState );

        // The base layout must contain a RelativeLayout with this id, because the button is placed
        // with RelativeLayout rules.
        RelativeLayout parent = (RelativeLayout) rootView.findViewById( R.id.intro_image_containter );
        addLoginImgButton( parent );

        return rootView;
    }

    private void addLoginImgButton( RelativeLayout parent ) {
        ImageView mLoginImgButton = new ImageView( parent.getContext() );
        mLoginImgButton.setImageResource( R.drawable.go_to_login_btn_states );
        mLoginImgButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE );
        mLoginImgButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                navigateToLogin();
            }
        } );

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        // Aligning its right and top edges with imageView puts the button inside that image's
        // top-right corner, pushed in by the margins.
        params.addRule( RelativeLayout.ALIGN_RIGHT, R.id.imageView );
        params.addRule( RelativeLayout.ALIGN_TOP, R.id.imageView );

        assert parent.getResources() != null;
            float density = parent.getResources().getDisplayMetrics().density;

        // At density 2.0, the 45dp top margin becomes 90px and the 30dp right margin 60px. The int
        // cast drops fractions, so at 1.5 the top margin is 67px rather than 67.5.
        params.setMargins(0, (int) ( LOGIN_ICON_MARGIN_TOP_DP * density ), (int) (LOGIN_ICON_MARGIN_RIGHT_DP * density), 0 );

        mLoginImgButton.setLayoutParams( params );
        // Padding widens the tap area around the icon: 10dp on each side, which is 20px at density
        // 2.0.
        mLoginImgButton.setPadding( (int) (LOGIN_ICON_PADDING_DP * density), (int) (LOGIN_ICON_PADDING_DP * density), (int) (LOGIN_ICON_PADDING_DP * density), (int) (LOGIN_ICON_PADDING_DP * density) );

        parent.addView( mLoginImgButton );
    }

    private void navigateToLogin() {
        UserPreferences.setFirstAppLaunch( false );
        Activity activity = getActivity();
        // The activity that called startFrom receives LOGIN_REQUESTED in onActivityResult, not
        // RESULT_OK or RESULT_CANCELED.
        activity.setResult( QuickGuideActivity.LOGIN_REQUESTED );
        activity.finish();
    }
}
