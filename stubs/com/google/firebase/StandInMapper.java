// Part of the Firebase stand-ins (Firestore and the Realtime Database are not served): maps the app's
// classes to plain values (Map, List, String, Long, Double, Boolean) and back through their getters,
// setters and public fields, honouring the SDK's @PropertyName, @Exclude, @DocumentId and
// @ServerTimestamp annotations (on the getter, the setter or the field behind a Kotlin property).
package com.google.firebase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class StandInMapper {

    private final Class<? extends Annotation> propertyName;
    private final Class<? extends Annotation> exclude;
    private final Class<? extends Annotation> documentId;
    private final Class<? extends Annotation> serverTimestamp;
    private final Predicate<Object> passThrough;
    private final Supplier<Object> serverTimestampValue;
    private final Function<String, RuntimeException> error;
    private final Map<Class<?>, List<Property>> properties = new ConcurrentHashMap<>();

    /**
     * documentId and serverTimestamp may be null (the Realtime Database has neither); values that
     * passThrough accepts are kept as they are (Timestamp, FieldValue, DocumentReference).
     */
    public StandInMapper(Class<? extends Annotation> propertyName, Class<? extends Annotation> exclude,
                         Class<? extends Annotation> documentId, Class<? extends Annotation> serverTimestamp,
                         Predicate<Object> passThrough, Supplier<Object> serverTimestampValue,
                         Function<String, RuntimeException> error) {
        this.propertyName = propertyName;
        this.exclude = exclude;
        this.documentId = documentId;
        this.serverTimestamp = serverTimestamp;
        this.passThrough = passThrough;
        this.serverTimestampValue = serverTimestampValue;
        this.error = error;
    }

    private static final class Property {
        String name;
        String javaName;
        Method getter;
        Method setter;
        Field field;
        final List<Annotation> annotations = new ArrayList<>();

        boolean has(Class<? extends Annotation> type) {
            if (type == null) return false;
            for (Annotation a : annotations) if (a.annotationType() == type) return true;
            return false;
        }

        Type type() {
            return setter != null ? setter.getGenericParameterTypes()[0] : field != null ? field.getGenericType() : getter.getGenericReturnType();
        }
    }

    /** Turns an object of the app into plain values. */
    public Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double) return o;
        // Shorts and bytes become longs here, while the Firebase SDKs throw for them and accept
        // only int, long, float and double.
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Number) return ((Number) o).doubleValue();
        // A Character becomes a one-letter String here, while the Firebase SDKs throw and ask for
        // Strings.
        if (o instanceof Character) return o.toString();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (passThrough.test(o)) return o;
        if (o instanceof Date) {
            if (serverTimestamp == null) throw error.apply("Dates are not supported, use a Long");
            return new Timestamp((Date) o);
        }
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            // Keys that are not Strings are turned into Strings with String.valueOf, while the
            // Firebase SDKs throw for maps with non-string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put(String.valueOf(e.getKey()), serialize(e.getValue()));
            return map;
        }
        // Any Collection, a Set included, becomes a list here, while the Firebase SDKs serialize
        // only Lists and throw for other collections.
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) o) list.add(serialize(item));
            return list;
        }
        // Arrays become lists here, while the Firebase SDKs throw, saying arrays are not supported
        // and Lists should be used instead.
        if (o.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) list.add(serialize(Array.get(o, i)));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Property p : propertiesOf(o.getClass())) {
            if (p.has(exclude) || p.has(documentId) || (p.getter == null && (p.field == null || !Modifier.isPublic(p.field.getModifiers()))))
                continue;
            try {
                Object value = p.getter != null ? p.getter.invoke(o) : p.field.get(o);
                if (value == null && p.has(serverTimestamp)) value = serverTimestampValue.get();
                map.put(p.name, serialize(value));
            } catch (ReflectiveOperationException e) {
                throw error.apply("Could not read " + p.name + " of " + o.getClass().getName() + ": " + e);
            }
        }
        return map;
    }

    /** Turns plain values into an object of the given type; id fills a @DocumentId property. */
    @SuppressWarnings("unchecked")
    public <T> T deserialize(Object value, Type type, String id) {
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (value == null) return null;
            if (Collection.class.isAssignableFrom(raw)) {
                if (!(value instanceof Collection)) throw error.apply("Expected a List, got " + value.getClass().getSimpleName());
                List<Object> list = new ArrayList<>();
                for (Object item : (Collection<?>) value) list.add(deserialize(item, args[0], null));
                return (T) list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(value instanceof Map)) throw error.apply("Expected a Map, got " + value.getClass().getSimpleName());
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(e.getKey()), deserialize(e.getValue(), args[1], null));
                return (T) map;
            }
            return deserialize(value, raw, id);
        }
        if (type instanceof WildcardType) return deserialize(value, ((WildcardType) type).getUpperBounds()[0], id);
        if (type instanceof TypeVariable || type instanceof GenericArrayType) return (T) value;
        Class<?> c = (Class<?>) type;
        if (value == null) {
            if (!c.isPrimitive()) return null;
            value = c == boolean.class ? Boolean.FALSE : (Object) 0L;
        }
        if (c == Object.class) return (T) value;
        if (c == String.class) {
            if (value instanceof String) return (T) value;
            throw error.apply("Failed to convert a value of type " + value.getClass().getName() + " to String");
        }
        if (c == Boolean.class || c == boolean.class) {
            if (value instanceof Boolean) return (T) value;
            throw error.apply("Failed to convert a value of type " + value.getClass().getName() + " to boolean");
        }
        if (Number.class.isAssignableFrom(c) || (c.isPrimitive() && c != char.class)) {
            if (!(value instanceof Number)) throw error.apply("Failed to convert a value of type " + value.getClass().getName() + " to " + c.getSimpleName());
            Number n = (Number) value;
            if (c == Long.class || c == long.class) return (T) Long.valueOf(n.longValue());
            // intValue wraps a long that does not fit in 32 bits, while Firestore's mapper throws
            // for a number outside the int range.
            if (c == Integer.class || c == int.class) return (T) Integer.valueOf(n.intValue());
            if (c == Double.class || c == double.class) return (T) Double.valueOf(n.doubleValue());
            if (c == Float.class || c == float.class) return (T) Float.valueOf(n.floatValue());
            if (c == Short.class || c == short.class) return (T) Short.valueOf(n.shortValue());
            if (c == Byte.class || c == byte.class) return (T) Byte.valueOf(n.byteValue());
            return (T) n;
        }
        if (c == Date.class) {
            if (value instanceof Timestamp) return (T) ((Timestamp) value).toDate();
            if (value instanceof Number) return (T) new Date(((Number) value).longValue());
        }
        if (c == Timestamp.class && value instanceof Date) return (T) new Timestamp((Date) value);
        if (c.isInstance(value) && !(value instanceof Map) && !(value instanceof Collection)) return (T) value;
        // A name that matches no constant makes Enum.valueOf throw IllegalArgumentException, which
        // does not go through error, while the Firebase SDKs report a missing enum value with
        // their own message.
        if (c.isEnum()) return (T) Enum.valueOf((Class<Enum>) c, String.valueOf(value));
        if (Map.class.isAssignableFrom(c) || Collection.class.isAssignableFrom(c))
            return deserialize(value, new ParameterizedType() {
                public Type[] getActualTypeArguments() { return new Type[]{Object.class, Object.class}; }
                public Type getRawType() { return c; }
                public Type getOwnerType() { return null; }
            }, id);
        if (!(value instanceof Map)) throw error.apply("Failed to convert a value of type " + value.getClass().getName() + " to " + c.getName());
        return (T) toBean((Map<?, ?>) value, c, id);
    }

    private Object toBean(Map<?, ?> map, Class<?> c, String id) {
        Object bean;
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw error.apply("Class " + c.getName() + " does not define a no-argument constructor");
        }
        for (Property p : propertiesOf(c)) {
            if (p.has(exclude)) continue;
            Object value;
            if (p.has(documentId)) {
                if (id == null) continue;
                value = id;
            } else if (map.containsKey(p.name)) {
                value = deserialize(map.get(p.name), p.type(), null);
            } else {
                // A map key with no matching property is skipped without notice here, while the
                // Firebase SDKs log a warning for it, or throw when the class has
                // @ThrowOnExtraProperties.
                continue;
            }
            try {
                if (p.setter != null) p.setter.invoke(bean, value);
                else if (p.field != null && Modifier.isPublic(p.field.getModifiers()) && !Modifier.isFinal(p.field.getModifiers())) p.field.set(bean, value);
            } catch (ReflectiveOperationException e) {
                throw error.apply("Could not set " + p.name + " of " + c.getName() + ": " + e);
            }
        }
        return bean;
    }

    private List<Property> propertiesOf(Class<?> c) {
        List<Property> cached = properties.get(c);
        if (cached != null) return cached;
        Map<String, Property> byJavaName = new LinkedHashMap<>();
        Map<String, Field> fields = new HashMap<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                fields.putIfAbsent(f.getName(), f);
                if (Modifier.isPublic(m)) property(byJavaName, f.getName()).field = f;
            }
            for (Method method : k.getDeclaredMethods()) {
                int m = method.getModifiers();
                if (Modifier.isStatic(m) || !Modifier.isPublic(m) || method.isSynthetic() || method.isBridge()) continue;
                String name = method.getName();
                int params = method.getParameterCount();
                if (params == 0 && method.getReturnType() != void.class && name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
                    Property p = property(byJavaName, decapitalize(name.substring(3)));
                    if (p.getter == null) p.getter = method;
                } else if (params == 0 && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class) && name.startsWith("is") && name.length() > 2) {
                    Property p = property(byJavaName, decapitalize(name.substring(2)));
                    if (p.getter == null) p.getter = method;
                } else if (params == 1 && name.startsWith("set") && name.length() > 3) {
                    Property p = property(byJavaName, decapitalize(name.substring(3)));
                    if (p.setter == null) p.setter = method;
                }
            }
        }
        List<Property> result = new ArrayList<>();
        for (Property p : byJavaName.values()) {
            if (p.getter == null && p.field == null) continue;
            if (p.getter != null) add(p.annotations, p.getter.getAnnotations());
            if (p.setter != null) add(p.annotations, p.setter.getAnnotations());
            Field f = fields.get(p.javaName);
            if (f == null) f = fields.get("is" + Character.toUpperCase(p.javaName.charAt(0)) + p.javaName.substring(1));
            if (f != null) add(p.annotations, f.getAnnotations());
            p.name = p.javaName;
            for (Annotation a : p.annotations) {
                if (a.annotationType() == propertyName) {
                    try {
                        p.name = (String) propertyName.getMethod("value").invoke(a);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
            if (p.field != null) p.field.setAccessible(true);
            result.add(p);
        }
        properties.put(c, result);
        return result;
    }

    private static void add(List<Annotation> list, Annotation[] annotations) {
        for (Annotation a : annotations) list.add(a);
    }

    private static Property property(Map<String, Property> byJavaName, String javaName) {
        Property p = byJavaName.get(javaName);
        if (p == null) {
            p = new Property();
            p.javaName = javaName;
            byJavaName.put(javaName, p);
        }
        return p;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
