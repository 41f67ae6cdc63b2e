/*
 * Looks up the four header views of the route detail screen by their layout ids and casts them
 * into the activity's fields; reset clears the same four fields. Each lookup is required, so a
 * layout without one of these ids stops injection there. The quoted field name is the description
 * reported in that case.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class StandardRouteDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.activities.StandardRouteDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'locationTextView'");
    target.locationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reported_at, "field 'delayTextView'");
    target.delayTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_traveltime, "field 'travelTimeTextView'");
    target.travelTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_travel_time, "field 'iconImageView'");
    target.iconImageView = (ImageView) view;
  }

  public static void reset(com.obtevio.roadsmart.activities.StandardRouteDetailActivity target) {
    target.locationTextView = null;
    target.delayTextView = null;
    target.travelTimeTextView = null;
    target.iconImageView = null;
  }
}
