/*
 * Upgrade offer screen, started for a result. Either of its two buttons finishes with RESULT_OK,
 * and the home icon finishes with RESULT_CANCELED. The two buttons hold each other in their view
 * tags, so pressing one tints both backgrounds and lifting or cancelling clears both; this makes
 * them look like one control. The touch listener returns false, so click handling still runs after
 * the tint.
 */
package com.obtevio.roadsmart.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.obtevio.roadsmart.R;

public class UpgradeNowActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * The caller gets the outcome in onActivityResult under the requestCode it passed.
     */
    public static void show( final Activity activity, int requestCode ) {
        Intent intent = new Intent( activity, UpgradeNowActivity.class );
        activity.startActivityForResult( intent, requestCode );
    }


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_upgrade_now );

        initActionBar();
        initButton( R.id.img_basket );
        initButton( R.id.btn_upgrade );
        // Must run after setContentView. onTouch reads the partner view from each button's tag,
        // which is set here.
        joinButtons( R.id.img_basket, R.id.btn_upgrade );
    }

    private void initButton( int btnId ) {
        View btnView = findViewById( btnId );
        btnView.setOnClickListener( this );
    }

    private void joinButtons( int firstButtonId, int secondButtonId ) {
        View button1 = findViewById( firstButtonId );
        View button2 = findViewById( secondButtonId );

        //noinspection ConstantConditions
        button1.setTag( button2 );
        //noinspection ConstantConditions
        button2.setTag( button1 );

        button1.setOnTouchListener( this );
        button2.setOnTouchListener( this );
    }

    private void initActionBar() {
        if ( getSupportActionBar() != null ) {
            // With the title cleared, only the close icon shows as the home button, and
            // onOptionsItemSelected treats it as cancel.
            getSupportActionBar().setTitle( null );
            getSupportActionBar().setIcon( R.drawable.navbar_close_states );
            getSupportActionBar().setHomeButtonEnabled( true );
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result;
        switch ( item.getItemId() ) {
            case android.R.id.home:
                setResult( RESULT_CANCELED );
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected( item );
        }
        return result;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event ) {

        // The tag is null for any view not paired by joinButtons, and then nothing is tinted.
        View pairedView = (View) view.getTag();

        if ( pairedView != null ) {
            switch ( event.getAction() ) {
                case MotionEvent.ACTION_DOWN: {
                    assert ( view.getBackground() != null ) && ( pairedView.getBackground() != null );
                    //noinspection ConstantConditions
                    view.getBackground().setColorFilter( getResources().getColor( R.color.button_pressed_filter ), PorterDuff.Mode.SRC_ATOP );
                    //noinspection ConstantConditions
                    pairedView.getBackground().setColorFilter( getResources().getColor( R.color.button_pressed_filter ), PorterDuff.Mode.SRC_ATOP );
                    view.invalidate();
                    pairedView.invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    assert ( view.getBackground() != null ) && ( pairedView.getBackground() != null );
                    //noinspection ConstantConditions
                    view.getBackground().clearColorFilter();
                    pairedView.getBackground().clearColorFilter();
                    view.invalidate();
                    pairedView.invalidate();
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so onClick still fires on release.
        return false;
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.img_basket:
            case R.id.btn_upgrade:
                runUpgrade();
                break;
        }
    }

    private void runUpgrade() {

        // The result must be set before finish so the caller receives RESULT_OK.
        setResult( RESULT_OK );
        finish();
    }
}
