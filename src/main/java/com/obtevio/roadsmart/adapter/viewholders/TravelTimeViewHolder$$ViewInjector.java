/*
 * Binds the five widget fields of TravelTimeViewHolder to views of its row by resource id, and
 * nulls them all again in reset. The holder's constructor calls ButterKnife.inject, which resolves
 * to inject here, so all fields are set before bind.
 */
package com.obtevio.roadsmart.adapter.viewholders;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class TravelTimeViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.adapter.viewholders.TravelTimeViewHolder target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.textview_traveltime, "field 'textViewTravelTime'");
        target.textViewTravelTime = (android.widget.TextView) view;
        // The field named textViewDelay is bound to the view under the tv_reported_at id.
        view = finder.findRequiredView(source, R.id.tv_reported_at, "field 'textViewDelay'");
        target.textViewDelay = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_location, "field 'textViewLocation'");
        target.textViewLocation = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.imageview_travel_time, "field 'imageViewType'");
        target.imageViewType = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (android.view.ViewGroup) view;
    }

    /**
     * Clears the references set by inject, so bind must not run afterwards.
     */
    public static void reset(com.obtevio.roadsmart.adapter.viewholders.TravelTimeViewHolder target) {
        target.textViewTravelTime = null;
        target.textViewDelay = null;
        target.textViewLocation = null;
        target.imageViewType = null;
        target.container = null;
    }
}
