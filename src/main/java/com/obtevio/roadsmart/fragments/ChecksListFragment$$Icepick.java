/*
 * Saves the fragment's check list and sort order into a Bundle and restores them, under keys the
 * helper prefixes with the class name. On restore a null Bundle leaves the fields as they are.
 */
package com.obtevio.roadsmart.fragments;

import android.os.Bundle;

import com.obtevio.roadsmart.constants.CheckSortEnum;

import icepick.Injector;

public class ChecksListFragment$$Icepick<T extends ChecksListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.fragments.ChecksListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.checks = H.getParcelableArrayList(state, "checks");
    // The cast throws if the value stored under this key is not a CheckSortEnum.
    target.sortType = (CheckSortEnum) H.getSerializable(state, "sortType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "checks", target.checks);
    H.putSerializable(state, "sortType", target.sortType);
  }
}
