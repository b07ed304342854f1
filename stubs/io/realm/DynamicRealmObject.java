// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An object seen through the migration API: its fields are read and written by name. A field of
 * the model class is the object's own field while the value suits it; any other value is kept
 * beside the object.
 */
public class DynamicRealmObject {
    final RealmObjectSchema schema;
    /** The stored model object, or the map of an object of a class created in a migration. */
    final Object row;

    DynamicRealmObject(RealmObjectSchema schema, Object row) {
        this.schema = schema;
        this.row = row;
    }

    private Field modelField(String fieldName) {
        if (row instanceof Map) return null;
        Field field = ModelInfo.of(row.getClass()).byName.get(fieldName);
        return field != null && ModelInfo.of(row.getClass()).fields.contains(field) ? field : null;
    }

    boolean hasModelField(String fieldName) {
        return modelField(fieldName) != null;
    }

    @SuppressWarnings("unchecked")
    Object getRaw(String fieldName) {
        if (row instanceof Map) {
            return ((Map<String, Object>) row).get(fieldName);
        }
        Map<String, Object> overlay = schema.overlay(row);
        if (overlay.containsKey(fieldName)) {
            return overlay.get(fieldName);
        }
        Field field = modelField(fieldName);
        return field == null ? null : ModelInfo.get(field, row);
    }

    @SuppressWarnings("unchecked")
    void setRaw(String fieldName, Object value) {
        if (value instanceof DynamicRealmObject) {
            value = ((DynamicRealmObject) value).row;
        }
        if (row instanceof Map) {
            ((Map<String, Object>) row).put(fieldName, value);
            return;
        }
        Map<String, Object> overlay = schema.overlay(row);
        Field field = modelField(fieldName);
        if (field != null) {
            Object converted = ModelInfo.convert(value, field.getType());
            Class<?> type = field.getType().isPrimitive() ? boxed(field.getType()) : field.getType();
            if (converted == null || type.isInstance(converted)) {
                ModelInfo.set(field, row, converted);
                overlay.remove(fieldName);
                return;
            }
        }
        overlay.put(fieldName, value);
    }

    @SuppressWarnings("unchecked")
    void clear(String fieldName) {
        if (row instanceof Map) {
            ((Map<String, Object>) row).remove(fieldName);
            return;
        }
        schema.overlay(row).remove(fieldName);
        Field field = modelField(fieldName);
        if (field != null && !RealmList.class.isAssignableFrom(field.getType())) {
            ModelInfo.set(field, row, null);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private void checkField(String fieldName) {
        if (!schema.hasField(fieldName)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
    }

    private Object wrap(Object value, String fieldName) {
        if (value instanceof RealmModel || value instanceof Map) {
            RealmObjectSchema linked = schema.fields.get(fieldName).linked;
            return new DynamicRealmObject(linked != null ? linked : schema.schemaOf(value), value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        checkField(fieldName);
        Object value = getRaw(fieldName);
        if (value instanceof List) {
            return (E) getList(fieldName);
        }
        return (E) wrap(value, fieldName);
    }

    public boolean isNull(String fieldName) {
        checkField(fieldName);
        return getRaw(fieldName) == null;
    }

    /**
     * Here, in getLong, getInt and getBoolean, a field of another type ends in ClassCastException,
     * where Realm throws IllegalArgumentException.
     */
    public String getString(String fieldName) {
        return (String) get(fieldName);
    }

    private Number number(String fieldName) {
        Object value = get(fieldName);
        if (value == null) {
            throw new IllegalStateException("Field '" + fieldName + "' is null.");
        }
        return (Number) value;
    }

    public long getLong(String fieldName) {
        return number(fieldName).longValue();
    }

    public int getInt(String fieldName) {
        return number(fieldName).intValue();
    }

    public boolean getBoolean(String fieldName) {
        Object value = get(fieldName);
        if (value == null) {
            throw new IllegalStateException("Field '" + fieldName + "' is null.");
        }
        return (Boolean) value;
    }

    /** The list's objects; it is a copy, so writing goes through set(fieldName, list). */
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        checkField(fieldName);
        RealmList<DynamicRealmObject> out = new RealmList<>();
        Object value = getRaw(fieldName);
        if (value instanceof List) {
            for (Object item : new ArrayList<>((List<?>) value)) {
                Object wrapped = wrap(item, fieldName);
                if (wrapped instanceof DynamicRealmObject) {
                    out.add((DynamicRealmObject) wrapped);
                }
            }
        }
        return out;
    }

    /**
     * A String given for a numeric or boolean model field is not parsed here but kept beside the
     * object, unlike Realm, whose set() converts such a String to the field's type.
     */
    public void set(String fieldName, Object value) {
        checkField(fieldName);
        if (value instanceof List) {
            List<Object> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(item instanceof DynamicRealmObject ? ((DynamicRealmObject) item).row : item);
            }
            Field field = modelField(fieldName);
            if (field != null && RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> list = new RealmList<>();
                list.addAll(items);
                ModelInfo.set(field, row, list);
                return;
            }
            setRaw(fieldName, items);
            return;
        }
        setRaw(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }
}
