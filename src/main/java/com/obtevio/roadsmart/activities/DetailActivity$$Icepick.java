/*
 * Writes DetailActivity's loaded check and its isCheckValidated flag into the saved Bundle and
 * reads them back, so a recreated activity redraws without reloading.
 */
package com.obtevio.roadsmart.activities;

import android.os.Bundle;

import com.obtevio.roadsmart.model.Check;

import icepick.Injector;

public class DetailActivity$$Icepick<T extends DetailActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.activities.DetailActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // Without saved state, check stays null and isCheckValidated stays false, so onStart loads the
    // check.
    if (state == null) {
      return;
    }
    target.check = H.getParcelable(state, "check");
    target.isCheckValidated = H.getBoolean(state, "isCheckValidated");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "check", target.check);
    H.putBoolean(state, "isCheckValidated", target.isCheckValidated);
  }
}
