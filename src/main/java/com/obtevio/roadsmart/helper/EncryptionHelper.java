package com.obtevio.roadsmart.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Makes the Authorization value from the access token: the Base64 form (no line breaks) of the
 * token's UTF-8 bytes. The backend decodes it back into the token.
 */
public class EncryptionHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private EncryptionHelper() {
    }

    public static String encrypt(String token) {
        return Base64.encodeToString(token.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
