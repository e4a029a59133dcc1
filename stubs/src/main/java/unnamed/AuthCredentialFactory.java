package unnamed;

import com.google.firebase.auth.AuthCredential;

/**
 * Stand-in for Firebase Authentication's GoogleAuthProvider: turns a Google id token into a
 * credential for FirebaseAuth, which accepts any credential here.
 */
public final class AuthCredentialFactory {
    private AuthCredentialFactory() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
