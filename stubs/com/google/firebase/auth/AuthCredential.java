// Stand-in for com.google.firebase.auth.AuthCredential: what a sign-in presents to Firebase Auth.
package com.google.firebase.auth;

public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
