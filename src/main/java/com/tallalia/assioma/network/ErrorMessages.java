package com.tallalia.assioma.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

/**
 * The text of a failed request: the server's error body when it sent one, else the error's own
 * message.
 */
public class ErrorMessages {

    public static String getMessage(VolleyError error, Context context) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null && response.data.length > 0) {
            return new String(response.data, StandardCharsets.UTF_8);
        }
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        return response != null ? "HTTP " + response.statusCode : error.getClass().getSimpleName();
    }

    public static String getErrorMessage(VolleyError error, Context context) {
        return getMessage(error, context);
    }
}
