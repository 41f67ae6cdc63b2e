/*
 * Shows the comments of one check, newest first, and lets the user post a new one. Loading and
 * posting go through ChecksManager, and the results come back as Otto bus events, which reach the
 * activity only while it is registered between onResume and onPause. commentList is the shared
 * state: null means nothing is loaded yet, it survives recreation, and each load replaces it and
 * refreshes the adapter and title. On finish the adapter's count goes back to the caller as the
 * result.
 */
package com.obtevio.roadsmart.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.PrefConstants;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.adapter.CommentListAdapter;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.callmodels.SendComment;
import com.obtevio.roadsmart.events.OnCommentPostedEvent;
import com.obtevio.roadsmart.events.OnCommentsForCheckLoadedEvent;
import com.obtevio.roadsmart.manager.ChecksManager;
import com.obtevio.roadsmart.model.Comment;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommentsActivity extends BaseActivity {

    /**
     * Read as a String extra, so callers must put the check id as a String.
     */
    public static final String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    /**
     * Result extra carrying the adapter's item count back to the starting activity.
     */
    public static final String RESULT_NR_OF_COMMENTS = "RESULT_NR_OF_COMMENTS";
    @InjectView(R.id.lv_comments)
    ListView commentsListView;
    @InjectView(R.id.empty)
    View emptyView;
    @InjectView(R.id.progressBar)
    ProgressBar loadingIndicator;

    /**
     * Null until the first load; onResume fetches only while it is null, and Icepick restores it,
     * so a rotation reuses the loaded list.
     */
    @State
    ArrayList<Comment> commentList;

    /**
     * Created on the first setComments, or in onCreate after a restore; finish returns a count
     * only when it exists.
     */
    private CommentListAdapter mCommentsAdapter;
    private String mCheckID;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCheckID = getIntent().getStringExtra(EXTRA_CHECK_ID);

        // Restored comments are bound at once, so the list shows without waiting for a new
        // request.
        if (commentList != null)
            initAdapter(commentList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bus events reach this subscriber only while it is registered, which here spans onResume
        // to onPause.
        BusProvider.getInstance().register(this);

        updateTitle();

        if (commentList == null)
            getComments();
    }

    private void updateTitle() {
        // With 3 comments the title reads "3 comments"; a null or empty list gives "0 comments".
        if (commentList != null && commentList.size() > 0)
            setTitle(String.format("%d comments", commentList.size()));
        else
            setTitle("0 comments");
    }

    @Override
    protected void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comments_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.add_comment:
                showAddCommentDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The ListView shows the empty view whenever the adapter has no items.
     */
    private void initAdapter(ArrayList<Comment> commentList) {
        mCommentsAdapter = new CommentListAdapter(this, commentList);
        commentsListView.setAdapter(mCommentsAdapter);
        commentsListView.setEmptyView(emptyView);
    }

    /**
     * Only fires the request; the answer arrives as an OnCommentsForCheckLoadedEvent in
     * onCommentsLoaded.
     */
    private void getComments() {
        ChecksManager.getInstance().getCheckComment(mCheckID);
    }

    @Subscribe
    public void onCommentsLoaded(OnCommentsForCheckLoadedEvent event) {
        loadingIndicator.setVisibility(View.GONE);
        commentsListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        ArrayList<Comment> comments = (ArrayList<Comment>) event.comments.getComments();

        if (comments != null) {
            // Sorts in place by creation time, descending: comments created at 10:00 and 12:00 end
            // up as 12:00, then 10:00.
            Collections.sort(comments, new Comparator<Comment>() {
                @Override
                public int compare(Comment lhs, Comment rhs) {
                    return rhs.getCreated().compareTo(lhs.getCreated());
                }
            });
        }

        setComments(comments);
    }

    /**
     * Replaces the held list, creating the adapter on first use and otherwise handing it the new
     * list, then updates the title count.
     */
    private void setComments(ArrayList<Comment> comments) {
        commentList = comments;
        if (mCommentsAdapter == null)
            initAdapter(commentList);
        else
            mCommentsAdapter.updateComments(commentList);
        updateTitle();
    }

    private void showAddCommentDialog() {

        final EditText commentEditText = new EditText(this);

        new AlertDialog.Builder(this)
                .setTitle(R.string.new_comment)
                .setView(commentEditText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        addComment(commentEditText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void addComment(String comment) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the literal "no userguid" when no GUID has been stored.
        String userGuid = prefs.getString(PrefConstants.GUID, "no userguid");
        SendComment sendComment = new SendComment(comment, userGuid);
        postComment(mCheckID, sendComment);
    }

    private void postComment(String checkID, SendComment sendComment) {
        // Indeterminate and not cancelable, so the dialog stays up until onCommentPosted dismisses
        // it.
        mProgressDialog = ProgressDialog.show(this, getString(R.string.comment), getString(R.string.adding_comment), true, false);
        ChecksManager.getInstance().postComment(checkID, sendComment);
    }

    @Subscribe
    public void onCommentPosted(OnCommentPostedEvent event) {
        // A successful post triggers a full reload, so the new comment appears through
        // onCommentsLoaded.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        getComments();
    }

    @Override
    public void finish() {
        // Only report a comment count once the comments have been loaded
        if (mCommentsAdapter != null) {
            Intent returnIntent = new Intent();
            // getCount is the adapter's item count, which DetailActivity writes into its check.
            returnIntent.putExtra(RESULT_NR_OF_COMMENTS, mCommentsAdapter.getCount());
            setResult(Activity.RESULT_OK, returnIntent);
        }

        super.finish();
    }


}
