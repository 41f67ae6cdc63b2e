/*
 * Binds the three views MakeAvatarActivity uses to its fields. inject looks each one up by id in
 * source and casts it into the target's field, and reset nulls the same three fields.
 */
package com.obtevio.roadsmart.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class MakeAvatarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.activities.MakeAvatarActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when source lacks the id, so the layout
    // must hold all three ids.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarImageView'");
    target.avatarImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_takephoto, "field 'takePhoto'");
    target.takePhoto = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_gallery_photo, "field 'galleryPhoto'");
    target.galleryPhoto = (LinearLayout) view;
  }

  /**
   * Clears each reference that inject set, so the target keeps no views after reset.
   */
  public static void reset(com.obtevio.roadsmart.activities.MakeAvatarActivity target) {
    target.avatarImageView = null;
    target.takePhoto = null;
    target.galleryPhoto = null;
  }
}
