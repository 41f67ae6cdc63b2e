/*
 * Looks up CommentsActivity's list view, empty view and progress bar by id and assigns them to its
 * fields, then clears them again in reset.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class CommentsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.activities.CommentsActivity target, Object source) {
        View view;
        // findRequiredView fails on a missing id, so the layout must be set before inject runs;
        // the string names the field in that failure.
        view = finder.findRequiredView(source, R.id.lv_comments, "field 'commentsListView'");
        target.commentsListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'loadingIndicator'");
        target.loadingIndicator = (ProgressBar) view;
    }

    public static void reset(com.obtevio.roadsmart.activities.CommentsActivity target) {
        target.commentsListView = null;
        target.emptyView = null;
        target.loadingIndicator = null;
    }
}
