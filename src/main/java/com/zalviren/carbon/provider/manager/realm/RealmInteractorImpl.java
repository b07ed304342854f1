/*
 * Wraps the Realm object database for the app. The constructor installs the default configuration,
 * and every static helper then opens its instances through Realm.getDefaultInstance, so the
 * constructor must run before any helper is used. Writes come in two forms: RxJava Single or
 * Completable forms backed by asynchronous transactions, and blocking forms backed by
 * executeRealmTransactionSync. The interface load methods are thin Completable wrappers over the
 * async writes. Reads return either live results tied to a Realm the caller passes in, or detached
 * copies made with copyFromRealm that outlive that instance. Deletion walks linked objects by
 * reflection and removes children before their parent.
 */
package com.zalviren.carbon.provider.manager.realm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.RealmMigrations;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.error.ReOpenAppManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class RealmInteractorImpl implements RealmInteractor {
    /**
     * Shared log tag for the instance methods and every static helper below.
     */
    protected static String TAG = "RealmInteractorImpl";

    /**
     * Builds the default configuration, then opens one instance as a probe to see whether the
     * stored file opens under the current schema. If the probe fails, the configuration is
     * replaced with one that deletes the file when a migration is needed.
     */
    @Inject
    public RealmInteractorImpl(Context context) {
        // Realm.init has to come before any configuration is built or any instance is opened.
        Realm.init(context);
        Realm.setDefaultConfiguration(getDefaultRealmConfiguration().build());
        boolean isSuccessful = true;
        // The instance is closed right away; only whether it opens matters.
        try (Realm ignored = Realm.getDefaultInstance()) {
            Logger.d(TAG, "No deletion needed in migration of realm: " + ignored);
        } catch (Exception e) {
            BreadcrumbHelper.leaveBreadcrumb(TAG, "RealmInteractorImpl constructor", e);
            isSuccessful = false;
            // A pending migration is handled by the fallback configuration in finally. Any other
            // failure also triggers ReOpenAppManager.reOpenApp and a fresh initBugsnag call.
            if (!(e instanceof RealmMigrationNeededException)) {
                boolean isCleaned = ReOpenAppManager.reOpenApp(context);
                Logger.d(TAG, "RealmInteractorImpl constructor reOpen isCleaned: " + isCleaned);
                try {
                    CarbonApp.getInstance().initBugsnag(context);
                } catch (Exception ex) {
                    Logger.e(TAG, "RealmInteractorImpl: constructor initBugsnag", ex);
                }
            }
        } finally {
            Logger.d(TAG, "RealmInteractorImpl constructor isSuccessful: " + isSuccessful);
            // This only swaps the default configuration and does not reopen the instance here. The
            // next getDefaultInstance call drops the stored data if its schema still does not
            // match the current schema version.
            if (!isSuccessful) {
                Realm.setDefaultConfiguration(getDefaultRealmConfiguration().deleteRealmIfMigrationNeeded().build());
            }
        }
    }

    /**
     * Returned unbuilt so the constructor can add deleteRealmIfMigrationNeeded to the fallback.
     * UI-thread queries and writes are allowed, and migration steps come from RealmMigrations.
     */
    protected final RealmConfiguration.Builder getDefaultRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .name(initRealmDatabaseName())
                .schemaVersion(CarbonAppInfoHelper.getRealmSchemaVersion())
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .migration(new RealmMigrations());
    }

    /**
     * The file name comes from this overridable method, while the rest of the builder is final.
     */
    protected String initRealmDatabaseName() {
        return "socioCarbon.realm";
    }

    /**
     * A null or empty list skips Realm entirely and succeeds with a new empty list, not the input.
     * Otherwise the emitter is settled by the async transaction's callbacks once it finishes.
     */
    public static <T extends RealmModel> Single<List<T>> copyToRealmOrUpdateAsync(List<T> inputObjects) {
        if (ListUtils.isEmpty(inputObjects)) {
            Logger.e(TAG, "copyToRealmOrUpdateAsync: ", new NullPointerException("inputObjects are empty"));
            return Single.just(new ArrayList<>());
        }
        return Single.create(emitter -> {
            // This instance only schedules the transaction; the transaction body receives its own
            // background instance as realm.
            try (Realm instance = Realm.getDefaultInstance()){
                instance.executeTransactionAsync(realm -> {
                    for (T indexObject : inputObjects) {
                        // RealmObject.isValid is true for unmanaged objects, so only managed
                        // objects that were deleted or whose Realm is closed stop the write. The
                        // first such element errors the Single and nothing is written.
                        if (!RealmObject.isValid(indexObject)) {
                            emitter.onError(new RuntimeException("copyToRealmOrUpdateAsync: indexObject: "+indexObject+", " +
                                    "therefore inputObjects: "+inputObjects+"are not valid"));
                            return;
                        }
                    }
                    // Errors from the write are rethrown, so the transaction is cancelled and they
                    // reach the emitter through the error callback. A Single delivers only its
                    // first terminal event.
                    try {
                        realm.copyToRealmOrUpdate(inputObjects);
                    } catch (Exception e) {
                        Logger.e(TAG, "copyToRealmOrUpdateAsync: ", e);
                        throw e;
                    }
                }, () -> emitter.onSuccess(inputObjects), emitter::onError);
            } catch (Exception e) {
                Logger.e(TAG, "copyToRealmOrUpdateAsync: ", e);
                emitter.onError(e);
            }
        });
    }

    /**
     * Unlike the list overload, a null input yields an error Single rather than an empty success.
     */
    public static <T extends RealmModel> Single<T> copyToRealmOrUpdateAsync(T inputObject) {
        if (inputObject == null) {
            Exception exception = new NullPointerException("inputObject is null");
            Logger.e(TAG, "copyToRealmOrUpdateAsync: ", exception);
            return Single.error(exception);
        }
        return Single.create(emitter -> {
            try (Realm instance = Realm.getDefaultInstance()){
                instance.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        if (!RealmObject.isValid(inputObject)) {
                            emitter.onError(new RuntimeException("copyToRealmOrUpdateAsync: input object: "+inputObject+" is not valid"));
                            return;
                        }
                        // Unlike the list overload, the write error is not rethrown, so the
                        // transaction still completes. The onError already sent is what
                        // subscribers see, and the later onSuccess is dropped.
                        try {
                            realm.copyToRealmOrUpdate(inputObject);
                        } catch (Exception e) {
                            Logger.e(TAG, "copyToRealmOrUpdateAsync: ", e);
                            emitter.onError(e);
                        }
                    }
                }, () -> emitter.onSuccess(inputObject), emitter::onError);
            } catch (Exception e) {
                Logger.e(TAG, "copyToRealmOrUpdateAsync: ", e);
                emitter.onError(e);
            }
        });
    }

    /**
     * Blocking write that runs on the calling thread. A null or empty list is only logged, and
     * write errors are logged by executeRealmTransactionSync rather than thrown.
     */
    public static <T extends RealmModel> void copyToRealmOrUpdateSync(List<T> inputList) {
        if (ListUtils.isNotEmpty(inputList)) {
            executeRealmTransactionSync(new OnAsyncSetter<Realm>() {
                @Override
                public void onObjectResult(Realm realm) {
                    realm.copyToRealmOrUpdate(inputList);
                }
            });
        } else {
            Logger.e(TAG, "copyToRealmOrUpdateSync: ", new NullPointerException("inputList is empty"));
        }
    }

    /**
     * Single-object form of the blocking write; null is only logged.
     */
    public static <T extends RealmModel> void copyToRealmOrUpdateSync(T inputObject) {
        if (inputObject != null) {
            executeRealmTransactionSync(new OnAsyncSetter<Realm>() {
                @Override
                public void onObjectResult(Realm realm) {
                    realm.copyToRealmOrUpdate(inputObject);
                }
            });
        } else {
            Logger.e(TAG, "copyToRealmOrUpdateSync: ", new NullPointerException("inputObject is null"));
        }
    }

    /*
     * ---------------------------------- Delete ----------------------------------
     * */
    public static <T extends RealmModel> void deleteFromRealmById(Class<T> inputClass, long id) {
        // Looks up the first object whose "id" field equals id; if none is found, deleteCascade
        // receives null and returns without deleting.
        Logger.d(TAG, "deleteFromRealmById() called with: inputClass = [" + inputClass + "], id = [" + id + "]");
        try (Realm instance = Realm.getDefaultInstance()){
            T foundObject = instance.where(inputClass).equalTo("id", id).findFirst();
            deleteCascade(foundObject);
        }
    }

    /**
     * Runs the recursive delete inside one synchronous transaction, so the whole object graph goes
     * in a single commit.
     */
    public static <T extends RealmModel> void deleteCascade(T inputObject) {
        try (Realm instance = Realm.getDefaultInstance()) {
            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    deleteCascade(realm, inputObject);
                }
            });
        }
    }

    /**
     * Depth-first delete: every linked object and list element is deleted before the object that
     * holds it. Each failure is logged and skipped, so a bad field never aborts the transaction. A
     * managed, valid input is read through a copyFromRealm copy, because its field values are not
     * held in the Java fields of the managed object. A managed but invalid input falls through and
     * is read directly.
     */
    public static <T extends RealmModel> void deleteCascade(Realm realm, T inputObject) {
        if (inputObject == null) {
            return;
        }
        boolean isManaged = RealmObject.isManaged(inputObject);
        T objectToBeProcessed = inputObject;
        if (isManaged) {
            boolean isValid = RealmObject.isValid(inputObject);
            if (isValid) {
                // copyFromRealm copies the whole graph, so every nested value found below is
                // unmanaged. Those values take the primary-key lookup branch when the recursion
                // reaches them.
                objectToBeProcessed = copyObjectProperties(realm, inputObject);
            }
        }
        // Null here means copyObjectProperties failed, so nothing is deleted.
        if (objectToBeProcessed == null) {
            return;
        }
        // Holds the last @PrimaryKey field seen. It is used only when the input is unmanaged, to
        // find the stored row to delete.
        Field field = null;
        Field[] declaredFields = objectToBeProcessed.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            try {
                if (declaredField.isAnnotationPresent(PrimaryKey.class)) {
                    field = declaredField;
                }
                Class<?> type = declaredField.getType();
                // Primitive fields cannot link to objects. Fields marked SkipDelete or Ignore are
                // left alone, so the objects they point to survive the parent's deletion.
                if (!type.isPrimitive() && !declaredField.isAnnotationPresent(SkipDelete.class) && !declaredField.isAnnotationPresent(Ignore.class)) {
                    if (RealmModel.class.isAssignableFrom(type)) {
                        try {
                            declaredField.setAccessible(true);
                            Object value = declaredField.get(objectToBeProcessed);
                            if (value instanceof RealmModel) {
                                deleteCascade(realm, (RealmModel) value);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "delete: RealmObject " + type.getSimpleName(), e);
                        }
                    } else if (RealmList.class.isAssignableFrom(type)) {
                        try {
                            declaredField.setAccessible(true);
                            RealmList<?> realmList = (RealmList<?>) declaredField.get(objectToBeProcessed);
                            if (realmList != null) {
                                // A list of two children with primary keys 7 and 9 yields two
                                // recursive calls, each finding its row by key and deleting it.
                                // The parent is deleted only after both.
                                for (Object o : realmList) {
                                    if (o instanceof RealmModel) {
                                        deleteCascade(realm, (RealmModel) o);
                                    } else {
                                        // Elements that are not models, such as strings, mean the
                                        // list holds no linked objects, so iteration stops at the
                                        // first one.
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "delete: RealmList " + type.getSimpleName(), e);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "delete: Exception declared fields loop ", e);
            }
        }
        // A managed input is deleted directly. An unmanaged input is matched to its stored row by
        // primary key value, using the equalTo overload that fits the key's type, with the boxed
        // value unboxed by the cast. A null key, a key type not listed, or no match leaves
        // indexObject null, so nothing is deleted.
        try {
            if (isManaged) {
                RealmObject.deleteFromRealm(inputObject);
            } else if (field != null) {
                boolean isPrimaryKeyNull = false;
                RealmModel indexObject = null;
                field.setAccessible(true);
                Class<?> type = field.getType();
                String fieldName = field.getName();
                Object value = field.get(inputObject);
                if (value == null) {
                    isPrimaryKeyNull = true;
                }
                if (!isPrimaryKeyNull) {
                    if (Date.class.isAssignableFrom(type)) {
                        // The unmanaged input's class is the model class itself, so the query
                        // targets that model's table.
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (Date) value).findFirst();
                    } else if (String.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (String) value).findFirst();
                    } else if (double.class.isAssignableFrom(type) || Double.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (double) value).findFirst();
                    } else if (float.class.isAssignableFrom(type) || Float.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (float) value).findFirst();
                    } else if (long.class.isAssignableFrom(type) || Long.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (long) value).findFirst();
                    } else if (int.class.isAssignableFrom(type) || Integer.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (int) value).findFirst();
                    } else if (short.class.isAssignableFrom(type) || Short.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (short) value).findFirst();
                    } else if (boolean.class.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (boolean) value).findFirst();
                    } else if (byte.class.isAssignableFrom(type) || Byte.class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (byte) value).findFirst();
                    } else if (byte[].class.isAssignableFrom(type)) {
                        indexObject = realm.where((Class<RealmModel>) inputObject.getClass()).equalTo(fieldName, (byte[]) value).findFirst();
                    }
                }
                if (indexObject != null) {
                    RealmObject.deleteFromRealm(indexObject);
                }
            }
        } catch (Exception e) {
            // Logged only, so a failed final delete leaves the surrounding transaction free to
            // commit.
            Log.e(TAG, "delete: Exception end of operation isManaged: " + isManaged, e);
        }
    }

    /**
     * Deletes every element's graph in one synchronous transaction.
     */
    public static <T extends RealmModel> void deleteCascade(List<T> rootObjectList) {
        try (Realm instance = Realm.getDefaultInstance()) {
            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    deleteCascade(realm, rootObjectList);
                }
            });
        }
    }

    /**
     * A null or empty list is a no-op; each element runs through the single-object cascade on its
     * own.
     */
    public static <T extends RealmModel> void deleteCascade(Realm realm, List<T> inputList) {
        if (ListUtils.isNotEmpty(inputList)) {
            for (T object : inputList) {
                deleteCascade(realm, object);
            }
        }
    }

    /**
     * Runtime retention is required, because deleteCascade checks for this annotation with
     * isAnnotationPresent while the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SkipDelete {
        //Used to parse this annotation as exclusion(SkipDelete) Strategy in cascade deletion via reflection
    }

    /*
     * ---------------------------------- Load ----------------------------------
     * */
    @Override
    public Completable loadUser(User data) {
        // Each load method hands its argument to the matching copyToRealmOrUpdateAsync overload
        // and drops the emitted value with ignoreElement, so only completion or the error reaches
        // the caller.
        Logger.d(TAG, "loadUser() called with: user = [" + data + "]");
        return copyToRealmOrUpdateAsync(data).ignoreElement();
    }

    @Override
    public Completable loadAccount(Account account) {
        return copyToRealmOrUpdateAsync(account).ignoreElement();
    }

    @Override
    public Completable loadAllEventList(RealmList<Event> realmEvents) {
        // Goes through the list overload, so an empty event list completes without writing.
        return copyToRealmOrUpdateAsync(realmEvents).ignoreElement();
    }

    @Override
    public Completable loadMyEvents(RealmMyEvents realmMyEvents) {
        return copyToRealmOrUpdateAsync(realmMyEvents).ignoreElement();
    }

    @Override
    public Completable loadFeaturedEvents(RealmFeaturedEvents realmFeaturedEvents) {
        return copyToRealmOrUpdateAsync(realmFeaturedEvents).ignoreElement();
    }

    @Override
    public Completable loadSession(SessionManager sessionManager) {
        Logger.d(TAG, "loadSession() called with: sessionManager = [" + sessionManager + "]");
        // Compiles only because the bound on copyToRealmOrUpdateAsync requires SessionManager to
        // be a RealmModel.
        return copyToRealmOrUpdateAsync(sessionManager).ignoreElement();
    }

    /*
     * ---------------------------------- Fetch ----------------------------------
     * */
    @Nullable
    public static <T extends RealmModel> T getLastObject(Realm realm, Class<T> collectionClass) {
        // Takes the last entry in unsorted findAll order, or null when the class has no stored
        // objects.
        RealmResults<T> results = getLastResult(realm, collectionClass);
        if (ListUtils.isNotEmpty(results)) {
            return results.last();
        }
        return null;
    }

    /**
     * Returns every stored object of the class, unsorted. The results are live and bound to the
     * given realm and its thread.
     */
    public static <T extends RealmModel> RealmResults<T> getLastResult(Realm realm, Class<T> collectionClass) {
        return realm.where(collectionClass).findAll();
    }

    /**
     * The query runs at subscription on the subscribing thread, which must be allowed to use the
     * given realm. An empty result is logged but still emitted as success.
     */
    public static <T extends RealmModel> Single<RealmResults<T>> fetchRealmResults(Realm realm, Class<T> collectionClass) {
        return Single.create(emitter -> {
            RealmResults<T> realmResults = getLastResult(realm, collectionClass);
            if (ListUtils.isEmpty(realmResults)) {
                Logger.d(TAG, "fetchRealmResults: " + collectionClass + " result is empty in database");
            }
            emitter.onSuccess(realmResults);
        });
    }

    /**
     * Matches rows whose "id" is any of the given ids; for ids [3, 5], it returns the objects with
     * id 3 or 5, in no set order.
     */
    public static <T extends RealmModel> RealmResults<T> getRealmResultsByIds(Realm realm, Class<T> collectionClass, List<Long> ids) {
        return realm.where(collectionClass).in("id", ids.toArray(new Long[0])).findAll();
    }

    public static <T extends RealmModel> RealmResults<T> getRealmResultsById(Realm realm, Class<T> collectionClass, long id) {
        return realm.where(collectionClass).equalTo("id", id).findAll();
    }

    @Nullable
    public static <T extends RealmModel> ArrayList<T> getAndCopyListFromRealmByIds(Realm realm, Class<T> collectionClass, List<Long> ids) {
        RealmResults<T> realmResults = getRealmResultsByIds(realm, collectionClass, ids);
        return copyArrayListProperties(realm, realmResults);
    }

    @Nullable
    public static <T extends RealmModel> T getAndCopyFromRealmById(Realm realm, Class<T> collectionClass, long id) {
        // When no row matches, copyObjectProperties returns null, so the caller gets null rather
        // than an exception.
        T t = getRealmObjectById(realm, collectionClass, id);
        return copyObjectProperties(realm, t);
    }

    @Nullable
    public static <T extends RealmModel> T getRealmObjectById(Realm realm, Class<T> collectionClass, long id) {
        return realm.where(collectionClass).equalTo("id", id).findFirst();
    }

    /**
     * onSuccess runs any synchronous downstream work on the subscribing thread before the try
     * block closes the instance.
     */
    public static Single<Realm> getRealmInstance(){
        return Single.create(emitter -> {
            try (Realm instance = Realm.getDefaultInstance()){
                emitter.onSuccess(instance);
            }
        });
    }


    /*
     * ---------------------------------- Update ----------------------------------
     * */
    public static <T extends RealmModel> ArrayList<T> copyArrayListProperties(Realm realm, List<T> realmModelList) {
        // Detached deep copies in a mutable ArrayList. Unlike copyObjectProperties, exceptions
        // from copyFromRealm propagate to the caller.
        return new ArrayList<>(realm.copyFromRealm(realmModelList));
    }

    @Nullable
    public static <T extends RealmModel> T copyObjectProperties(Realm realm, T realmModel) {
        // Returns null for an object that is not valid, and for any exception thrown while
        // copying.
        try {
            boolean isRealmModelExists = RealmObject.isValid(realmModel);
            if (isRealmModelExists) {
                return realm.copyFromRealm(realmModel);
            }
        } catch (Exception e) {
            Logger.e(TAG, "copyObjectProperties: ", e);
        }
        return null;
    }

    /**
     * Opens a fresh instance for each subscription and passes it to the callback to build the
     * query. It then copies the results and closes the instance on success or error. The copy has
     * to happen before the close, because copyFromRealm needs the instance open, while the copies
     * remain usable afterwards.
     */
    public static <T extends RealmModel> Single<ArrayList<T>> getCopyOfRealmNeededList(OnAsyncGetter<Realm, Single<RealmResults<T>>> realmResultExecution) {
        return Single.create(new SingleOnSubscribe<Realm>() {
            @Override
            public void subscribe(SingleEmitter<Realm> emitter) throws Exception {
                emitter.onSuccess(Realm.getDefaultInstance());
            }
        }).flatMap(realm -> {
            return realmResultExecution.onGet(realm).flatMap(realmResults -> {
                return Single.just(copyArrayListProperties(realm, realmResults));
            }).flatMap(realmModelList -> {
                closeRealmInstance(realm);
                return Single.just(realmModelList);
            }).doOnError(throwable -> closeRealmInstance(realm));
        });
    }

    public static <T extends RealmModel> Single<T> getCopyOfRealmNeededObject(OnAsyncGetter<Realm, Single<T>> realmResultExecution) {
        // Unlike the list form, Single.just opens the instance when this method is called, not
        // when the Single is subscribed. Closing follows the same success and error paths.
        return Single.just(Realm.getDefaultInstance()).flatMap(realm -> {
            return realmResultExecution.onGet(realm).flatMap(t -> {
                return Single.just(copyObjectProperties(realm, t));
            }).flatMap(t -> {
                closeRealmInstance(realm);
                return Single.just(t);
            }).doOnError(throwable -> closeRealmInstance(realm));
        });
    }

    /*
     * ---------------------------------- Listener ----------------------------------
     * */
    public static synchronized void closeRealmInstance(Realm instance) {
        // Synchronized on the class, together with the listener and transaction helpers. Listeners
        // are removed before closing, and a null or already closed instance is skipped. Errors are
        // logged, never thrown.
        Logger.d(TAG, "closeRealmInstance() called with: instance = [" + instance + "]");
        try {
            if (instance != null && !instance.isClosed()) {
                instance.removeAllChangeListeners();
                if (!instance.isClosed()) {
                    instance.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "closeRealmInstance: ", e);
        }
    }

    public static synchronized <T extends RealmModel> void removeAllChangeListeners(ArrayList<T> realmModelList) {
        Logger.d(TAG, "removeAllChangeListeners() called with: realmModelList = [" + realmModelList + "]");
        if (ListUtils.isNotEmpty(realmModelList)) {
            // Each element goes through the single-model overload, so invalid entries are skipped
            // one by one.
            for (int i = 0, size = realmModelList.size(); i < size; i++) {
                removeAllChangeListeners(realmModelList.get(i));
            }
        }
    }

    public static synchronized <T extends RealmModel> void removeAllChangeListeners(T realmModel) {
        Logger.d(TAG, "removeAllChangeListeners() called with: realmModel = [" + realmModel + "]");
        try {
            // Only valid models have listeners removed; null and deleted objects are skipped
            // without error.
            boolean isRealmModelExists = RealmObject.isValid(realmModel);
            if (isRealmModelExists) {
                RealmObject.removeAllChangeListeners(realmModel);
            }
        } catch (Exception e) {
            Logger.e(TAG, "removeAllChangeListeners: ", e);
        }
    }

    @SafeVarargs
    public static synchronized <T extends RealmModel> void removeAllChangeListeners(RealmResults<T>... realmModelList) {
        Logger.d(TAG, "removeAllChangeListeners() called with: realmModelList = [" + Arrays.toString(realmModelList) + "]");
        // Null arrays, null entries and invalid results are skipped, and a failure on one entry
        // does not stop the rest.
        if (ListUtils.isNotEmptyArray(realmModelList)) {
            for (RealmResults<T> realmModels : realmModelList) {
                if (realmModels != null) {
                    try {
                        boolean isRealmModelExists = realmModels.isValid();
                        if (isRealmModelExists) {
                            realmModels.removeAllChangeListeners();
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "removeAllChangeListeners: ", e);
                    }
                }
            }
        }
    }

    public static synchronized <T extends RealmModel> void removeAllChangeListeners(RealmResults<T> realmModelList) {
        Logger.d(TAG, "removeAllChangeListeners() called with: realmModelList = [" + realmModelList + "]");
        // Single-results form of the overload above.
        if (realmModelList != null) {
            try {
                boolean isRealmModelExists = realmModelList.isValid();
                if (isRealmModelExists) {
                    realmModelList.removeAllChangeListeners();
                }
            } catch (Exception e) {
                Logger.e(TAG, "removeAllChangeListeners: ", e);
            }
        }
    }

    public static synchronized <T extends RealmModel> void addChangeListener(T realmModel, RealmObjectChangeListener<T> realmObjectChangeListener) {
        Logger.d(TAG, "addChangeListener() called with: realmModel = [" + realmModel + "], realmObjectChangeListener = [" + realmObjectChangeListener + "]");
        try {
            // Existing listeners on the model are cleared first, so after this call it carries
            // only the given listener. An invalid model gets no listener and no error.
            boolean isRealmModelExists = RealmObject.isValid(realmModel);
            if (isRealmModelExists) {
                removeAllChangeListeners(realmModel);
                RealmObject.addChangeListener(realmModel, realmObjectChangeListener);
            }
        } catch (Exception e) {
            Logger.e(TAG, "addChangeListener: ", e);
        }
    }

    /*
     * ---------------------------------- Transaction ----------------------------------
     * */
    public static synchronized void executeRealmTransactionSync(OnAsyncSetter<Realm> realmOnAsyncSetter) {
        // Errors are only logged, so callers of this overload cannot tell a write failed.
        executeRealmTransactionSync(realmOnAsyncSetter, null);
    }

    /**
     * Blocks the calling thread. If the instance returned here is already in a transaction, it is
     * joined rather than begun, and the commit below ends it. On any exception the open
     * transaction is cancelled and the error goes to errorOnAsyncSetter when given; nothing is
     * rethrown.
     */
    public static synchronized void executeRealmTransactionSync(OnAsyncSetter<Realm> realmOnAsyncSetter, @Nullable OnAsyncSetter<Exception> errorOnAsyncSetter) {
        try (Realm instance = Realm.getDefaultInstance()) {
            try {
                if (!instance.isInTransaction()) {
                    instance.beginTransaction();
                }
                realmOnAsyncSetter.onObjectResult(instance);
                instance.commitTransaction();
            } catch (Exception e) {
                Logger.e(TAG, "executeRealmTransaction: exception: ", e);
                if (instance.isInTransaction()) {
                    instance.cancelTransaction();
                }
                if (errorOnAsyncSetter != null) {
                    errorOnAsyncSetter.onObjectResult(e);
                }
            }
        }
    }

    /**
     * Runs the callback with an instance outside any transaction and completes once it returns.
     * The instance closes right after, so managed objects read in the callback must not be kept
     * beyond it.
     */
    public static Completable continueWithRealm(OnAsyncSetter<Realm> onAsyncExecution) {
        return Completable.create(emitter -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                onAsyncExecution.onObjectResult(realm);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Transactional form of continueWithRealm with the same join-or-begin rule as
     * executeRealmTransactionSync. Here the error is rethrown after cancelling, so it reaches the
     * emitter, and the return skips onComplete.
     */
    public static Completable continueWithRealmTransaction(OnAsyncSetter<Realm> onAsyncExecution) {
        return Completable.create(emitter -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                try {
                    if (!realm.isInTransaction()) {
                        realm.beginTransaction();
                    }
                    onAsyncExecution.onObjectResult(realm);
                    realm.commitTransaction();
                } catch (Exception e) {
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    throw e;
                }
            } catch (Exception e) {
                emitter.onError(e);
                return;
            }
            emitter.onComplete();
        });
    }

    @Override
    public Completable deleteAll() {
        // Removes every object of every class in one async transaction. Completion or the error is
        // delivered through the transaction callbacks.
        return Completable.create(emitter -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransactionAsync(realm1 -> {
                    realm1.deleteAll();
                }, () -> {
                    Logger.d(TAG, "onSuccess() called");
                    emitter.onComplete();
                }, e -> {
                    Logger.e(TAG, "onError: ", e);
                    emitter.onError(e);
                });
            }
        });
    }

    @Override
    public Completable deleteAccount(long id) {
        // The lookup runs inside the background transaction, and each matching Account is removed
        // with its linked objects through deleteCascade. No match still completes.
        return Completable.create(emitter1 -> {
            try ( Realm realm = Realm.getDefaultInstance()){
                realm.executeTransactionAsync(instance -> {
                    RealmResults<Account> results = getRealmResultsById(instance, Account.class, id) ;
                    if(ListUtils.isNotEmpty(results)){
                        RealmInteractorImpl.deleteCascade(instance, results);
                    }
                }, () -> emitter1.onComplete(), (throwable) -> emitter1.onError(throwable)
                );
            }
        });
    }
}
