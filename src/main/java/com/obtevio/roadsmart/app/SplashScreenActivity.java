/*
 * Shows a full-screen splash image built in code, with no layout file. CENTER_CROP fills the whole
 * screen, so edges of the image may be cut off rather than letterboxed.
 */
package com.obtevio.roadsmart.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtevio.roadsmart.R;

public class SplashScreenActivity extends Activity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        ImageView imgView = new ImageView( this );
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
        imgView.setLayoutParams( params );
        imgView.setImageResource( R.drawable.img_splash );
        imgView.setScaleType( ImageView.ScaleType.CENTER_CROP );

        setContentView( imgView );
    }
}
