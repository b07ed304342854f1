// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The classes of a store as the migration API sees them: the model classes that hold objects, and
 * the classes created here (whose objects live only in the migration API).
 */
public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    private void addModelClasses() {
        for (Class<?> type : store.classes()) {
            ModelInfo info = ModelInfo.of(type);
            if (!store.dynamicSchemas.containsKey(info.schemaName)) {
                store.dynamicSchemas.put(info.schemaName, new RealmObjectSchema(store, info.schemaName, type));
            }
        }
    }

    public RealmObjectSchema get(String className) {
        addModelClasses();
        return store.dynamicSchemas.get(className);
    }

    public Set<RealmObjectSchema> getAll() {
        addModelClasses();
        return new LinkedHashSet<>(store.dynamicSchemas.values());
    }

    public boolean contains(String className) {
        return get(className) != null;
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className, null);
        store.dynamicSchemas.put(className, schema);
        return schema;
    }

    public void remove(String className) {
        RealmObjectSchema schema = get(className);
        if (schema == null) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
        if (schema.javaClass != null) {
            store.deleteAll(schema.javaClass);
        }
        store.dynamicSchemas.remove(className);
    }
}
