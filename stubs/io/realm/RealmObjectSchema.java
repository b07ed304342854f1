// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One class of the migration API's schema and the work on its objects: adding a field gives every
 * object its default value, removing one drops the values, renaming moves them and transform runs
 * a function on each object. Objects of a model class keep the values of fields that the class
 * lacks beside them (RealmStore.overlays); objects of a class created here are maps.
 */
public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    static final class FieldInfo {
        final Class<?> type;
        final boolean list;
        final RealmObjectSchema linked;
        final Set<FieldAttribute> attributes;

        FieldInfo(Class<?> type, boolean list, RealmObjectSchema linked, Set<FieldAttribute> attributes) {
            this.type = type;
            this.list = list;
            this.linked = linked;
            this.attributes = attributes;
        }
    }

    private final RealmStore store;
    private final String className;
    /** The model class whose stored objects this schema reaches; null for a class created here. */
    final Class<?> javaClass;
    final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    /** Objects of a class created here. */
    final List<Map<String, Object>> rows = new ArrayList<>();

    RealmObjectSchema(RealmStore store, String className, Class<?> javaClass) {
        this.store = store;
        this.className = className;
        this.javaClass = javaClass;
        if (javaClass != null) {
            ModelInfo info = ModelInfo.of(javaClass);
            for (Field field : info.fields) {
                boolean list = RealmList.class.isAssignableFrom(field.getType());
                Set<FieldAttribute> attributes = EnumSet.noneOf(FieldAttribute.class);
                if (field == info.primaryKey) {
                    attributes.add(FieldAttribute.PRIMARY_KEY);
                }
                fields.put(field.getName(), new FieldInfo(list ? ModelInfo.elementType(field) : field.getType(), list, null, attributes));
            }
        }
    }

    boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    String getPrimaryKey() {
        for (Map.Entry<String, FieldInfo> e : fields.entrySet()) {
            if (e.getValue().attributes.contains(FieldAttribute.PRIMARY_KEY)) return e.getKey();
        }
        return null;
    }

    List<Object> objects() {
        return javaClass != null ? new ArrayList<>(store.rows(javaClass)) : new ArrayList<>(rows);
    }

    Map<String, Object> newRow() {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, FieldInfo> e : fields.entrySet()) {
            row.put(e.getKey(), defaultValue(e.getValue()));
        }
        return row;
    }

    private static Object defaultValue(FieldInfo info) {
        if (info.list) return new RealmList<>();
        if (info.type.isPrimitive()) return ModelInfo.defaultValue(info.type);
        if (info.type == String.class && info.attributes.contains(FieldAttribute.REQUIRED)) return "";
        return null;
    }

    /**
     * Only null, empty and duplicate names are refused here, unlike Realm, which also refuses a
     * field name that contains '.' or is longer than 63 characters.
     */
    private void checkNew(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
    }

    private void checkExists(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
    }

    private RealmObjectSchema add(String fieldName, FieldInfo info) {
        checkNew(fieldName);
        if (info.attributes.contains(FieldAttribute.PRIMARY_KEY) && getPrimaryKey() != null) {
            throw new IllegalStateException("Field '" + getPrimaryKey() + "' has been already defined as primary key.");
        }
        fields.put(fieldName, info);
        for (Object row : objects()) {
            DynamicRealmObject object = new DynamicRealmObject(this, row);
            if (!object.hasModelField(fieldName)) {
                object.setRaw(fieldName, defaultValue(info));
            }
        }
        return this;
    }

    /**
     * Any Class is accepted as the field type in this stub, whereas Realm throws
     * IllegalArgumentException for a type it cannot store.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        if (fieldType.isPrimitive()) {
            set.add(FieldAttribute.REQUIRED);
        }
        return add(fieldName, new FieldInfo(fieldType, false, null, set));
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(RealmModel.class, false, objectSchema, EnumSet.noneOf(FieldAttribute.class)));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(RealmModel.class, true, objectSchema, EnumSet.noneOf(FieldAttribute.class)));
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        return add(fieldName, new FieldInfo(primitiveType, true, null, EnumSet.noneOf(FieldAttribute.class)));
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkExists(fieldName);
        fields.remove(fieldName);
        for (Object row : objects()) {
            new DynamicRealmObject(this, row).clear(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        checkExists(currentFieldName);
        checkNew(newFieldName);
        Map<String, FieldInfo> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, FieldInfo> e : fields.entrySet()) {
            renamed.put(e.getKey().equals(currentFieldName) ? newFieldName : e.getKey(), e.getValue());
        }
        fields.clear();
        fields.putAll(renamed);
        for (Object row : objects()) {
            DynamicRealmObject object = new DynamicRealmObject(this, row);
            Object value = object.getRaw(currentFieldName);
            object.clear(currentFieldName);
            object.setRaw(newFieldName, value);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (Object row : objects()) {
                function.apply(new DynamicRealmObject(this, row));
            }
        }
        return this;
    }

    RealmObjectSchema schemaOf(Object row) {
        if (row instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) row).schema;
        }
        if (row instanceof Map) {
            for (RealmObjectSchema schema : store.dynamicSchemas.values()) {
                for (Map<String, Object> r : schema.rows) {
                    if (r == row) return schema;
                }
            }
            return null;
        }
        return new RealmSchema(store).get(ModelInfo.of(row.getClass()).schemaName);
    }

    Map<String, Object> overlay(Object row) {
        return store.overlays.computeIfAbsent(row, r -> new LinkedHashMap<>());
    }
}
