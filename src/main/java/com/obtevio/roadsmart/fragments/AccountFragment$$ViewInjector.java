/*
 * Looks up each view of the account screen by id in source, stores it in the matching
 * AccountFragment field and wires click and touch listeners that call the fragment's handlers.
 * reset later sets all eleven fields back to null. inject has to run after the layout is inflated,
 * and reset drops the view references once they are no longer wanted.
 */
package com.obtevio.roadsmart.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtevio.roadsmart.R;

public class AccountFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.fragments.AccountFragment target, Object source) {
    View view;
    // findRequiredView puts this description text in its error when the id is missing from source,
    // naming the field and method that needed the view.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarImageView' and method 'onAvatarClicked'");
    target.avatarImageView = (android.widget.ImageView) view;
    // The debouncing listener drops clicks that arrive right after one it has already handled, so
    // a quick double tap runs onAvatarClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAvatarClicked();
        }
      });
    target.userRatingBar = (android.widget.RatingBar) finder.findRequiredView(source, R.id.rb_user_rating, "field 'userRatingBar'");
    view = finder.findRequiredView(source, R.id.edt_username, "field 'userNameEditText' and method 'onUserInfoEditTextTouched'");
    target.userNameEditText = (android.widget.EditText) view;
    // The handler's boolean is returned as the touch result. onUserInfoEditTextTouched returns
    // false, so the EditText still handles the touch and takes focus.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(
          android.view.View p0, 
          android.view.MotionEvent p1) {
          return target.onUserInfoEditTextTouched();
        }
      });
    // Both text fields share one handler, so touching either of them shows the change-info button.
    view = finder.findRequiredView(source, R.id.edt_email, "field 'emailEditText' and method 'onUserInfoEditTextTouched'");
    target.emailEditText = (android.widget.EditText) view;
    view.setOnTouchListener(
      new View.OnTouchListener() {
        public boolean onTouch(
          android.view.View p0, 
          android.view.MotionEvent p1) {
          return target.onUserInfoEditTextTouched();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_password, "field 'passwordButton' and method 'onPasswordButtonClicked'");
    target.passwordButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPasswordButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_facebook, "field 'facebookButton' and method 'onFacebookButtonClicked'");
    target.facebookButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFacebookButtonClicked();
        }
      });
    // Label fields get no listener and are cast straight from the lookup.
    target.facebookInfoLabel = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_fb_info, "field 'facebookInfoLabel'");
    view = finder.findRequiredView(source, R.id.tv_password_info, "field 'passwordInfoLabel'");
    target.passwordInfoLabel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_change_info, "field 'changeUserInfoButton' and method 'onChangeUserInfoButtonClicked'");
    target.changeUserInfoButton = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeUserInfoButtonClicked();
        }
      });
    target.loadingProgressbar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pgb_loading, "field 'loadingProgressbar'");
    view = finder.findRequiredView(source, R.id.data_container, "field 'dataContainer'");
    target.dataContainer = (android.view.ViewGroup) view;
  }

  /**
   * Nulls exactly the fields that inject set, so the fragment holds no views after reset.
   */
  public static void reset(com.obtevio.roadsmart.fragments.AccountFragment target) {
    target.avatarImageView = null;
    target.userRatingBar = null;
    target.userNameEditText = null;
    target.emailEditText = null;
    target.passwordButton = null;
    target.facebookButton = null;
    target.facebookInfoLabel = null;
    target.passwordInfoLabel = null;
    target.changeUserInfoButton = null;
    target.loadingProgressbar = null;
    target.dataContainer = null;
  }
}
