/*
 * Binds the type activity's chooserGroup to the view with id check_type_group, the same id the
 * direction screen uses; reset clears it.
 */
package com.obtevio.roadsmart.activities.addcheck;

import android.view.View;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.widget.ChooserGroup;

public class CheckTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckTypeActivity target, Object source) {
    View view;
    // Throws naming the field if the id is absent.
    view = finder.findRequiredView(source, R.id.check_type_group, "field 'chooserGroup'");
    target.chooserGroup = (ChooserGroup) view;
  }

  public static void reset(CheckTypeActivity target) {
    target.chooserGroup = null;
  }
}
