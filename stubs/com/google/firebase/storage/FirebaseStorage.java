// Replacement for Firebase's FirebaseStorage, which no registry here serves: a stand-in that
// stores nothing (see StorageReference.putFile).

package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /**
     * The place named by a bucket url such as "gs://bucket/".
     */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(url);
    }
}
