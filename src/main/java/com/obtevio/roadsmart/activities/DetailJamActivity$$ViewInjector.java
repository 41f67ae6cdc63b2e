/*
 * Binds the six views of the jam detail layout to DetailJamActivity's fields and later clears
 * them. inject looks up each id in source through the finder and casts the view to the field's
 * type. The lookups are required, so a missing id raises an error naming the field. reset nulls
 * the same six fields so the activity no longer holds the views.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class DetailJamActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailJamActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_jamtitle, "field 'textViewTitle'");
    target.textViewTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_jamsubtitle, "field 'textViewSubTitle'");
    target.textViewSubTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_jamdescription, "field 'textViewDescription'");
    target.textViewDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_jamdelay, "field 'textViewDelay'");
    target.textViewDelay = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_jamlastupdate, "field 'textViewHour'");
    target.textViewHour = (TextView) view;
    // The icon view is bound from iv_check_type; setDelayIcon later puts the delay colour into it.
    view = finder.findRequiredView(source, R.id.iv_check_type, "field 'imageViewType'");
    target.imageViewType = (ImageView) view;
  }

  public static void reset(DetailJamActivity target) {
    target.textViewTitle = null;
    target.textViewSubTitle = null;
    target.textViewDescription = null;
    target.textViewDelay = null;
    target.textViewHour = null;
    target.imageViewType = null;
  }
}
