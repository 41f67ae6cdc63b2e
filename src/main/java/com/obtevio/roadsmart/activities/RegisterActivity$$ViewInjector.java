/*
 * Looks up each view that RegisterActivity needs, by its layout id, and casts it into the matching
 * field; reset later sets all six fields back to null. The inject and reset calls are a pair:
 * reset drops the view references that inject set.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class RegisterActivity$$ViewInjector {
  /**
   * The finder resolves each id against source, which is the activity here. The quoted field text
   * is the description the library reports if a view is missing. A missing view stops injection at
   * that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.activities.RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_tems_conditions, "field 'textViewTermsConditions'");
    target.textViewTermsConditions = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_avatar, "field 'buttonAvatar'");
    target.buttonAvatar = (Button) view;
    view = finder.findRequiredView(source, R.id.edt_email, "field 'editTextEmail'");
    target.editTextEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_password, "field 'editTextPassword'");
    target.editTextPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_password_confirmation, "field 'editTextPasswordConfirmation'");
    target.editTextPasswordConfirmation = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_username, "field 'editTextUsername'");
    target.editTextUsername = (EditText) view;
  }

  /**
   * Touches only the six injected fields and leaves the rest of the activity's state as it is.
   */
  public static void reset(com.obtevio.roadsmart.activities.RegisterActivity target) {
    target.textViewTermsConditions = null;
    target.buttonAvatar = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.editTextPasswordConfirmation = null;
    target.editTextUsername = null;
  }
}
