package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient. The sign-in intent has the real action
 * "com.google.android.gms.auth.GOOGLE_SIGN_IN" and nothing here answers it: the host (a test, or
 * Robolectric's start example) delivers the activity result, read by
 * GoogleSignIn.getSignedInAccountFromIntent.
 */
public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
