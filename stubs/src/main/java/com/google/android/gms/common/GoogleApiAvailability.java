package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Play services' GoogleApiAvailability. Play services report available
 * (ConnectionResult.SUCCESS) unless a test sets another result code with setResultCode (not part
 * of the SDK); the code is kept for the process. As in the real SDK, the codes 1 (service
 * missing), 2 (update required), 3 (disabled) and 9 (invalid) are resolvable by the user, and
 * getErrorDialog gives a plain dialog for them (null for any other code).
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private volatile int resultCode = ConnectionResult.SUCCESS;

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return resultCode;
    }

    /**
     * For tests: sets the code that isGooglePlayServicesAvailable returns.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (!isUserResolvableError(errorCode)) return null;
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Play services stand-in: error " + errorCode + " would be resolved here.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
