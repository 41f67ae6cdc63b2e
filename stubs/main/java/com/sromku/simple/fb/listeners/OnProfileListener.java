// Stand-in for the Simple Facebook library's OnProfileListener: a class whose callbacks do nothing
// until overridden, so subclasses may call super.onComplete.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public class OnProfileListener {

    public OnProfileListener() {
    }

    public void onComplete(Profile response) {
    }

    public void onFail(String reason) {
    }
}
