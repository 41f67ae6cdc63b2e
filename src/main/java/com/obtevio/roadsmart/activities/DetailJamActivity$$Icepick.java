/*
 * Saves the activity's isTrafficLayerEnabled flag into a Bundle and reads it back, using the
 * helper H built with this class's qualified name, and chains to the superclass injector for any
 * other state.
 */
package com.obtevio.roadsmart.activities;

import android.os.Bundle;

import icepick.Injector;

public class DetailJamActivity$$Icepick<T extends DetailJamActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.activities.DetailJamActivity$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps its initial value of true.
    if (state == null) {
      return;
    }
    target.isTrafficLayerEnabled = H.getBoolean(state, "isTrafficLayerEnabled");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isTrafficLayerEnabled", target.isTrafficLayerEnabled);
  }
}
