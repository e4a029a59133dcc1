package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' ApiException: a failure with a status code (for sign-in: 12501 =
 * cancelled, 12500 = failed, 7 = network error).
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
