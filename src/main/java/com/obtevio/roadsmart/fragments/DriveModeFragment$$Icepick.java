/*
 * Copies the fragment's fixedChecks list into a state Bundle on save and back into the fragment on
 * restore, under keys prefixed with this class's full name. Restore leaves the field untouched
 * when no Bundle is given.
 */
package com.obtevio.roadsmart.fragments;

import android.os.Bundle;

import icepick.Injector;

public class DriveModeFragment$$Icepick<T extends com.obtevio.roadsmart.fragments.DriveModeFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.fragments.DriveModeFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.fixedChecks = H.getParcelableArrayList(state, "fixedChecks");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "fixedChecks", target.fixedChecks);
  }
}
