/*
 * Declares the Facebook application identifier as an interface constant.
 */
package com.obtevio.roadsmart;

public interface Keys {

    String FACEBOOK_APPLICATION_ID = "YOUR_FACEBOOK_APPLICATION_ID";
}
