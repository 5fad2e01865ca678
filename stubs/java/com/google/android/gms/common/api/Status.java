/*
 * Stand-in for com.google.android.gms.common.api.Status of Google Play services basement
 * (play-services-basement), which the Places compat stand-in reports errors with. A status code
 * (CommonStatusCodes: 0 = success, 7 = network error, 8 = internal error, 13 = error) and message.
 */
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=null, message=" + statusMessage + "}";
    }
}
