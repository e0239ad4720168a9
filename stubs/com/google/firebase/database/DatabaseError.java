// Replacement for Firebase's DatabaseError, which no registry here serves. The in-memory
// database never cancels a listener, so none is ever made; it is here as a parameter type.

package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
