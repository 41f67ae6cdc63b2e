/*
 * Binds LoginActivity's video view, splash view and version label to its fields, and wires the
 * email-login, register and Facebook buttons to the activity's click methods. Each lookup through
 * the finder is required, so a missing id raises an error naming the field or method. Clicks go
 * through DebouncingOnClickListener, which ignores rapid repeat clicks. reset nulls only the three
 * view fields, and the click listeners remain set on their views.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtevio.roadsmart.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = (VideoView) view;
    view = finder.findRequiredView(source, R.id.splash, "field 'splashView'");
    target.splashView = view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'appVersionTextView'");
    target.appVersionTextView = (TextView) view;
    // The email login id is a container, so a tap anywhere inside it starts email login.
    view = finder.findRequiredView(source, R.id.email_login_container, "method 'onLoginWithEmailButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginWithEmailButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onRegisterButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegisterButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.textview_login_facebook, "method 'onFacebookButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFacebookButtonClicked();
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.videoView = null;
    target.splashView = null;
    target.appVersionTextView = null;
  }
}
