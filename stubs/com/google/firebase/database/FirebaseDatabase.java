// Replacement for Firebase's FirebaseDatabase, which no registry here serves: one in-memory tree
// per process, whose writes raise listener events on the main looper as the server's would.

package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // The whole tree in stored form (see ObjectMapping.toTree), null when empty. A stored map is
    // never changed: a write copies the maps along its path, so a snapshot keeps the data it was
    // made with, and unchanged parts stay the same objects.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushStamp;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /**
     * The place at the given path; the path may hold "/".
     */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void write(List<String> path, Object value) {
        Object before = root;
        Object after = put(before, path, 0, ObjectMapping.toTree(value));
        if (Objects.equals(before, after)) {
            return;
        }
        root = after;
        // Child events are raised before value events, each in the order listeners were attached.
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.childListener != null) {
                raiseChildEvents(registration.query, registration.childListener, before, after);
            }
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.valueListener != null) {
                Object seenBefore = registration.query.view(before);
                Object seenAfter = registration.query.view(after);
                if (!Objects.equals(seenBefore, seenAfter)) {
                    postValue(registration.valueListener, registration.query, seenAfter);
                }
            }
        }
    }

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        postValue(listener, query, query.view(root));
        if (!once) {
            registrations.add(new Registration(query, listener, null));
        }
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        raiseChildEvents(query, listener, null, root);
        registrations.add(new Registration(query, null, listener));
    }

    synchronized void removeListener(Query query, Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if ((registration.valueListener == listener || registration.childListener == listener)
                    && registration.query.path.equals(query.path)) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * A key made of the time in milliseconds, raised by one when that would not sort after the
     * last key, so keys sort in the order they were made.
     */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        lastPushStamp = now > lastPushStamp ? now : lastPushStamp + 1;
        return String.format(Locale.ROOT, "-%016d", lastPushStamp);
    }

    private void raiseChildEvents(Query query, final ChildEventListener listener, Object before, Object after) {
        LinkedHashMap<String, Object> childrenBefore = query.children(before);
        LinkedHashMap<String, Object> childrenAfter = query.children(after);
        if (childrenBefore.equals(childrenAfter)) {
            return;
        }
        DatabaseReference ref = query.ref();
        for (Map.Entry<String, Object> child : childrenBefore.entrySet()) {
            if (!childrenAfter.containsKey(child.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(snapshot);
                    }
                });
            }
        }
        String previousKey = null;
        for (Map.Entry<String, Object> child : childrenAfter.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
            final String previous = previousKey;
            if (!childrenBefore.containsKey(child.getKey())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(snapshot, previous);
                    }
                });
            } else if (!Objects.equals(childrenBefore.get(child.getKey()), child.getValue())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildChanged(snapshot, previous);
                    }
                });
            }
            previousKey = child.getKey();
        }
    }

    private static void postValue(final ValueEventListener listener, Query query, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(query.ref(), value);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /**
     * The node at the given path below a node in stored form, or null.
     */
    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    /**
     * A copy of the node with the value put at path[index..]; maps left empty become null.
     */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        if (!(node instanceof Map)) {
            if (value == null) {
                return node; // nothing stored below a leaf or an absent node to delete
            }
            node = new TreeMap<String, Object>();
        }
        TreeMap<String, Object> copy = new TreeMap<>(asMap(node));
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }
}
