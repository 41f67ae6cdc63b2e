/*
 * Saves and restores MainActivity's @State fields (banner, gift, user, location and three flags)
 * to and from a Bundle, each under its field name passed through one shared Injector.Helper. save
 * lets the superclass write first and then adds its seven values. restore skips a null bundle,
 * reads the same seven keys, and then defers to the superclass.
 */
package com.obtevio.roadsmart.activities;

import android.os.Bundle;

import icepick.Injector;

public class MainActivity$$Icepick<T extends MainActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.activities.MainActivity$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the target keeps its field initialisers,
    // such as isRequestingLocationUpdates starting true.
    if (state == null) {
      return;
    }
    target.banner = H.getParcelable(state, "banner");
    target.gift = H.getParcelable(state, "gift");
    target.isBannerLoaded = H.getBoolean(state, "isBannerLoaded");
    target.checkedForGift = H.getBoolean(state, "checkedForGift");
    target.location = H.getParcelable(state, "location");
    target.user = H.getParcelable(state, "user");
    target.isRequestingLocationUpdates = H.getBoolean(state, "isRequestingLocationUpdates");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "banner", target.banner);
    H.putParcelable(state, "gift", target.gift);
    H.putBoolean(state, "isBannerLoaded", target.isBannerLoaded);
    H.putBoolean(state, "checkedForGift", target.checkedForGift);
    H.putParcelable(state, "location", target.location);
    H.putParcelable(state, "user", target.user);
    H.putBoolean(state, "isRequestingLocationUpdates", target.isRequestingLocationUpdates);
  }
}
