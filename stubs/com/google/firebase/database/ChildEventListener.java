// Replacement for Firebase's ChildEventListener, which no registry here serves: told of children
// added, changed and removed at a place. The in-memory database never calls onChildMoved or
// onCancelled.

package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
