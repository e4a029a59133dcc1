package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult: the result of a sign-in, which the game does
 * not read.
 */
public class AuthResult {
    AuthResult() {
    }
}
