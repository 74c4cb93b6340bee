// Replacement for the Firebase Realtime Database's DataSnapshot: a query's result, or one
// city of it, read into a class by field name.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final JSONObject value;
    private final List<DataSnapshot> children;

    DataSnapshot(JSONObject value, List<DataSnapshot> children) {
        this.value = value;
        this.children = children;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    // Keys the class has no field for are skipped; numbers are converted to the field's type.
    public <T> T getValue(Class<T> valueType) {
        try {
            T result = valueType.getDeclaredConstructor().newInstance();
            Iterator<String> it = value.keys();
            while (it.hasNext()) {
                String key = it.next();
                Field field;
                try {
                    field = valueType.getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.setAccessible(true);
                field.set(result, convert(value.get(key), field.getType()));
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        return number.doubleValue();
    }
}
