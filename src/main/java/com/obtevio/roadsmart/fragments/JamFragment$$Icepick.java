/*
 * Copies JamFragment's three @State fields into a saved-state Bundle and back through the helper
 * H, which is built with this class's qualified name. save writes after the superclass's entries.
 * restore returns at once on a null Bundle; otherwise it sets the fields and then lets the
 * superclass restore.
 */
package com.obtevio.roadsmart.fragments;

import android.os.Bundle;

import icepick.Injector;

public class JamFragment$$Icepick<T extends JamFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.fragments.JamFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.trafficSummary = H.getParcelable(state, "trafficSummary");
    target.trafficJamsList = H.getParcelableArrayList(state, "trafficJamsList");
    target.interstitialShown = H.getBoolean(state, "interstitialShown");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "trafficSummary", target.trafficSummary);
    H.putParcelableArrayList(state, "trafficJamsList", target.trafficJamsList);
    H.putBoolean(state, "interstitialShown", target.interstitialShown);
  }
}
