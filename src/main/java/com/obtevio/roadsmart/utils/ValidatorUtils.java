package com.obtevio.roadsmart.utils;

import android.util.Patterns;

public class ValidatorUtils {

    /**
     * True for a text in the form of an email address; false for empty text.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
