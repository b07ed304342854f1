/*
 * Realm-stored user record that Gson fills from snake_case JSON keys and that also appears as a
 * shaker result of item type 4. `Attendee` and `Connection` rows point back to a user through
 * their "user" field, and Realm exposes these as inverse links. The public list getters reload the
 * stored `User` by id from the default Realm, then copy those linked rows into plain lists kept in
 * ignored fields. The static factories chain down to one builder that fills the text fields with
 * empty strings. Equality and hashing use only the id.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.ArrayList;
import java.util.List;

@RealmClass
public class User implements RealmModel, ShakerResultItem {

    private String bio;
    private String company;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @PrimaryKey
    private long id;
    private String title;
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("place_id")
    private String placeId;
    @SerializedName("place_address")
    private String placeAddress;
    @SerializedName("firebase_id")
    private String uid;
    private String email;
    private String token;
    @SerializedName("is_ghost")
    private boolean isGhost;


    /**
     * Starts as an empty `RealmList` so that `getAccounts` and `toString` have a list to read on
     * an instance made with `new`.
     */
    private RealmList<Account> accounts = new RealmList<>();

    /**
     * Realm fills this with every `Attendee` whose "user" field references this record, but only
     * on a managed instance; on an instance made with `new` it stays null.
     */
    @LinkingObjects("user")
    private final RealmResults<Attendee> realmAttendeeList = null;
    /**
     * Not persisted. It is reused as the detached copy of the attendee link and handed out by
     * `getInternalAttendeeLink`.
     */
    @Ignore
    private final List<Attendee> attendeeList = new ArrayList<>();

    @LinkingObjects("user")
    private final RealmResults<Connection> realmConnectionList = null;
    @Ignore
    private final List<Connection> connectionList = new ArrayList<>();

    /**
     * The list is cleared and refilled only when the link has rows. If the link is null or empty,
     * whatever the list already held is returned as is.
     */
    private List<Attendee> getInternalAttendeeLink() {
        if (ListUtils.isNotEmpty(realmAttendeeList)) {
            attendeeList.clear();
            try (Realm realm = Realm.getDefaultInstance()) {
                // `copyFromRealm` detaches the rows, so callers can still read them after the try
                // block closes this Realm instance.
                attendeeList.addAll(realm.copyFromRealm(realmAttendeeList));
            }
        }
        return attendeeList;
    }

    /**
     * Works like `getInternalAttendeeLink`, but for `Connection` rows linked through their "user"
     * field.
     */
    private List<Connection> getInternalConnectionLink() {
        if (ListUtils.isNotEmpty(realmConnectionList)) {
            connectionList.clear();
            try (Realm realm = Realm.getDefaultInstance()) {
                connectionList.addAll(realm.copyFromRealm(realmConnectionList));
            }
        }
        return connectionList;
    }

    /**
     * An id of -1 marks a user that has no real id.
     */
    public static User getRawUser() {
        return getRawUser(-1);
    }

    public static User getUnknownUser() {
        return getUnknownUser(-1);
    }

    /**
     * Two users are equal when their ids match, whatever their other fields hold; `hashCode` uses
     * the same id so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof User && ((User) obj).getId() == getId();
    }

    /**
     * Returns a snapshot, so adding to or removing from the result leaves the stored accounts
     * unchanged.
     */
    public ArrayList<Account> getAccounts() {
        return new ArrayList<>(accounts);
    }

    /**
     * The lookup by id makes this work even on a detached or new copy: the stored record's link is
     * read, and an empty list comes back when no stored user has this id.
     */
    public List<Attendee> getAttendeeList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            User user = RealmInteractorImpl.getRealmObjectById(realm, User.class, getId());
            return user != null ? user.getInternalAttendeeLink() : new ArrayList<>();
        }
    }

    public String getBio() {
        return bio;
    }

    public String getCompany() {
        return company;
    }

    public List<Connection> getConnectionList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            User user = RealmInteractorImpl.getRealmObjectById(realm, User.class, getId());
            return user != null ? user.getInternalConnectionLink() : new ArrayList<>();
        }
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Both names are passed into the `name_surname_holder` format resource in that order.
     */
    public String getFullName() {
        return ResourceHelper.getFormattedString(R.string.name_surname_holder, getFirstName(), getLastName());
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    /**
     * Callers get "" instead of a null or empty uid.
     */
    public String getUid() {
        return TextUtilsFrame.isNotEmpty(uid) ? uid : "";
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    public boolean isGhost() {
        return isGhost;
    }

    /**
     * Replaces the contents in place rather than swapping the list. A null or empty argument
     * leaves the accounts empty, and a missing list is rebuilt first.
     */
    public void setAccounts(ArrayList<Account> accounts) {
        if (this.accounts == null) {
            this.accounts = new RealmList<>();
        }
        this.accounts.clear();
        if (ListUtils.isNotEmpty(accounts)) {
            this.accounts.addAll(accounts);
        }
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsGhost(boolean isGhost) {
        this.isGhost = isGhost;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    @NonNull
    public String toString() {
        // Each of these calls opens the default Realm and looks the user up by id, so printing a
        // user queries the database twice.
        List<Attendee> attendees = getAttendeeList();
        List<Connection> connections = getConnectionList();
        return "User{" +
                " id=" + id +
                ", token='" + token + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", title='" + title + '\'' +
                ", company='" + company + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", bio='" + bio + '\'' +
                ", placeAddress='" + placeAddress + '\'' +
                ", placeId='" + placeId + '\'' +
                ", accounts=" + (ListUtils.isNotEmpty(accounts) ? accounts.toString() : null) +
                ", isGhost=" + isGhost +
                ", attendeeList=" + (ListUtils.isNotEmpty(attendees) ? attendees.toString() : null) +
                ", connectionList=" + (ListUtils.isNotEmpty(connections) ? connections.toString() : null) +
                '}';
    }

    /**
     * The overloads chain with defaults: `getRawUser(5)` becomes `getRawUser(5, "", false)`, and
     * `getUnknownUser(5)` becomes `getRawUser(5, "", true)`.
     */
    public static User getRawUser(long id) {
        return getRawUser(id, "");
    }

    public static User getUnknownUser(long id) {
        return getUnknownUser(id, "");
    }

    public static User getRawUser(long id, String email) {
        return getRawUser(id, email, false);
    }

    public static User getUnknownUser(long id, String email) {
        return getRawUser(id, email, true);
    }

    /**
     * Builds an unmanaged user. The token and accounts are left untouched, and `isGhost` keeps its
     * default of false. For example, `getRawUser(7, "a@b", true)` yields id 7, that email, the
     * unknown-attendee string as first name, and "" for every other text field set below.
     */
    public static User getRawUser(long id, String email, boolean isUnknown) {
        User user = new User();
        user.setId(id);

        user.setEmail(email);
        user.setUid("");
        user.setFirstName(isUnknown ? ResourceHelper.getString(R.string.unknown_attendee) : "");
        user.setLastName("");
        user.setTitle("");
        user.setCompany("");
        user.setPictureUrl("");
        user.setBio("");
        user.setPlaceAddress("");
        user.setPlaceId("");

        return user;
    }

    /**
     * A fixed type code that this class reports through `ShakerResultItem`.
     */
    @Override
    public int getItemType() {
        return 4;
    }

}
