// Replacement for Firebase's FirebaseUser, which no registry here serves: a signed-up account
// of the in-memory FirebaseAuth stand-in.

package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
