/*
 * Saves and restores the fragment's two check lists in its state Bundle, under keys prefixed with
 * this class name. restore does nothing on a null Bundle and sets the lists before the superclass
 * restores; save lets the superclass write first.
 */
package com.obtevio.roadsmart.fragments;

import android.os.Bundle;

import icepick.Injector;

public class ChecksMapFragment$$Icepick<T extends com.obtevio.roadsmart.fragments.ChecksMapFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.fragments.ChecksMapFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.fixedChecks = H.getParcelableArrayList(state, "fixedChecks");
    target.checks = H.getParcelableArrayList(state, "checks");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "fixedChecks", target.fixedChecks);
    H.putParcelableArrayList(state, "checks", target.checks);
  }
}
