/*
 * Saves and restores the activity's traffic-layer flag in its state Bundle under a class-prefixed
 * key. When there is no saved Bundle, restore returns early, so the field keeps its initial value.
 * The super calls let the base injector handle its own part of the state.
 */
package com.obtevio.roadsmart.activities;

import android.os.Bundle;

import icepick.Injector;

public class StandardRouteDetailActivity$$Icepick<T extends StandardRouteDetailActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.activities.StandardRouteDetailActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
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
