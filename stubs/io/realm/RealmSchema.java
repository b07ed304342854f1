// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

/**
 * The classes of a store as the migration API sees them: the model classes that hold objects, and
 * the classes created here (whose objects live only in the migration API).
 */
public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        for (Class<?> type : store.classes()) {
            String name = ModelInfo.of(type).schemaName;
            if (!store.dynamicSchemas.containsKey(name)) {
                store.dynamicSchemas.put(name, new RealmObjectSchema(store, name, type));
            }
        }
        return store.dynamicSchemas.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (get(className) != null) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className, null);
        store.dynamicSchemas.put(className, schema);
        return schema;
    }
}
