/*
 * Event carrying the LoginModel returned by a successful Facebook login, held in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.LoginModel;

public class OnFacebookLoginSuccessEvent {

    public final LoginModel loginModel;

    public OnFacebookLoginSuccessEvent(LoginModel loginModel){
        this.loginModel = loginModel;
    }
}
