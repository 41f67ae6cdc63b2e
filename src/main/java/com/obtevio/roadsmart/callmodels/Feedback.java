/*
 * Request body for a feedback message; Gson writes the three fields under the annotated keys, so
 * the Java field names can change freely.
 */
package com.obtevio.roadsmart.callmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with keys "message", "email" and "subject".
 */
public class Feedback {

    @SerializedName("message")
    String message;

    @SerializedName("email")
    String email;

    @SerializedName("subject")
    String subject;

    public Feedback(String message, String email, String subject) {
        this.message = message;
        this.email = email;
        this.subject = subject;
    }
}
