/*
 * Copies the fragment's user into the state bundle under "user" on save and reads it back on
 * restore.
 */
package com.obtevio.roadsmart.fragments;

import android.os.Bundle;

import icepick.Injector;

public class AccountFragment$$Icepick<T extends com.obtevio.roadsmart.fragments.AccountFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.obtevio.roadsmart.fragments.AccountFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so user and the superclass state are left untouched.
    if (state == null) {
      return;
    }
    target.user = H.getParcelable(state, "user");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "user", target.user);
  }

}
