// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the stand-in knows of a model class, read by reflection: its persisted fields (declared and
 * inherited, without static, transient and @Ignore ones), its primary key and its backlinks.
 * Objects are read and written through their fields directly.
 */
final class ModelInfo {
    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final String schemaName;
    /** Persisted fields, backlinks excluded. */
    final List<Field> fields = new ArrayList<>();
    /** Persisted fields and backlinks by name. */
    final Map<String, Field> byName = new LinkedHashMap<>();
    final List<Field> backlinks = new ArrayList<>();
    final Field primaryKey;
    /** True when some field holds a model or a list, so the commit sweep must visit the rows. */
    final boolean hasLinks;

    private ModelInfo(Class<?> type) {
        this.type = type;
        RealmClass realmClass = type.getAnnotation(RealmClass.class);
        String name = realmClass == null ? "" : !realmClass.name().isEmpty() ? realmClass.name() : realmClass.value();
        this.schemaName = name.isEmpty() ? type.getSimpleName() : name;
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Field pk = null;
        boolean links = false;
        for (Class<?> c : hierarchy) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                if (f.isAnnotationPresent(LinkingObjects.class)) {
                    backlinks.add(f);
                    byName.put(f.getName(), f);
                    continue;
                }
                fields.add(f);
                byName.put(f.getName(), f);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = f;
                }
                if (RealmModel.class.isAssignableFrom(f.getType()) || List.class.isAssignableFrom(f.getType())) {
                    links = true;
                }
            }
        }
        this.primaryKey = pk;
        this.hasLinks = links;
    }

    static ModelInfo of(Class<?> type) {
        return CACHE.computeIfAbsent(type, ModelInfo::new);
    }

    Field field(String name) {
        Field f = byName.get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + schemaName);
        }
        return f;
    }

    Object newInstance() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + type.getName() + " needs a constructor without arguments", e);
        }
    }

    Object primaryKeyOf(Object object) {
        return primaryKey == null ? null : key(get(primaryKey, object));
    }

    /** Primary keys of every integral type compare as one long. */
    static Object key(Object value) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        return value;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, convert(value, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Converts a number to the field's numeric type and null to a primitive's default. */
    static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return type.isPrimitive() ? defaultValue(type) : null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        return value;
    }

    static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        return convert(0, type);
    }

    /** Element type of a RealmList or RealmResults field. */
    static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) return (Class<?>) arg;
            if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
        }
        return Object.class;
    }

    /** A plain value copied so that a stored object shares no mutable state with its source. */
    static Object copyValue(Object value) {
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof byte[]) return ((byte[]) value).clone();
        return value;
    }

    /**
     * Fingerprint of an object's persisted values, used to tell whether a listener must hear of a
     * change: plain values as they are, linked objects by identity and, {@code depth} levels down,
     * by their own values.
     */
    static List<Object> fingerprint(Object object, int depth) {
        ModelInfo info = of(object.getClass());
        List<Object> out = new ArrayList<>(info.fields.size());
        for (Field f : info.fields) {
            out.add(valuePrint(get(f, object), depth));
        }
        return out;
    }

    static Object valuePrint(Object value, int depth) {
        if (value instanceof RealmModel) {
            return depth > 0 ? Arrays.asList(System.identityHashCode(value), fingerprint(value, depth - 1))
                    : System.identityHashCode(value);
        }
        if (value instanceof List) {
            List<Object> items = new ArrayList<>();
            for (Object item : new ArrayList<>((List<?>) value)) {
                items.add(valuePrint(item, depth));
            }
            return items;
        }
        if (value instanceof byte[]) return Arrays.hashCode((byte[]) value);
        if (value instanceof Date) return ((Date) value).getTime();
        return value;
    }
}
