/*
 * Wires MainActivity to its layout. inject looks up thirteen views in source, stores the
 * DrawerLayout in target.drawer and gives the other twelve views click listeners that call back
 * into the activity. Eight of them (list, map, routes, drive mode, settings, user container, push
 * toggle, jams) share onMenuItemClicked, which receives the clicked view so it can branch on its
 * id. The other four rows each call their own no-argument handler. reset clears only the drawer
 * field, and the click listeners stay on the views.
 */
package com.obtevio.roadsmart.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtevio.roadsmart.R;

public class MainActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description string, such as "field 'drawer'", when
   * the id is absent from source. Every id here must therefore exist in the layout MainActivity
   * inflates before inject runs.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = (DrawerLayout) view;
    // DebouncingOnClickListener passes a click to doClick and ignores further clicks that arrive
    // before it re-enables itself, so a quick double tap does not schedule two fragment swaps.
    view = finder.findRequiredView(source, R.id.btn_list, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_map, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_routes, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_drivemode, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_settings, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_container, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.push_toggle, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_jams, "method 'onMenuItemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMenuItemClicked(p0);
        }
      });
    // These four rows call handlers that take no arguments, so the clicked view p0 is dropped.
    view = finder.findRequiredView(source, R.id.row_obtevio, "method 'onObtevioClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onObtevioClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.row_more_apps, "method 'onMoreAppsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMoreAppsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.row_help, "method 'onHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.row_feedback, "method 'onFeedbackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFeedbackClicked();
        }
      });
  }

  /**
   * Only the drawer reference is nulled. The activity's other views are found with findViewById
   * and are not touched here.
   */
  public static void reset(MainActivity target) {
    target.drawer = null;
  }
}
