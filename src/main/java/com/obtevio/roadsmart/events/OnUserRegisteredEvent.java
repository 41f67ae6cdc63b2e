/*
 * Event carrying the LoginModel returned after a user registers, in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.LoginModel;

public class OnUserRegisteredEvent {

    public final LoginModel loginModel;

    public OnUserRegisteredEvent(LoginModel loginModel){
        this.loginModel = loginModel;
    }
}
