/*
 * Assigns DetailActivity's detail views from their layout ids and wires the click listeners. The
 * comment count opens the comments, and both report-over buttons share one handler that branches
 * on the clicked view's id. reset nulls every assigned field so the activity drops its view
 * references.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtevio.roadsmart.R;

public class DetailActivity$$ViewInjector {
    /**
     * Each lookup fails when its id is missing, so inject may run only after the activity's
     * content view holds all these ids; the description string is used in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.activities.DetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_check_type, "field 'checkTypeImageView'");
        target.checkTypeImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_location, "field 'textViewLocation'");
        target.textViewLocation = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_street, "field 'textViewStreetname'");
        target.textViewStreetname = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'textViewDistance'");
        target.textViewDistance = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_user, "field 'textViewUsername'");
        target.textViewUsername = (TextView) view;
        view = finder.findRequiredView(source, R.id.rb_user_rating, "field 'ratingBarUserstars'");
        target.ratingBarUserstars = (RatingBar) view;
        view = finder.findRequiredView(source, R.id.tv_nr_of_comments, "field 'textViewComments' and method 'onNumberOfCommentsClicked'");
        target.textViewComments = (TextView) view;
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap opens the comments screen once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        // p0 is the clicked TextView; onNumberOfCommentsClicked ignores it and
                        // just opens the comments.
                        target.onNumberOfCommentsClicked(p0);
                    }
                });
        // The clicked view is passed on because reportApproveDeny tells the two buttons apart by
        // id.
        view = finder.findRequiredView(source, R.id.is_report_over_no, "field 'buttonNotOver' and method 'reportApproveDeny'");
        target.buttonNotOver = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.reportApproveDeny(p0);
                    }
                });
        // Shares the same handler as buttonNotOver; repeated quick taps on either are debounced,
        // which limits duplicate approve or deny requests.
        view = finder.findRequiredView(source, R.id.is_report_over_yes, "field 'buttonIsOver' and method 'reportApproveDeny'");
        target.buttonIsOver = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.reportApproveDeny(p0);
                    }
                });
        // The remaining views are fields only, with no listeners attached.
        view = finder.findRequiredView(source, R.id.validate_check_content, "field 'validateCheckContent'");
        target.validateCheckContent = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.textview_reportover, "field 'textViewReportOver'");
        target.textViewReportOver = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_reported_at, "field 'textViewDelay'");
        target.textViewDelay = (TextView) view;
    }

    /**
     * Clears the same twelve fields that inject sets.
     */
    public static void reset(com.obtevio.roadsmart.activities.DetailActivity target) {
        target.checkTypeImageView = null;
        target.textViewLocation = null;
        target.textViewStreetname = null;
        target.textViewDistance = null;
        target.textViewUsername = null;
        target.ratingBarUserstars = null;
        target.textViewComments = null;
        target.buttonNotOver = null;
        target.buttonIsOver = null;
        target.validateCheckContent = null;
        target.textViewReportOver = null;
        target.textViewDelay = null;
    }
}
