/*
 * Compound view that inflates its layout, binds its road line, direction arrow and check
 * visualizer children, and reacts to drive events by updating the first two. Around a check or
 * inside a section it points the arrow from the user's heading toward the check's location or the
 * section's end. Reaching a check hides the road line and activates the arrow, while abandoning
 * the check stops the arrow and shows the road line again. The visualizer is only exposed through
 * its getter and receives no events from this view.
 */
package com.obtevio.roadsmart.widget.drivemode;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.data.GeneralCheck;
import com.obtevio.roadsmart.data.SectionCheck;
import com.obtevio.roadsmart.listener.DriveListener;
import com.obtevio.roadsmart.utils.GeoUtils;

public class CheckTrackingView extends RelativeLayout implements DriveListener {

    private static final String TAG = CheckTrackingView.class.getSimpleName();

    @InjectView(R.id.road_indicator)
    MovingRoadLine mMovingRoadLine;

    @InjectView(R.id.direction_indicator)
    Direction mDirection;

    @InjectView(R.id.road_notification)
    CheckVisualizer mCheckVisualizer;

    public CheckTrackingView(Context context) {
        this(context, null);
    }

    public CheckTrackingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTrackingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_check_tracking, this, true);
        // Binding must follow the inflate, because the annotated fields are looked up among the
        // children that the inflate adds.
        ButterKnife.inject(this);
    }

    public CheckVisualizer getCheckVisualizer() {
        return mCheckVisualizer;
    }

    @Override
    public void onUserMovedAroundCheck(Location userLocation, GeneralCheck closest, int radius) {
        makeDirection(userLocation, closest.getLocation());
    }

    @Override
    public void onUserMovedInSection(Location userLocation, GeneralCheck sectionCheck) {
        // The cast requires a SectionCheck; any other GeneralCheck throws a ClassCastException.
        SectionCheck sectionCheckCast = (SectionCheck) sectionCheck;
        makeDirection(userLocation, sectionCheckCast.getEndLocation());
    }

    private void makeDirection(Location userLocation, Location targetLocation) {
            if (GeoUtils.hasDrivingSpeed(userLocation)) {
                mDirection.setMoving(true);
                // Subtracting the user's own heading from the bearing to the target gives the turn
                // relative to travel. For example, a target at 90 degrees with a heading of 30
                // rotates the arrow to 60.
                mDirection.makeRotationTo(userLocation.bearingTo(targetLocation) - userLocation.getBearing());
            } else {
                mDirection.setMoving(false);
            }
    }

    @Override
    public void onNoChecks(Location userLocation) {
        // The road line animates only while the user moves at driving speed.
        mMovingRoadLine.setMoving(GeoUtils.hasDrivingSpeed(userLocation));
    }

    @Override
    public void onCheckAbandoned() {
        mDirection.setMoving(false);
        mMovingRoadLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckReached(Location userLocation, GeneralCheck closest, int radius) {
        mDirection.setMoving(true);
        mMovingRoadLine.setMoving(false);
        mMovingRoadLine.setVisibility(View.GONE);

    }
}
