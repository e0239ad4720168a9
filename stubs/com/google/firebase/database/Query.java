// Replacement for Firebase's Query, which no registry here serves: an ordered, filtered view of
// one place in the in-memory database, to which listeners attach.

package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    private static final int BY_KEY = 1;
    private static final int BY_CHILD = 2;

    final FirebaseDatabase database;
    final List<String> path;

    private final int orderBy;              // 0 (key order, no ordering asked), BY_KEY or BY_CHILD
    private final List<String> orderChild;  // the child path under BY_CHILD
    private final boolean filtered;         // equalTo was given
    private final Object equalTo;
    private final int limit;                // 0 for no limit

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, 0, null, false, null, 0);
    }

    private Query(FirebaseDatabase database, List<String> path, int orderBy, List<String> orderChild,
                  boolean filtered, Object equalTo, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.orderChild = orderChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    /**
     * Children ordered by the value at the given child path (then by key).
     */
    public Query orderByChild(String key) {
        return new Query(database, path, BY_CHILD, parse(key), filtered, equalTo, limit);
    }

    public Query orderByKey() {
        return new Query(database, path, BY_KEY, null, filtered, equalTo, limit);
    }

    /**
     * Only children whose ordered-by value (their key, when not ordered by a child) is this one.
     */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, orderChild, true, value, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, orderBy, orderChild, filtered, equalTo, limit);
    }

    /**
     * The listener is told the data now and after every change; it stays attached.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener, false);
        return listener;
    }

    /**
     * The listener is told the data once.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(this, listener, true);
    }

    /**
     * The listener is told of each child there now and of later additions, changes and removals;
     * it stays attached.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(this, listener);
        return listener;
    }

    /**
     * The listener is told nothing more about this query.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    /**
     * The data a value listener sees in the given tree: the node itself for a plain reference,
     * else its matching children in order (null when none match).
     */
    Object view(Object root) {
        Object node = FirebaseDatabase.get(root, path);
        if (orderBy == 0 && !filtered && limit == 0) {
            return node;
        }
        if (!(node instanceof Map)) {
            return filtered || limit != 0 ? null : node;
        }
        Map<String, Object> children = children(root);
        return children.isEmpty() ? null : children;
    }

    /**
     * The children a child listener sees in the given tree, matching and in order.
     */
    LinkedHashMap<String, Object> children(Object root) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        Object node = FirebaseDatabase.get(root, path);
        if (!(node instanceof Map)) {
            return result;
        }
        // Stored children are already in key order; the sort is stable, so ties stay by key.
        List<Map.Entry<String, Object>> entries = new ArrayList<>(FirebaseDatabase.asMap(node).entrySet());
        if (orderBy == BY_CHILD) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    return compareValues(orderValue(a), orderValue(b));
                }
            });
        }
        for (Map.Entry<String, Object> entry : entries) {
            if (limit != 0 && result.size() >= limit) {
                break;
            }
            if (!filtered || Objects.equals(equalTo, orderValue(entry))) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    DatabaseReference ref() {
        return new DatabaseReference(database, path);
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return orderBy == BY_CHILD ? FirebaseDatabase.get(child.getValue(), orderChild) : child.getKey();
    }

    // Firebase's order of values: absent, booleans (false first), numbers, strings, then maps.
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    /**
     * The segments of a path such as "UserData/uid"; empty segments are dropped.
     */
    static List<String> parse(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }
}
