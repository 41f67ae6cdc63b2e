/*
 * Finds the update-required label by id and stores it on the activity; reset clears it again.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class StartupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StartupActivity target, Object source) {
    View view;
    // Required lookup; the quoted field name labels the error when the id is absent.
    view = finder.findRequiredView(source, R.id.tv_update_required, "field 'updateRequiredTextView'");
    target.updateRequiredTextView = (TextView) view;
  }

  public static void reset(StartupActivity target) {
    target.updateRequiredTextView = null;
  }
}
