/*
 * Error event holding a message: either the given text or, with no argument, the application's
 * generic error string resource.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;

public class OnRoadSmartErrorEvent {

    public String errorMessage;

    public OnRoadSmartErrorEvent(String errorText) {
        errorMessage = errorText;
    }

    public OnRoadSmartErrorEvent() {
        errorMessage = CustomApplication.getContext().getString(R.string.error_all);
    }
}
