/*
 * Binds each widget field of CheckViewHolder to its view inside a row and unbinds them again.
 * inject looks up nine views by resource id through the ButterKnife finder, casts each to the
 * field's declared type and stores it on the target. reset nulls the same nine fields.
 * ButterKnife.inject, called in CheckViewHolder's constructor, resolves to this inject, so every
 * field is set before bind runs.
 */
package com.obtevio.roadsmart.adapter.viewholders;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class CheckViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.adapter.viewholders.CheckViewHolder target, Object source) {
        android.view.View view;
        // findRequiredView throws instead of returning null when the id is not in the layout, and
        // the quoted text names the field in that error message.
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        // The cast throws ClassCastException if the view under this id is not a ViewGroup; each
        // following pair works the same way for its own type.
        target.container = (android.view.ViewGroup) view;
        view = finder.findRequiredView(source, R.id.tv_nr_of_comments, "field 'nrOfCommentsTextView'");
        target.nrOfCommentsTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'distanceTextView'");
        target.distanceTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_location, "field 'locationTextView'");
        target.locationTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_street, "field 'streetTextView'");
        target.streetTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_user, "field 'userNameTextView'");
        target.userNameTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_reported_at, "field 'reportedAtTextView'");
        target.reportedAtTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.iv_check_type, "field 'checkTypeImageView'");
        target.checkTypeImageView = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.rb_user_rating, "field 'userRatingBar'");
        target.userRatingBar = (android.widget.RatingBar) view;
    }

    /**
     * Drops every reference inject stored so the holder no longer keeps the row's views reachable;
     * a bind after this would hit null fields.
     */
    public static void reset(com.obtevio.roadsmart.adapter.viewholders.CheckViewHolder target) {
        target.container = null;
        target.nrOfCommentsTextView = null;
        target.distanceTextView = null;
        target.locationTextView = null;
        target.streetTextView = null;
        target.userNameTextView = null;
        target.reportedAtTextView = null;
        target.checkTypeImageView = null;
        target.userRatingBar = null;
    }
}
