// Replacement for Firebase's AuthResult, which no registry here serves: the outcome of a
// successful sign-up or sign-in with the in-memory FirebaseAuth stand-in.

package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
