// Replacement for Firebase's ValueEventListener, which no registry here serves: told the data at
// a place when attached and after each change there.

package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
