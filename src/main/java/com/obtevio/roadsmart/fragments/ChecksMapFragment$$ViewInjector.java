/*
 * Binds ChecksMapFragment's views from a layout. inject looks up nine required views by id, casts
 * each one to its field type, and wires the new-report view to onNewReportClicked through a
 * debouncing click listener. findRequiredView fails with the given description when an id is
 * missing from the layout. reset clears the nine view fields, but the click listener stays on its
 * view.
 */
package com.obtevio.roadsmart.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtevio.roadsmart.R;
import com.google.android.gms.maps.MapView;

public class ChecksMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.fragments.ChecksMapFragment target, Object source) {
    View view;
    // Each lookup goes through the Finder, so the same code serves any source the Finder supports;
    // the cast fails if the layout holds a different widget type under that id.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.are_fixed_cameras_shown, "field 'fixedCameras'");
    target.fixedCameras = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.filter_overlay, "field 'fragmentFilter'");
    target.fragmentFilter = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.button_filter, "field 'buttonFilter'");
    target.buttonFilter = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.button_radar, "field 'buttonRadar'");
    target.buttonRadar = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.button_police, "field 'buttonPolice'");
    target.buttonPolice = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.button_incident, "field 'buttonIncident'");
    target.buttonIncident = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.button_roadwork, "field 'buttonRoadwork'");
    target.buttonRoadwork = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.button_jamm, "field 'buttonJam'");
    target.buttonJam = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.menu_new_report, "method 'onNewReportClicked'");
    // The debouncing listener ignores clicks that follow in quick succession, so a double tap
    // calls onNewReportClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onNewReportClicked();
        }
      });
  }

  /**
   * Nulls every bound view field, so the fragment no longer refers to views of a layout it has let
   * go.
   */
  public static void reset(com.obtevio.roadsmart.fragments.ChecksMapFragment target) {
    target.mapView = null;
    target.fixedCameras = null;
    target.fragmentFilter = null;
    target.buttonFilter = null;
    target.buttonRadar = null;
    target.buttonPolice = null;
    target.buttonIncident = null;
    target.buttonRoadwork = null;
    target.buttonJam = null;
  }
}
