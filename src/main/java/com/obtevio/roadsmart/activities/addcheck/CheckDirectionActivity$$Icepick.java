/*
 * Saves and restores CheckDirectionActivity's selectedIndex in the instance-state bundle, with
 * each key prefixed by the helper's class-name string.
 */
package com.obtevio.roadsmart.activities.addcheck;

import android.os.Bundle;

import icepick.Injector;

public class CheckDirectionActivity$$Icepick<T extends CheckDirectionActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.activities.addcheck.CheckDirectionActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so selectedIndex keeps its default of -1.
    if (state == null) {
      return;
    }
    target.selectedIndex = H.getInt(state, "selectedIndex");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "selectedIndex", target.selectedIndex);
  }

}
