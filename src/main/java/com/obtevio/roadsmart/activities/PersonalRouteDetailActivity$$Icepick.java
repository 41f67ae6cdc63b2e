/*
 * Saves and restores the isTrafficLayerEnabled flag of PersonalRouteDetailActivity in a Bundle.
 * Keys are prefixed with the class name held in H.
 */
package com.obtevio.roadsmart.activities;

import android.os.Bundle;

import icepick.Injector;

public class PersonalRouteDetailActivity$$Icepick<T extends com.obtevio.roadsmart.activities.PersonalRouteDetailActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.activities.PersonalRouteDetailActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the field keeps its initial value of true.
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
