/*
 * Binds and clears the status text of a PushConfigStatusView: inject finds the required view with
 * id notificationStatus in source and stores it as the target's TextView, and reset sets that
 * field back to null.
 */
package com.obtevio.roadsmart.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class PushConfigStatusView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.widget.PushConfigStatusView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notificationStatus, "field 'statusTextView'");
    target.statusTextView = (TextView) view;
  }

  public static void reset(com.obtevio.roadsmart.widget.PushConfigStatusView target) {
    target.statusTextView = null;
  }
}
