// Part of the replacement for Firebase's database, which no registry here serves: turns the
// values the app writes into the stored tree form and reads stored data back into its classes,
// with Jackson doing the work for the app's own classes.

package com.google.firebase.database;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class ObjectMapping {

    // Public fields and public getters are written; public setters and fields are read back.
    // Jackson names getters as Firebase does: getPostDescriptionn -> postDescriptionn,
    // getmNum -> mNum, getUser_name -> user_name.
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.setAnnotationIntrospector(new ExcludeAwareIntrospector());
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        MAPPER.setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL);
        MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY);
        MAPPER.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);
        MAPPER.setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);
        MAPPER.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);
    }

    private ObjectMapping() {
    }

    /**
     * The stored form of a written value: null, String, Boolean, Long, Double, or a TreeMap of
     * children in that form. Null children are left out and an empty map becomes null.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof Collection) {
            // Stored as Firebase stores lists: children keyed by index.
            TreeMap<String, Object> children = new TreeMap<>();
            int index = 0;
            for (Object item : (Collection<?>) value) {
                Object child = toTree(item);
                if (child != null) {
                    children.put(String.valueOf(index), child);
                }
                index++;
            }
            return children.isEmpty() ? null : children;
        }
        // Any other object (an app class, an array) goes through Jackson, which gives maps,
        // lists and plain values.
        return toTree(MAPPER.convertValue(value, Object.class));
    }

    /**
     * A copy of stored data for the app: maps become LinkedHashMaps in the order given.
     */
    static Object toPlain(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
            copy.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return copy;
    }

    /**
     * Stored data read into the given class, or null when there is none.
     */
    static <T> T toObject(Object tree, Class<T> type) {
        if (tree == null) {
            return null;
        }
        return MAPPER.convertValue(toPlain(tree), type);
    }

    /**
     * Jackson's own annotations, and Firebase's Exclude as an ignore marker.
     */
    private static class ExcludeAwareIntrospector extends JacksonAnnotationIntrospector {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean hasIgnoreMarker(AnnotatedMember member) {
            return member.hasAnnotation(Exclude.class) || super.hasIgnoreMarker(member);
        }
    }
}
