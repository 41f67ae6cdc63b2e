/*
 * Event carrying the LoginModel returned by a successful email login, in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.LoginModel;

public class OnEmailLoginSuccessEvent {

    public final LoginModel loginModel;

    public OnEmailLoginSuccessEvent(LoginModel loginModel){
        this.loginModel = loginModel;
    }
}
