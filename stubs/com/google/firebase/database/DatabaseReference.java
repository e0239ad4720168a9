// Replacement for Firebase's DatabaseReference, which no registry here serves: a place in the
// in-memory database, to read, write and listen to.

package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /**
     * The place at the given path below this one; the path may hold "/".
     */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(parse(path));
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /**
     * A new child whose key sorts after every key pushed before it. Nothing is written.
     */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * The last segment of the path, or null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Stores a String, number, boolean, map or object (by its public getters and fields) here,
     * replacing what was here; null deletes. The task is already complete.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
