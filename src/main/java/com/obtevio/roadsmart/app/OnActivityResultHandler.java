/*
 * Contract for handling a forwarded activity result, returning a boolean, plus shared request
 * codes.
 */
package com.obtevio.roadsmart.app;

import android.content.Intent;

public interface OnActivityResultHandler {
    boolean handleOnActivityResult( int requestCode, int resultCode, Intent data );

    int REQUEST_BILLING = 101;

    int REQUEST_ROUTE = 27;
    int REQUEST_UPGRADE = 201;
    int REQUEST_USER_LOGIN_STATE_EDITING_ACTIVITY = 202;
}
