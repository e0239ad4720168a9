// Replacement for Firebase's StorageReference, which no registry here serves: names a place in
// storage; an upload there succeeds at once and keeps nothing.

package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {

    private final String location;

    StorageReference(String location) {
        this.location = location;
    }

    public StorageReference child(String path) {
        String base = location.endsWith("/") ? location : location + "/";
        return new StorageReference(base + (path.startsWith("/") ? path.substring(1) : path));
    }

    /**
     * A completed upload whose download url is the file's own uri; it fails for a null uri.
     */
    public Task<UploadTask.TaskSnapshot> putFile(Uri file) {
        return file == null
                ? Tasks.<UploadTask.TaskSnapshot>forException(new IllegalArgumentException("No file to upload to " + location))
                : Tasks.forResult(new UploadTask.TaskSnapshot(file));
    }
}
