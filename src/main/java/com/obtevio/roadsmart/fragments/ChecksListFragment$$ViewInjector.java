/*
 * Binds the fragment's layout views to its fields and wires taps to its handler methods, then
 * clears those fields again. inject looks up each id in source through the finder, casts the view
 * to the field's type and attaches a debouncing listener that calls the matching fragment method.
 * reset only nulls the fields, so the listeners stay attached to the views.
 */
package com.obtevio.roadsmart.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtevio.roadsmart.R;

public class ChecksListFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it, and every listener calls back into
   * this one fragment instance while ignoring the tapped view p0.
   */
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.fragments.ChecksListFragment target, Object source) {
    View view;
    // The description names both the field and the method so that the finder's report shows which
    // binding had no view with this id in source.
    view = finder.findRequiredView(source, R.id.button_time_distance, "field 'imageButtonTimeDist' and method 'onSortButtonClicked'");
    target.imageButtonTimeDist = (ImageButton) view;
    // The debouncing listener keeps a rapid second tap from calling the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSortButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_overlay, "field 'filterOverlay' and method 'onFilterOverlayClicked'");
    target.filterOverlay = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterOverlayClicked();
        }
      });
    // emptyView is a plain View field, so no cast is needed.
    view = finder.findRequiredView(source, R.id.empty_list, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.button_radar, "field 'buttonRadar' and method 'onRadarButtonClicked'");
    target.buttonRadar = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRadarButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_police, "field 'buttonPolice' and method 'onPoliceButtonClicked'");
    target.buttonPolice = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPoliceButtonClicked();
        }
      });
    // The incident button is wired to onAccidentButtonClicked, so the id and the handler name
    // differ.
    view = finder.findRequiredView(source, R.id.button_incident, "field 'buttonIncident' and method 'onAccidentButtonClicked'");
    target.buttonIncident = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAccidentButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_roadwork, "field 'buttonRoadwork' and method 'onRoadworkButtonClicked'");
    target.buttonRoadwork = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRoadworkButtonClicked();
        }
      });
    // container, the list and the swipe layout get no listeners and are reached only through these
    // fields.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.rv_checks, "field 'checksRecyclerView'");
    target.checksRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (SwipeRefreshLayout) view;
    // The new-report and filter views are looked up only to attach listeners and are not kept in
    // any field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.menu_new_report, "method 'onNewReportClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNewReportClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_filter, "method 'onFilterButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterButtonClicked();
        }
      });
  }

  /**
   * Runs through ButterKnife.reset in onDestroyView, so fragment code that may run after that,
   * such as setChecks and showLoading, tests these fields for null first.
   */
  public static void reset(com.obtevio.roadsmart.fragments.ChecksListFragment target) {
    target.imageButtonTimeDist = null;
    target.filterOverlay = null;
    target.emptyView = null;
    target.buttonRadar = null;
    target.buttonPolice = null;
    target.buttonIncident = null;
    target.buttonRoadwork = null;
    target.container = null;
    target.checksRecyclerView = null;
    target.swipeContainer = null;
  }
}
