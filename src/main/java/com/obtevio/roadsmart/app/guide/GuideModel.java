/*
 * Holds the resource ids for one guide page (image, title, description) and converts it to and
 * from fragment argument bundles. Both conversions use the same three keys; a bundle missing a key
 * yields 0 for that id.
 */
package com.obtevio.roadsmart.app.guide;

import android.os.Bundle;

public class GuideModel {
    public int imageResId;
    public int titleResId;
    public int descriptionResId;

    public GuideModel( int imageResId, int titleResId, int descriptionResId ) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    public GuideModel() {
    }

    public static Bundle modelToBundle( GuideModel model ) {
        Bundle arg = new Bundle();
        arg.putInt( "image", model.imageResId );
        arg.putInt( "title", model.titleResId );
        arg.putInt( "description", model.descriptionResId );
        return arg;
    }

    public static GuideModel bundleToModel( Bundle bundle ) {
        GuideModel model = new GuideModel();
        model.imageResId = bundle.getInt( "image" );
        model.titleResId = bundle.getInt( "title" );
        model.descriptionResId = bundle.getInt( "description" );

        return model;
    }
}
