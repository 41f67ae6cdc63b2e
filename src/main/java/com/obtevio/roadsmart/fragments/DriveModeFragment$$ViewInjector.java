/*
 * Binds the fragment's layout views to its fields, wires three buttons to its click methods, and
 * clears those view fields again on reset. inject must run against a view holding every listed id
 * before any bound field is read.
 */
package com.obtevio.roadsmart.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.widget.drivemode.CheckTrackingView;

public class DriveModeFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids stops binding with a message
   * naming the field or method concerned. The casts assume the ids point at a CheckTrackingView
   * and at TextViews.
   */
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.fragments.DriveModeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background_color_container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.check_indicator, "field 'mCheckTrackingView'");
    target.mCheckTrackingView = (CheckTrackingView) view;
    view = finder.findRequiredView(source, R.id.speed_block, "field 'mSpeedBlock'");
    target.mSpeedBlock = view;
    view = finder.findRequiredView(source, R.id.speed_title, "field 'mSpeedTitle'");
    target.mSpeedTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.speed, "field 'mSpeed'");
    target.mSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.create_check_bar, "field 'mCreateCheckBar'");
    target.mCreateCheckBar = view;
    view = finder.findRequiredView(source, R.id.confirm_decline, "field 'mConfirmDecline'");
    target.mConfirmDecline = view;
    view = finder.findRequiredView(source, R.id.menu_new_report, "method 'onNewReportClicked'");
    // Clicks pass through a debouncing listener, so a burst of rapid taps does not reach
    // onNewReportClicked once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNewReportClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.is_report_over_no, "method 'onReportOverNo'");
    // Declining a check calls onReportOverNo on the fragment, which sends the deny request and
    // hides the confirm and decline bar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onReportOverNo();
      }
    });
    view = finder.findRequiredView(source, R.id.is_report_over_yes, "method 'onReportOverYes'");
    // Confirming a check calls onReportOverYes, which sends the approve request and hides the same
    // bar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onReportOverYes();
      }
    });
  }

  /**
   * Only the seven view fields are cleared. The click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(com.obtevio.roadsmart.fragments.DriveModeFragment target) {
    target.mContainer = null;
    target.mCheckTrackingView = null;
    target.mSpeedBlock = null;
    target.mSpeedTitle = null;
    target.mSpeed = null;
    target.mCreateCheckBar = null;
    target.mConfirmDecline = null;
  }
}
