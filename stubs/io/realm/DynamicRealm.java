// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.util.Map;

/** The untyped Realm that a migration works on; it runs inside the opening's transaction. */
public class DynamicRealm {
    private final RealmStore store;
    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        this.store = store;
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        RealmObjectSchema objectSchema = schema.get(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        if (objectSchema.javaClass != null) {
            return new DynamicRealmObject(objectSchema, store.create(objectSchema.javaClass, primaryKeyValue));
        }
        Map<String, Object> row = objectSchema.newRow();
        String primaryKey = objectSchema.getPrimaryKey();
        if (primaryKey != null) {
            for (Map<String, Object> other : objectSchema.rows) {
                if (RealmQuery.same(other.get(primaryKey), primaryKeyValue)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            row.put(primaryKey, primaryKeyValue);
        }
        objectSchema.rows.add(row);
        return new DynamicRealmObject(objectSchema, row);
    }
}
