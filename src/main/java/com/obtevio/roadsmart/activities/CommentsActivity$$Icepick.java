/*
 * Saves CommentsActivity's commentList into a Bundle and restores it, so a recreated activity can
 * show its comments without fetching them again.
 */
package com.obtevio.roadsmart.activities;

import android.os.Bundle;

import icepick.Injector;

public class CommentsActivity$$Icepick<T extends CommentsActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.activities.CommentsActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // No saved state means a fresh launch: commentList stays null and the parent restore is
    // skipped.
    if (state == null) {
      return;
    }
    target.commentList = H.getParcelableArrayList(state, "commentList");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "commentList", target.commentList);
  }
}
