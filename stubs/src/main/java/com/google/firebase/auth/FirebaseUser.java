package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser: the signed-in user, of whom the game only
 * asks whether there is one.
 */
public class FirebaseUser {
    FirebaseUser() {
    }
}
