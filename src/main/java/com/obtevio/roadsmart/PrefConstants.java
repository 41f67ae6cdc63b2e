/*
 * Preference key names; the activities read the user GUID through GUID.
 */
package com.obtevio.roadsmart;

public class PrefConstants {
    public static final String REFRESH_TOKEN = "refreshtoken";
    public static final String ACCESS_TOKEN = "accesstoken";
    public static final String GUID = "userguid";
}
