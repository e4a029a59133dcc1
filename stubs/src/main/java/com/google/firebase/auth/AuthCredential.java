package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential, made by unnamed.AuthCredentialFactory.
 * FirebaseAuth's stand-in accepts any credential, so it carries nothing.
 */
public class AuthCredential {
}
