/*
 * Web addresses kept as static strings; the help address contains {accounttype} and {lang}
 * placeholders rather than concrete values.
 */
package com.obtevio.roadsmart.constants;

public class UrlConstants {


    public static String URL_OBTEVIO = "http://www.vendor.example/";
    public static String URL_MORE_APPS = "http://apps.vendor.example?applicationId=3&component=2&language=nl";
    public static String URL_HELP = "http://product-site.example/help/{accounttype}/{lang}";
    public static String URL_TERMS_AND_CONDITIONS = "http://www.product-site.example/legal/termsandconditions";
}
