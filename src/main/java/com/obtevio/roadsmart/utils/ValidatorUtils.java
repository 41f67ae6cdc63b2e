package com.obtevio.roadsmart.utils;

import android.util.Patterns;

public class ValidatorUtils {

    /**
     * True for a text in the form of an email address; false for null or empty text.
     */
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
