/*
 * Binds three child views of a CheckTrackingView to its fields by id, and clears them again.
 * inject looks each view up through the finder as required, so a layout lacking any of the ids
 * fails there, and casts it to the field's type. reset sets the same three fields back to null.
 */
package com.obtevio.roadsmart.widget.drivemode;

import android.view.View;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class CheckTrackingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.widget.drivemode.CheckTrackingView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.road_indicator, "field 'mMovingRoadLine'");
    target.mMovingRoadLine = (com.obtevio.roadsmart.widget.drivemode.MovingRoadLine) view;
    view = finder.findRequiredView(source, R.id.road_notification, "field 'mCheckVisualizer'");
    target.mCheckVisualizer = (com.obtevio.roadsmart.widget.drivemode.CheckVisualizer) view;
    view = finder.findRequiredView(source, R.id.direction_indicator, "field 'mDirection'");
    target.mDirection = (com.obtevio.roadsmart.widget.drivemode.Direction) view;
  }

  public static void reset(com.obtevio.roadsmart.widget.drivemode.CheckTrackingView target) {
    target.mMovingRoadLine = null;
    target.mCheckVisualizer = null;
    target.mDirection = null;
  }
}
