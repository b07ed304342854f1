/*
 * Converts between connection shapes, reads connections from Realm, resolves user ids to
 * connections, and writes a user's details into the device contacts. The conversion methods turn
 * ConnectionV2 records, meetings and users into Connection objects, and the Realm readers find
 * connections by the linked user id or by source and target id. fetchUnknownUserList resolves each
 * id first as the session user, then from Realm, and sends only ids found in neither to Firestore,
 * joining both groups in a second step. Three contact paths share the same account-to-row mapping:
 * an editor intent, a single batch of provider operations, and a series of single inserts. The
 * last two first look for an existing contact by email.
 */
package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.ConnectionV2;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Exchange;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.activity.BaseActivity;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holder of static helpers only; every method takes its Realm, resolver or activity as an argument
 * and no state is kept between calls.
 */
public class ConnectionHelper {
    /**
     * Log tag passed to Logger.d by the debug lines below.
     */
    protected static final String TAG = "ConnectionHelper";

    /**
     * Null-safe overload: a null user gives null without touching Realm; otherwise it delegates to
     * the id-based lookup with the user's id.
     */
    @Nullable
    public static Connection getConnectionByUserId(Realm realm, User user) {
        if (user != null) {
            return getConnectionByUserId(realm, user.getId());
        }
        return null;
    }

    /**
     * Matches the first Connection whose linked user has the given id, through the "user.id" link
     * path, so sourceId and targetId play no part here.
     */
    @Nullable
    public static Connection getConnectionByUserId(Realm realm, long targetId) {
        Connection persistedObject = realm.where(Connection.class)
                .equalTo("user.id", targetId)
                .findFirst();

        // The match goes through RealmInteractorImpl.copyObjectProperties and its return is what
        // the caller gets; with no match the result is null.
        if (persistedObject != null) {
            return RealmInteractorImpl.copyObjectProperties(realm, persistedObject);
        }

        return null;
    }

    /**
     * Builds a Connection that carries one Exchange from a flat ConnectionV2; a null input gives
     * null.
     */
    @Nullable
    public static Connection convertConnection(@Nullable ConnectionV2 connectionV2) {
        if (connectionV2 != null) {
            Connection connection = new Connection();
            connection.setId(connectionV2.getId());
            connection.setStatus(connectionV2.getStatus());
            connection.setSourceId(connectionV2.getSourceId());
            connection.setTargetId(connectionV2.getTargetId());
            connection.setConnectedAt(connectionV2.getConnectedAt());
            connection.setUser(connectionV2.getUser());

            // The exchange's id and target id are both taken from the ConnectionV2 id, while note,
            // bookmark and has-note move from the ConnectionV2 onto this exchange.
            Exchange exchange = new Exchange();
            exchange.setId(connectionV2.getId());
            exchange.setTargetId(connectionV2.getId());
            exchange.setNote(connectionV2.getNote());
            exchange.setBookmark(connectionV2.isBookmark());
            exchange.setHasNote(connectionV2.hasNote());
            connection.setExchanges(Collections.singletonList(exchange));

            return connection;
        }
        return null;
    }

    /**
     * Converts the ConnectionV2 records and attaches each meeting to any converted connection
     * whose id equals the meeting's target id or source id. A null or empty ConnectionV2 list
     * gives an empty result even when meetings are present, and meetings are ignored when none are
     * given.
     */
    public static ArrayList<Connection> convertConnectionList(List<ConnectionV2> connectionV2List, List<Meeting> meetingList) {
        ArrayList<Connection> connectionList = new ArrayList<>();

        if (ListUtils.isNotEmpty(connectionV2List)) {
            // Keyed by connection id, so a later record with a repeated id replaces the earlier
            // one, and the returned order follows HashMap iteration rather than input order.
            HashMap<Long, Connection> connectionObjectList = new HashMap<>();
            int size = connectionV2List.size();
            for (int i = 0; i < size; i++) {
                Connection connection = convertConnection(connectionV2List.get(i));

                if (connection != null) {
                    connectionObjectList.put(connection.getId(), connection);
                }
            }

            if (ListUtils.isNotEmpty(meetingList)) {
                size = meetingList.size();
                for (int i = 0; i < size; i++) {
                    Meeting meeting = meetingList.get(i);
                    // Example: connections with ids 7 and 9 and a meeting with target 7 and source
                    // 9; the lookup by target finds 7 and the lookup by source finds 9, so both
                    // get the meeting. A meeting whose ids match no connection is dropped.
                    Connection connection = connectionObjectList.get(meeting.getTargetId());

                    if (connection != null) {
                        connection.addMeeting(meeting);
                    }

                    connection = connectionObjectList.get(meeting.getSourceId());
                    if (connection != null) {
                        connection.addMeeting(meeting);
                    }
                }
            }

            connectionList.addAll(new ArrayList<>(connectionObjectList.values()));
        }
        return connectionList;
    }

    /**
     * Wraps each user as a pending Connection whose id is the user's own id. With isIncoming true
     * the logged-in user is the target and the listed user is the source; with false the roles
     * swap. Example: logged-in id 1, listed user id 5, incoming gives source 5 and target 1;
     * outgoing gives source 1 and target 5.
     */
    public static ArrayList<Connection> convertUserList(List<User> userList, boolean isIncoming) {
        ArrayList<Connection> connectionList = new ArrayList<>();
        // Read once before the loop; its id goes into one side of every connection built, so it
        // must be non-null whenever userList has entries.
        User loggedInUser = SessionManager.getCurrentUser();

        if (ListUtils.isNotEmpty(userList)) {
            int size = userList.size();
            for (int i = 0; i < size; i++) {
                User user = userList.get(i);

                Connection connection = new Connection();
                connection.setId(user.getId());
                connection.setStatus("pending");
                connection.setTargetId(isIncoming ? loggedInUser.getId() : user.getId());
                connection.setSourceId(!isIncoming ? loggedInUser.getId() : user.getId());
                connection.setUser(user);

                connectionList.add(connection);
            }
        }

        return connectionList;
    }

    /**
     * Returns live RealmResults for connections with the id on either side; like all Realm results
     * they are usable only while the given Realm stays open, and only on its thread.
     */
    @Nullable
    public static RealmResults<Connection> getConnectionListFromRealm(Realm realm, long targetId) {
        return realm
                .where(Connection.class)
                .equalTo("targetId", targetId)
                .or()
                .equalTo("sourceId", targetId)
                .findAll();
    }

    /**
     * Same query as getConnectionListFromRealm, but the matches go through
     * RealmInteractorImpl.copyArrayListProperties; no match gives a new empty list, never null.
     */
    public static List<Connection> getRelatedConnectionListToUserId(Realm realm, long targetId) {
        RealmResults<Connection> connectionList = realm.where(Connection.class)
                .equalTo("targetId", targetId)
                .or()
                .equalTo("sourceId", targetId)
                .findAll();

        if (ListUtils.isNotEmpty(connectionList)) {
            return RealmInteractorImpl.copyArrayListProperties(realm, connectionList);
        }

        return new ArrayList<>();
    }

    /**
     * Uses the dark gray color resource, read as a string through ResourceHelper.
     */
    public static Badge createBadgeFromEvent(Event event) {
        return createBadgeFromEvent(event, ResourceHelper.getColorString(R.color.dark_gray));
    }

    /**
     * The badge id is the negated event id, so event 42 gives badge id -42, while the plain event
     * id is kept in eventId.
     */
    public static Badge createBadgeFromEvent(Event event, String color) {
        Badge badge = new Badge();
        badge.setId(event.getId() * -1);
        badge.setEventId(event.getId());
        badge.setName(event.getName());
        badge.setColor(color);
        return badge;
    }

    /**
     * Unfiltered: every Exchange stored in this Realm, as live results.
     */
    public static RealmResults<Exchange> getAllConnectionExchangeList(Realm realm) {
        return realm.where(Exchange.class).findAll();
    }

    /**
     * Unfiltered: every Meeting stored in this Realm, as live results.
     */
    public static RealmResults<Meeting> getAllConnectionMeetingList(Realm realm) {
        return realm.where(Meeting.class).findAll();
    }

    /**
     * Two stages: the create block sorts ids into ready connections and pending Firestore lookups,
     * then flatMap either zips those lookups or emits the ready list as it is. Each targetList
     * entry must parse as a long; a non-numeric string throws NumberFormatException inside
     * subscribe, which Single.create delivers as the Single's error. Nothing runs until the
     * returned Single is subscribed.
     */
    public static Single<ArrayList<Connection>> fetchUnknownUserList(FirestoreInteractor firestoreInteractor, List<String> targetList) {
        return Single.create(new SingleOnSubscribe<UnknownConnectionHolder>() {
            @Override
            public void subscribe(SingleEmitter<UnknownConnectionHolder> emitter) throws Exception {

                if (ListUtils.isNotEmpty(targetList)) {

                    // Read once per subscription; its id is compared with every target, so it must
                    // be non-null whenever targetList has entries.
                    User currentUser = SessionManager.getCurrentUser();
                    ArrayList<Single<User>> unknownUserList = new ArrayList<>();
                    ArrayList<Connection> connectionList = new ArrayList<>();
                    int size = targetList.size();
                    for (int i = 0; i < size; i++) {
                        long userId = Long.parseLong(targetList.get(i));

                        // compare to logged in user
                        if (currentUser.getId() == userId) {

                            // The logged-in user becomes a bare connection with only id and user
                            // set, no status and no source or target id.
                            Connection connection = new Connection();
                            connection.setId(currentUser.getId());
                            connection.setUser(currentUser);

                            connectionList.add(connection);

                        } else {
                            Connection connection;
                            // A default Realm instance is opened for each id and closed in
                            // finally, even when the lookup throws.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                connection = getConnectionByUserId(realm, userId);
                            } finally {
                                realm.close();
                            }

                            if (connection != null) {

                                connectionList.add(connection);

                            } else {
                                // The Single from getUser is only kept here, not subscribed; zip
                                // in the next stage subscribes to all of them.
                                unknownUserList.add(firestoreInteractor.getUser(userId));
                            }
                        }
                    }

                    UnknownConnectionHolder unknownConnectionHolder = new UnknownConnectionHolder();
                    unknownConnectionHolder.setConnections(connectionList);
                    unknownConnectionHolder.setUnknownUserFetchList(unknownUserList);

                    emitter.onSuccess(unknownConnectionHolder);
                } else {
                    // With a null or empty target list the holder stays empty; its getters then
                    // create empty lists, so the next stage emits an empty connection list.
                    emitter.onSuccess(new UnknownConnectionHolder());
                }
            }
        }).flatMap(unknownConnectionHolder -> {
            // Holds the session user and Realm matches, in targetList order.
            ArrayList<Connection> connectionList = unknownConnectionHolder.getConnections();
            ArrayList<Single<User>> unknownUserFetchList = unknownConnectionHolder.getUnknownUserFetchList();

            // Single.zip waits for every lookup and fails as a whole if any one fails; the known
            // connections travel into ConnectionCombineFunction through its constructor.
            if (ListUtils.isNotEmpty(unknownUserFetchList)) {
                // append the fetched users as connections to the known ones
                return Single.zip(unknownUserFetchList,
                        (Function<Object[], ArrayList<Connection>>) new ConnectionCombineFunction(connectionList));
            }

            // Every id was resolved locally, so the known list is emitted without any lookup.
            return Single.just(connectionList);
        });
    }

    /**
     * Appends each fetched user as a connection to the list.
     */
    public static void addConnections(ArrayList<Connection> connectionList, Object[] objects) {
        // Logs the raw zip results before any filtering.
        Logger.d(TAG, "subscribe: fetchUnknownUserList: args: " + Arrays.toString(objects));
        ArrayList<Connection> fetchedConnections = new ArrayList<>();
        // Any entry that is not a User is skipped; each User becomes a bare connection with only
        // id and user, and all are appended after the existing entries in result order.
        for (Object result : objects) {
            if (result instanceof User) {
                User user = (User) result;
                Connection connection = new Connection();
                connection.setId(user.getId());
                connection.setUser(user);
                fetchedConnections.add(connection);
            }
        }
        connectionList.addAll(fetchedConnections);
    }

    /**
     * Opens the system insert-or-edit contact screen prefilled with the user's name, title,
     * company and one data row per account, leaving the person to confirm; this method writes
     * nothing to the provider itself. The outcome comes back to the activity under request code
     * 100.
     */
    public static void openExportConnection(BaseActivity baseActivity, User connectionUser) {
        Logger.d(TAG, "exportConnection() called with: baseActivity = [" + baseActivity + "], connectionUser = [" + connectionUser + "]");

        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

        intent.putExtra(ContactsContract.Intents.Insert.NAME, connectionUser.getFullName());
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, connectionUser.getTitle());
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, connectionUser.getCompany());

        ArrayList<Account> accounts = connectionUser.getAccounts();
        if (ListUtils.isNotEmpty(accounts)) {
            ArrayList<ContentValues> contactData = new ArrayList<>();

            int accountSize = accounts.size();
            for (int i = 0; i < accountSize; i++) {
                Account account = accounts.get(i);
                ContentValues row = new ContentValues();
                // Account type ids map to rows: 8 becomes a work phone, 10 a work website with the
                // detail as URL, 5 a work email, and any other id a work website whose URL comes
                // from getListItemOpenUrl. Each row's label is the account's visible name.
                if (account.getTypeId() == 8) {
                    row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    row.put(ContactsContract.CommonDataKinds.Phone.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                    row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, account.getDetail());
                } else if (account.getTypeId() == 10) {
                    row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
                    row.put(ContactsContract.CommonDataKinds.Website.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                    row.put(ContactsContract.CommonDataKinds.Website.URL, account.getDetail());
                } else if (account.getTypeId() == 5) {
                    row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                    row.put(ContactsContract.CommonDataKinds.Email.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                    row.put(ContactsContract.CommonDataKinds.Email.DATA, account.getDetail());
                } else {
                    row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
                    row.put(ContactsContract.CommonDataKinds.Website.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                    row.put(ContactsContract.CommonDataKinds.Website.URL, AccountHelper.getListItemOpenUrl(account.getTypeId(), account.getDetail()));
                }

                contactData.add(row);
            }

            // Data rows are attached only when the user has at least one account.
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
        }

        baseActivity.startActivityForResult(intent, 100);
    }

    /**
     * Writes the user to the contacts provider in one applyBatch call, updating the contact that
     * shares one of the user's email addresses if there is one, or inserting a new raw contact
     * otherwise. It emits a URI and the existed flag; provider failures thrown by applyBatch
     * become the Single's error.
     */
    public static Single<ConnectionContact> exportConnection(Activity activity, User connectionUser) {
        return Single.create(new SingleOnSubscribe<ConnectionContact>() {
            @Override
            public void subscribe(SingleEmitter<ConnectionContact> emitter) throws Exception {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // The contact id of the first contact holding one of the user's email addresses,
                // or 0 when there is none.
                int rawId = getRawContactIdByUser(activity, connectionUser);
                boolean isExisted = rawId != 0;
                // The contact id is turned into one of its raw contact ids; for a new contact it
                // stays 0, which makes newDataInsert back-reference the insert at index 0.
                long rawContactId = isExisted ? getRawContactIdByContactId(activity.getContentResolver(), rawId) : 0;

                ContentProviderOperation.Builder rawContactBuilder = isExisted
                        ? ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI)
                                .withSelection(ContactsContract.RawContacts._ID + " = ?", new String[]{String.valueOf(rawContactId)})
                        : ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
                // This raw contact operation must stay first in the list: data inserts for a new
                // contact refer to operation 0, and results[0] is read after the batch. Account
                // type and name are set to null on both the insert and the update path.
                operations.add(rawContactBuilder
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());

                // data rows refer to the matched raw contact, or back to the one inserted by the first operation
                String fullName = connectionUser.getFullName();
                // An empty name, title or company produces no row at all.
                if (TextUtilsFrame.isNotEmpty(fullName)) {
                    operations.add(newDataInsert(rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, fullName)
                            .build());
                }

                String title = connectionUser.getTitle();
                if (TextUtilsFrame.isNotEmpty(title)) {
                    operations.add(newDataInsert(rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title)
                            .build());
                }

                // Company goes in as a second Organization row, separate from the title row rather
                // than merged into it.
                String company = connectionUser.getCompany();
                if (TextUtilsFrame.isNotEmpty(company)) {
                    operations.add(newDataInsert(rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                            .build());
                }

                ArrayList<Account> accounts = connectionUser.getAccounts();
                if (ListUtils.isNotEmpty(accounts)) {
                    int size = accounts.size();
                    for (int i = 0; i < size; i++) {
                        Account account = accounts.get(i);
                        String visibleName = AccountHelper.getVisibleName(account.getTypeId());
                        ContentProviderOperation.Builder builder = newDataInsert(rawContactId);

                        // Same type mapping as openExportConnection (8 phone, 10 website, 5 email,
                        // anything else a website with the getListItemOpenUrl address), but every
                        // row here uses TYPE_OTHER instead of TYPE_WORK.
                        if (account.getTypeId() == 8) {
                            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, visibleName)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, account.getDetail());
                        } else if (account.getTypeId() == 10) {
                            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_OTHER)
                                    .withValue(ContactsContract.CommonDataKinds.Website.LABEL, visibleName)
                                    .withValue(ContactsContract.CommonDataKinds.Website.URL, account.getDetail());
                        } else if (account.getTypeId() == 5) {
                            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER)
                                    .withValue(ContactsContract.CommonDataKinds.Email.LABEL, visibleName)
                                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, account.getDetail());
                        } else {
                            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_OTHER)
                                    .withValue(ContactsContract.CommonDataKinds.Website.LABEL, visibleName)
                                    .withValue(ContactsContract.CommonDataKinds.Website.URL, AccountHelper.getListItemOpenUrl(account.getTypeId(), account.getDetail()));
                        }

                        operations.add(builder.build());
                    }
                }

                // Every operation is applied in one call; results follow operation order, so index
                // 0 holds the raw contact result.
                ContentProviderResult[] results = activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                // For a new contact results[0].uri is the inserted raw contact's URI; for an
                // existing one the URI is built under Contacts from the contact id, not the raw
                // contact id.
                Uri uri = isExisted
                        ? Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(rawId))
                        : results[0].uri;

                emitter.onSuccess(new ConnectionContact(uri, isExisted));
            }
        });
    }

    /**
     * Same outcome as exportConnection but with one resolver call per row instead of a batch, so
     * each row is written as soon as it is built and rows written before a failing call remain.
     * Title and company are still separate rows, and account rows use TYPE_WORK.
     */
    public static Single<ConnectionContact> exportToContact(Activity activity, User connectionUser) {
        Logger.d(TAG, "exportToContact() called with: activity = [" + activity + "], connectionUser = [" + connectionUser + "]");
        return Single.create(new SingleOnSubscribe<ConnectionContact>() {
            @Override
            public void subscribe(SingleEmitter<ConnectionContact> emitter) throws Exception {
                Logger.d(TAG, "subscribe() called with: emitter = [" + emitter + "]");

                int rawId = getRawContactIdByUser(activity, connectionUser);
                boolean isExisted = rawId != 0;
                ContentValues userRaw = new ContentValues();
                ContentResolver contentResolver = activity.getContentResolver();

                // Set contact raw id: the matched contact's raw contact, or a newly inserted local one
                userRaw.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
                userRaw.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
                // For an existing contact nothing is inserted here and rawContactUri stays null;
                // only a new contact gets a raw contact row.
                Uri rawContactUri = isExisted ? null : contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, userRaw);
                long rawContactId = isExisted ? getRawContactIdByContactId(contentResolver, rawId) : ContentUris.parseId(rawContactUri);

                // Set user fullname
                insertDataValue(contentResolver, rawContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, connectionUser.getFullName());
                // insertDataValue skips a name, title or company that TextUtilsFrame.isNotEmpty
                // rejects.
                insertDataValue(contentResolver, rawContactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.TITLE, connectionUser.getTitle());
                insertDataValue(contentResolver, rawContactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.COMPANY, connectionUser.getCompany());

                ArrayList<Account> accounts = connectionUser.getAccounts();
                if (ListUtils.isNotEmpty(accounts)) {
                    int size = accounts.size();
                    for (int i = 0; i < size; i++) {
                        Account account = accounts.get(i);
                        ContentValues row = new ContentValues();
                        // Each account row is attached to the raw contact resolved above.
                        row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);

                        // Same type mapping as openExportConnection: 8 phone, 10 website, 5 email,
                        // anything else a website whose URL comes from getListItemOpenUrl.
                        if (account.getTypeId() == 8) {
                            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                            row.put(ContactsContract.CommonDataKinds.Phone.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, account.getDetail());
                        } else if (account.getTypeId() == 10) {
                            row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                            row.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
                            row.put(ContactsContract.CommonDataKinds.Website.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                            row.put(ContactsContract.CommonDataKinds.Website.URL, account.getDetail());
                        } else if (account.getTypeId() == 5) {
                            row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                            row.put(ContactsContract.CommonDataKinds.Email.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                            row.put(ContactsContract.CommonDataKinds.Email.DATA, account.getDetail());
                        } else {
                            row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                            row.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
                            row.put(ContactsContract.CommonDataKinds.Website.LABEL, AccountHelper.getVisibleName(account.getTypeId()));
                            row.put(ContactsContract.CommonDataKinds.Website.URL, AccountHelper.getListItemOpenUrl(account.getTypeId(), account.getDetail()));
                        }

                        // Each account is inserted as its own data row.
                        contentResolver.insert(ContactsContract.Data.CONTENT_URI, row);
                    }
                }

                // For a new contact the URI is that of the inserted raw contact. For an existing
                // contact, it is replaced below by the contact URI.
                Uri uri = rawContactUri;

                // rawId holds a contact id, so the URI is built under Contacts, not RawContacts.
                if (isExisted) {
                    uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(rawId));
                }

                emitter.onSuccess(new ConnectionContact(uri, isExisted));
            }
        });
    }

    /**
     * Returns the CONTACT_ID of the first provider email row whose address equals the detail of
     * one of the user's type-5 accounts, checked in account order. It gives 0 when there are no
     * accounts, no type-5 accounts, no match, or a null cursor; callers treat nonzero as an
     * existing contact.
     */
    private static int getRawContactIdByUser(Activity activity, User connectionUser) {
        int rawId = 0;
        ContentResolver contentResolver = activity.getContentResolver();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
        };

        ArrayList<Account> accounts = connectionUser.getAccounts();

        if (ListUtils.isNotEmpty(accounts)) {
            int size = accounts.size();
            for (int i = 0; i < size; i++) {
                Account account = accounts.get(i);

                if (account.getTypeId() == 5) {
                    // The address is bound through the selection argument rather than joined into
                    // the where clause.
                    String where = ContactsContract.CommonDataKinds.Email.DATA + " = ? ";
                    String[] selectionArgs = new String[]{account.getDetail()};
                    Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, where, selectionArgs, null);

                    if (cursor != null) {
                        // Stops at the first account that matches, reading the id as an int; the
                        // cursor is closed on both the match and the no-match path.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            rawId = cursor.getInt(cursor.getColumnIndex(projection[0]));
                            cursor.close();
                            break;
                        } else {
                            cursor.close();
                        }
                    }
                }
            }

        }

        return rawId;
    }

    /**
     * Picks the first raw contact row of the given contact; with no sort order, which row comes
     * first for a contact with several raw contacts is up to the provider. Gives 0 when there is
     * no row or the cursor is null.
     */
    private static long getRawContactIdByContactId(ContentResolver contentResolver, int contactId) {
        long rawContactId = 0;
        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rawContactId = cursor.getLong(0);
            }
            cursor.close();
        }
        return rawContactId;
    }

    /**
     * Data row insert tied to a raw contact: a nonzero id is written directly, while 0 makes
     * RAW_CONTACT_ID a back reference to the id from result 0 of the same batch. The 0 form only
     * works inside a batch whose first operation inserts the raw contact.
     */
    private static ContentProviderOperation.Builder newDataInsert(long rawContactId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        return rawContactId != 0
                ? builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                : builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
    }

    /**
     * Inserts one data row with the given MIME type and one column; values that
     * TextUtilsFrame.isNotEmpty rejects write nothing, so no blank rows are added.
     */
    private static void insertDataValue(ContentResolver contentResolver, long rawContactId, String mimeType, String column, String value) {
        if (TextUtilsFrame.isNotEmpty(value)) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, mimeType);
            values.put(column, value);
            contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    /**
     * Sorts the given list in place when subscribed, then emits that same list, newest connectedAt
     * first. Example: values 100, 300 and 200 come out as 300, 200, 100. The list must be mutable,
     * and the sort runs on whatever thread subscribes.
     */
    public static Single<List<Connection>> sortConnectionList(List<Connection> connections) {
        return Single.create(new SingleOnSubscribe<List<Connection>>() {
            @Override
            public void subscribe(SingleEmitter<List<Connection>> emitter) throws Exception {

                // sort connection list by date (newer to older)
                Collections.sort(connections, new Comparator<Connection>() {
                    @Override
                    public int compare(Connection connection1, Connection connection2) {
                        // The arguments are swapped compared with ascending order, which turns the
                        // result into descending order.
                        return Long.compare(connection2.getConnectedAt(), connection1.getConnectedAt());
                    }
                });

                emitter.onSuccess(connections);
            }
        });
    }

    /**
     * Carries the first stage of fetchUnknownUserList into its flatMap: the connections already
     * resolved and the pending user lookups.
     */
    private static class UnknownConnectionHolder {
        private ArrayList<Single<User>> unknownUserFetchList;
        private ArrayList<Connection> connections;

        /**
         * Creates an empty list on first read, so a holder built without setters never returns
         * null.
         */
        public ArrayList<Connection> getConnections() {
            if (connections == null) {
                connections = new ArrayList<>();
            }
            return connections;
        }

        /**
         * Same lazy empty list for the lookups, which lets flatMap treat an empty holder as having
         * nothing to fetch.
         */
        public ArrayList<Single<User>> getUnknownUserFetchList() {
            if (unknownUserFetchList == null) {
                unknownUserFetchList = new ArrayList<>();
            }
            return unknownUserFetchList;
        }

        public void setConnections(ArrayList<Connection> connections) {
            this.connections = connections;
        }

        public void setUnknownUserFetchList(ArrayList<Single<User>> unknownUserFetchList) {
            this.unknownUserFetchList = unknownUserFetchList;
        }
    }

    /**
     * Immutable result of both export methods: the URI for the written contact and whether an
     * existing contact was updated instead of a new one inserted.
     */
    public static class ConnectionContact {
        private final boolean isExisted;
        private final Uri uri;

        public ConnectionContact(Uri uri, boolean isExisted) {
            this.uri = uri;
            this.isExisted = isExisted;
        }

        public Uri getUri() {
            return uri;
        }

        public boolean isExisted() {
            return isExisted;
        }
    }
}
