package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's GoogleSignIn. There is no Google account here: the sign-in intent
 * (GoogleSignInClient.getSignInIntent) is answered by whoever plays the host, and
 * getSignedInAccountFromIntent reads the result Intent that host delivers. It reads two extras:
 * <ul>
 * <li>"id_token" (String): when present, the task succeeds with an account carrying that id
 * token;</li>
 * <li>"status_code" (int): otherwise the task fails with an ApiException of this status code
 * (12501 = cancelled by the user, 12500 = sign-in failed, 7 = network error).</li>
 * </ul>
 * A null Intent, or one with neither extra, counts as cancelled (12501), as when the sign-in
 * screen is left with Back.
 */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("id_token");
        if (idToken != null) return Tasks.forResult(new GoogleSignInAccount(idToken));

        int statusCode = data == null ? 12501 : data.getIntExtra("status_code", 12501);
        return Tasks.forException(new ApiException(statusCode));
    }
}
