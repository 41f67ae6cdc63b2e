/*
 * Listener contract through which a loaded CheckList is handed to onUpdateChecks.
 */
package com.obtevio.roadsmart;

import com.obtevio.roadsmart.model.CheckList;

public interface OnChecksLoadedCallback {
    void onUpdateChecks(CheckList checks);
}
