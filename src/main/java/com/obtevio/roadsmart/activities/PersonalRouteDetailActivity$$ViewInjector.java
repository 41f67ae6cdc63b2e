/*
 * Binds the header views of PersonalRouteDetailActivity: three text views and an icon. inject
 * finds each one by id in source and casts it into the target's field, and reset clears all four
 * fields.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class PersonalRouteDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.activities.PersonalRouteDetailActivity target, Object source) {
    View view;
    // If source lacks any id, findRequiredView fails and names the quoted field, so inject returns
    // only when all four views exist.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'locationTextView'");
    target.locationTextView = (TextView) view;
    // The view with id tv_reported_at goes into delayTextView; the activity uses it through that
    // field name.
    view = finder.findRequiredView(source, R.id.tv_reported_at, "field 'delayTextView'");
    target.delayTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_traveltime, "field 'travelTimeTextView'");
    target.travelTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_travel_time, "field 'iconImageView'");
    target.iconImageView = (ImageView) view;
  }

  /**
   * Nulls the same four fields inject assigned, so the target no longer points at the views.
   */
  public static void reset(com.obtevio.roadsmart.activities.PersonalRouteDetailActivity target) {
    target.locationTextView = null;
    target.delayTextView = null;
    target.travelTimeTextView = null;
    target.iconImageView = null;
  }
}
