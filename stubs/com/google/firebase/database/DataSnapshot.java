// Replacement for Firebase's DataSnapshot, which no registry here serves: the data at one place
// of the in-memory database as it was when an event was raised.

package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    // Stored tree form, never changed: a leaf, a map of children in delivery order, or null.
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * A leaf's String, Long, Double or Boolean; the children as a Map; null when absent.
     */
    public Object getValue() {
        return ObjectMapping.toPlain(value);
    }

    /**
     * The data read into a new instance of the class, or null when absent.
     */
    public <T> T getValue(Class<T> valueType) {
        return ObjectMapping.toObject(value, valueType);
    }

    /**
     * The children in delivery order: by key, or as the query ordered them.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : FirebaseDatabase.asMap(value).entrySet()) {
                children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * The data at the given path below this one; the path may hold "/".
     */
    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.get(value, Query.parse(path)));
    }
}
