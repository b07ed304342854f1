/*
 * Upgrades a stored Realm database schema step by step, from any older version to the newest one
 * the migrate method knows. Realm passes in the stored version, and a local counter walks a chain
 * of version thresholds. Each block whose threshold is still above the counter runs one schema
 * step and then advances the counter. Each step is an anonymous OnAsyncGetter that migrateAsync
 * runs at once; it logs and swallows any error so the chain carries on. All steps share the
 * DynamicRealm's schema: they add, remove, rename and link classes and fields, and copy old row
 * data into new shapes through transform callbacks.
 */
package com.zalviren.carbon.provider.helper;

import androidx.annotation.NonNull;

import com.zalviren.carbon.provider.enums.ReminderOption;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncGetter;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Implements Realm's RealmMigration callback. Realm invokes migrate when the version stored on
 * disk is lower than the configured schema version.
 */
public class RealmMigrations implements RealmMigration {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name rather than
     * RealmMigrations.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void migrate(@NonNull final DynamicRealm realm, long oldVersion, long newVersion) {
        Logger.debug(TAG, "migrate() called with: realm = [" + realm + "], oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");
        // An exception thrown outside a step, such as from getSchema, lands in the outer catch. It
        // is logged through BreadcrumbHelper, no later block runs, and the method still returns
        // normally to Realm.
        try {
            // Fetched once and captured by every anonymous step below. All steps change this same
            // schema object, so a class created in one step is visible to get calls in later
            // steps.
            final RealmSchema schema = realm.getSchema();

            // Any version below 15 takes this single combined step and then jumps straight to 15,
            // so a database at 3 and one at 14 receive identical changes. The counter is set
            // rather than incremented because it may start far below 15.
            if (oldVersion < 15) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {

                        // Components
                        RealmObjectSchema component = schema.get("Component");
                        // RealmSchema.get returns null for a class absent from the file. Each
                        // result is checked, so a missing class just skips its fields instead of
                        // causing a NullPointerException.
                        if (component != null) {
                            // Boolean.TYPE makes these required primitive fields, so existing
                            // Component rows read false for all four flags until the app writes
                            // new values.
                            component.addField("isRatingsEnabled", Boolean.TYPE)
                                    .addField("showAverageRating", Boolean.TYPE)
                                    .addField("isReviewEnabled", Boolean.TYPE)
                                    .addField("isAnonymousReviewEnabled", Boolean.TYPE);
                        }

                        // Session and Item
                        RealmObjectSchema session = schema.get("Session");
                        if (session != null) {
                            // Primitive fields cannot hold null, so existing sessions start with
                            // averageRating 0.0 and ratingCount 0.
                            session.addField("averageRating", Float.TYPE)
                                    .addField("ratingCount", Long.TYPE);
                        }
                        RealmObjectSchema item = schema.get("Item");
                        if (item != null) {
                            item.addField("averageRating", Float.TYPE)
                                    .addField("ratingCount", Long.TYPE);
                        }

                        // Session and Item Exchanges
                        RealmObjectSchema sessionExchange = schema.get("SessionExchange");
                        if (sessionExchange != null) {
                            // review is a String.class field and therefore nullable. Existing
                            // exchanges get a null review, a rating of 0.0 and isRatingAnonymous
                            // false.
                            sessionExchange.addField("rating", Float.TYPE)
                                    .addField("review", String.class)
                                    .addField("isRatingAnonymous", Boolean.TYPE);
                        }
                        RealmObjectSchema itemExchange = schema.get("ItemExchange");
                        if (itemExchange != null) {
                            itemExchange.addField("rating", Float.TYPE)
                                    .addField("review", String.class)
                                    .addField("isRatingAnonymous", Boolean.TYPE);
                        }

                        // User
                        RealmObjectSchema user = schema.get("User");
                        if (user != null) {
                            // removeField returns the schema, which lets the three removals chain.
                            // The values held in these columns are dropped with them.
                            user.removeField("notificationKey")
                                    .removeField("appId")
                                    .removeField("uid");
                        }
                        // Every step returns true; migrateAsync only writes the value to its log.
                        return true;
                    }
                }, oldVersion);
                oldVersion = 15;
            }

            // From here on, the counter equals the block's threshold minus one whenever a block is
            // entered, so incrementing lands exactly on the next threshold. Starting at 15, this
            // block runs and the counter becomes 16.
            if (oldVersion < 16) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema user = schema.get("User");
                        if (user != null) {
                            // Drops only uid from User. A database stored at 15 reaches this step
                            // without passing through the block above.
                            user.removeField("uid");
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            // Covers both 16 and 17 in one block and ends at 18. A counter of 16, whether stored
            // or reached by the previous step, takes the first branch, which adds SearchHistory
            // plus the isNoTrack and name fields. A stored 17 takes the second branch and gains
            // only SearchHistory.
            if (oldVersion < 18) {
                if (oldVersion == 16) {
                    migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                        @Override
                        public Boolean onGet(Void input) {
                            // schema.create defines a new class. query is the primary key, so at
                            // most one SearchHistory row exists per query string.
                            RealmObjectSchema searchHistorySchema = schema.create("SearchHistory");
                            if (searchHistorySchema != null) {
                                searchHistorySchema.addField("query", String.class, FieldAttribute.PRIMARY_KEY)
                                        .addField("eventId", Long.TYPE)
                                        .addField("searchDate", Long.TYPE);
                            }

                            RealmObjectSchema filterSchema = schema.get("Filter");
                            if (filterSchema != null) {
                                // Existing filters get isNoTrack false and a null name.
                                filterSchema.addField("isNoTrack", Boolean.TYPE)
                                        .addField("name", String.class);
                            }

                            RealmObjectSchema trackSchema = schema.get("Track");
                            if (trackSchema != null) {
                                trackSchema.addField("isNoTrack", Boolean.TYPE);
                            }

                            RealmObjectSchema badgeSchema = schema.get("Badge");
                            if (badgeSchema != null) {
                                badgeSchema.addField("isNoTrack", Boolean.TYPE);
                            }
                            return true;
                        }
                    }, oldVersion);
                } else {
                    migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                        @Override
                        public Boolean onGet(Void input) {
                            // Same SearchHistory definition as the version-16 branch; keep the two
                            // identical if either changes.
                            RealmObjectSchema searchHistorySchema = schema.create("SearchHistory");
                            if (searchHistorySchema != null) {
                                searchHistorySchema.addField("query", String.class, FieldAttribute.PRIMARY_KEY)
                                        .addField("eventId", Long.TYPE)
                                        .addField("searchDate", Long.TYPE);
                            }
                            return true;
                        }
                    }, oldVersion);
                }
                // Set rather than incremented because the block may be entered at either 16 or 17.
                oldVersion = 18;
            }

            // Adds the Preference and Banner classes and links both to Event as lists. Existing
            // events start with empty lists.
            if (oldVersion < 19) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema preferenceSchema = schema.create("Preference");
                        if (preferenceSchema != null) {
                            // Preference rows are keyed by a long id and carry a key, a value, and
                            // a linkType plus linkId pair, all stored as plain fields rather than
                            // Realm links.
                            preferenceSchema.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("linkType", String.class)
                                    .addField("linkId", Long.TYPE)
                                    .addField("key", String.class)
                                    .addField("value", String.class);
                        }

                        RealmObjectSchema bannerSchema = schema.create("Banner");
                        if (bannerSchema != null) {
                            // Banner starts here with its targeting fields and orderValue. Steps
                            // 26 and 36 add webPlatform, forwardData and name to it.
                            bannerSchema.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("eventId", Long.TYPE)
                                    .addField("pictureUrl", String.class)
                                    .addField("targetType", String.class)
                                    .addField("targetId", Long.TYPE)
                                    .addField("targetUrl", String.class)
                                    .addField("orderValue", Integer.TYPE);
                        }

                        // The list fields need both target classes, so Event changes only when
                        // both creations returned a schema.
                        if (bannerSchema != null && preferenceSchema != null) {
                            RealmObjectSchema event = schema.get("Event");
                            if (event != null) {
                                event.addRealmListField("preferences", preferenceSchema)
                                        .addRealmListField("banners", bannerSchema);
                            }
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            // Replaces Session's regions list with a single region link. The new field is added
            // first, the transform copies data across, and only then is regions removed, because
            // the transform reads the old list.
            if (oldVersion < 20) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {

                        final RealmObjectSchema region = schema.get("Region");

                        RealmObjectSchema session = schema.get("Session");
                        // The new link field targets Region, so the class must exist. Without it,
                        // Session keeps its regions list unchanged.
                        if (session != null && region != null) {
                            session.addRealmObjectField("region", region)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(DynamicRealmObject obj) {
                                            RealmList<DynamicRealmObject> regions = obj.getList("regions");
                                            // Only the first entry survives. A session with
                                            // regions [A, B] ends up linked to A, and B's
                                            // association is dropped with the list. An empty list,
                                            // as judged by ListUtils.isNotEmpty, leaves region
                                            // null.
                                            if (ListUtils.isNotEmpty(regions)) {
                                                obj.set("region", regions.get(0));
                                            }
                                        }
                                    })
                                    .removeField("regions");
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            // Meeting gains isResponded, false on existing rows. User regains a uid field, now as
            // a nullable String that reads null until the app sets it.
            if (oldVersion < 21) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema meeting = schema.get("Meeting");
                        if (meeting != null) {
                            meeting.addField("isResponded", Boolean.TYPE);
                        }

                        RealmObjectSchema user = schema.get("User");
                        if (user != null) {
                            user.addField("uid", String.class);
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            // The work is split into three migrateAsync calls so a failure in one part, such as
            // the Component conversion, is logged on its own and does not stop the other two. All
            // three log the same version number.
            if (oldVersion < 22) {

                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // QrItem is created only when absent, because schema.create throws for a
                        // class name that already exists. A file that already has QrItem keeps its
                        // existing definition.
                        if (schema.get("QrItem") == null) {
                            RealmObjectSchema qrItem = schema.create("QrItem");
                            // componentId is the primary key, so there is at most one QrItem per
                            // component. eventId is indexed.
                            qrItem.addField("componentId", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("eventId", Long.TYPE, FieldAttribute.INDEXED)
                                    .addField("code", String.class)
                                    .addField("qrImage", String.class);
                        }
                        return true;
                    }
                }, oldVersion);

                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema session = schema.get("Session");
                        if (session != null) {
                            // These two fields are removed again at step 25.
                            session.addField("createdAt", String.class)
                                    .addField("updatedAt", String.class);
                        }
                        return true;
                    }
                }, oldVersion);

                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // Retypes Component.eventId through a temporary field, because a field's
                        // type is not changed in place. The order is: add newEventId as an indexed
                        // long, copy each row's value, drop the old field, then rename the new one
                        // to eventId.
                        RealmObjectSchema component = schema.get("Component");
                        if (component != null) {
                            component.addField("newEventId", Long.TYPE, FieldAttribute.INDEXED)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(@NonNull DynamicRealmObject obj) {
                                            // Reads the old value with getInt and widens it to
                                            // long. A row with eventId 42 ends with the long value
                                            // 42 in the indexed field.
                                            obj.setLong("newEventId", obj.getInt("eventId"));
                                        }
                                    })
                                    .removeField("eventId")
                                    .renameField("newEventId", "eventId");
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 23) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // reportedPostIds is a list of Long values rather than links to objects.
                        // The class is keyed by a String id.
                        RealmObjectSchema reportedPostIds = schema.create("ReportedPostIds");
                        if (reportedPostIds != null) {
                            reportedPostIds.addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                                    .addRealmListField("reportedPostIds", Long.class);
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 24) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // A new class keyed by a String id, with a primitive timestamp that
                        // defaults to 0.
                        RealmObjectSchema userBoard = schema.create("UserBoard");
                        if (userBoard != null) {
                            userBoard.addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                                    .addField("timestamp", Long.TYPE);
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 25) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // Drops the createdAt and updatedAt fields that step 22 added to Session,
                        // along with any values stored in them.
                        RealmObjectSchema session = schema.get("Session");
                        if (session != null) {
                            session.removeField("createdAt")
                                    .removeField("updatedAt");
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 26) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // Splits User.info into the new title and company fields, then removes
                        // info. The transform must run before removeField because it reads info.
                        RealmObjectSchema user = schema.get("User");
                        if (user != null) {
                            user.addField("title", String.class)
                                    .addField("company", String.class)
                                    .transform(obj -> {
                                        // Rows whose info fails the isNotBlank check skip the
                                        // split, leaving title and company null. The pattern
                                        // splits on any single asterisk, slash, at sign or comma,
                                        // on a hyphen with spaces around it, or on the whole word
                                        // at. So Dev at Acme gives Dev and Acme after trimming,
                                        // while the at inside Data is not a split point.
                                        String info = obj.getString("info");
                                        if (TextUtilsFrame.isNotBlank(info)) {
                                            // Split the old info text into title and company parts
                                            String[] titleCompanyArray = info.split("([*/@,])|(\\s-\\s)|(\\bat\\b)");

                                            // Only the first two parts are used, so "Dev - Mobile
                                            // - Acme" gives title "Dev" and company "Mobile". A
                                            // string made only of separators, such as ",,", splits
                                            // into an empty array, and both fields stay null. A
                                            // leading separator gives an empty title: "@Acme" sets
                                            // title "" and company "Acme".
                                            if (titleCompanyArray.length == 1) {
                                                // A single part fills only title, and company keeps
                                                // its null default: info Engineer gives title
                                                // Engineer.
                                                obj.setString("title", titleCompanyArray[0].trim());
                                            } else if (titleCompanyArray.length > 1) {
                                                obj.setString("title", titleCompanyArray[0].trim());
                                                obj.setString("company", titleCompanyArray[1].trim());
                                            }
                                        }
                                    })
                                    .removeField("info");
                        }

                        // Existing banners get a null webPlatform and forwardData false.
                        RealmObjectSchema banner = schema.get("Banner");
                        if (banner != null) {
                            banner.addField("webPlatform", String.class)
                                    .addField("forwardData", Boolean.TYPE);
                        }

                        RealmObjectSchema track = schema.get("Track");
                        if (track != null) {
                            // Existing tracks get orderValue 0.
                            track.addField("orderValue", Integer.TYPE);
                        }

                        RealmObjectSchema post = schema.get("Post");
                        if (post != null) {
                            // Converts Post.createdAt from a string to an indexed long through a
                            // temporary field, using the same add, copy, remove, rename order as
                            // the Component change at step 22.
                            post.addField("newCreatedAt", Long.TYPE, FieldAttribute.INDEXED)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(@NonNull DynamicRealmObject obj) {
                                            try {
                                                // A numeric string such as 12345 becomes 12345. A
                                                // null or non-numeric value makes parseLong throw;
                                                // the error is logged for that row only, and
                                                // newCreatedAt stays at the primitive default 0.
                                                obj.setLong("newCreatedAt", Long.parseLong(obj.getString("createdAt")));
                                            } catch (Exception e) {
                                                Logger.e(TAG, "apply: post created at migration", e);
                                            }
                                        }
                                    })
                                    .removeField("createdAt")
                                    .renameField("newCreatedAt", "createdAt");

                            // Keeps isReporting as a boolean but recreates it as an indexed field,
                            // copying each row's value before the old field goes. If the read
                            // fails for a row, that row ends with false.
                            post.addField("newIsReporting", Boolean.TYPE, FieldAttribute.INDEXED)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(@NonNull DynamicRealmObject obj) {
                                            try {
                                                obj.setBoolean("newIsReporting", obj.getBoolean("isReporting"));
                                            } catch (Exception e) {
                                                Logger.e(TAG, "apply: post isReporting at migration", e);
                                            }
                                        }
                                    })
                                    .removeField("isReporting")
                                    .renameField("newIsReporting", "isReporting");
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 27) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {

                        RealmObjectSchema announcement = schema.get("Announcement");
                        if (announcement != null) {
                            // Announcement gains targetType and targetId. Existing rows get
                            // external when their url passes TextUtilsFrame.isNotEmpty and
                            // no_target otherwise; targetId stays 0.
                            announcement.addField("targetType", String.class)
                                    .addField("targetId", Long.TYPE)
                                    .transform(new RealmObjectSchema.Function() {

                                        @Override
                                        public void apply(@NonNull DynamicRealmObject obj) {
                                            try {
                                                obj.setString("targetType", TextUtilsFrame.isNotEmpty(obj.getString("url")) ? "external" : "no_target");
                                            } catch (Exception e) {
                                                Logger.e(TAG, "apply: announcement targetType at migration", e);
                                            }
                                        }
                                    });
                        }

                        // Settings
                        RealmObjectSchema settings = schema.create("Settings");
                        if (settings != null) {
                            // Settings gathers the per-component flags into one linked object.
                            // showParticipantsOnAgenda and isSessionReminderEnabled are new and
                            // have no old column to copy from.
                            settings.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("isHidden", Boolean.TYPE)
                                    .addField("isRatingsEnabled", Boolean.TYPE)
                                    .addField("showAverageRating", Boolean.TYPE)
                                    .addField("isReviewEnabled", Boolean.TYPE)
                                    .addField("isAnonymousReviewEnabled", Boolean.TYPE)
                                    .addField("showParticipantsOnAgenda", Boolean.TYPE)
                                    .addField("isSessionReminderEnabled", Boolean.TYPE);

                            // Components
                            RealmObjectSchema component = schema.get("Component");
                            if (component != null) {
                                // Moves the five flat flags from Component into a new linked
                                // Settings row. The transform runs before the removeField calls
                                // because it reads those flags; removing them first would lose the
                                // data.
                                component.addRealmObjectField("settings", settings)
                                        .transform(new RealmObjectSchema.Function() {
                                            @Override
                                            public void apply(@NonNull DynamicRealmObject obj) {
                                                // Each Settings row takes its component's id as
                                                // primary key, so component 7 gets Settings 7.
                                                // createObject throws if that key already exists.
                                                // That ends the transform, skips the removals
                                                // chained after it, and leaves migrateAsync to log
                                                // the error.
                                                DynamicRealmObject settingsObject = realm.createObject("Settings", obj.getLong("id"));
                                                if (settingsObject != null) {
                                                    settingsObject.setBoolean("isHidden", obj.getBoolean("isHidden"));
                                                    settingsObject.setBoolean("isRatingsEnabled", obj.getBoolean("isRatingsEnabled"));
                                                    settingsObject.setBoolean("showAverageRating", obj.getBoolean("showAverageRating"));
                                                    settingsObject.setBoolean("isReviewEnabled", obj.getBoolean("isReviewEnabled"));
                                                    settingsObject.setBoolean("isAnonymousReviewEnabled", obj.getBoolean("isAnonymousReviewEnabled"));

                                                    // Set default values
                                                    settingsObject.setBoolean("isSessionReminderEnabled", true);
                                                    settingsObject.setBoolean("showParticipantsOnAgenda", true);

                                                    // Linking the new row to the component keeps the
                                                    // copied flags reachable after the flat fields are
                                                    // removed.
                                                    obj.set("settings", settingsObject);
                                                }
                                            }
                                        })
                                        .removeField("isHidden")
                                        .removeField("isRatingsEnabled")
                                        .removeField("showAverageRating")
                                        .removeField("isReviewEnabled")
                                        .removeField("isAnonymousReviewEnabled");
                            }
                        }

                        // SessionExchange
                        RealmObjectSchema sessionExchange = schema.get("SessionExchange");
                        if (sessionExchange != null) {
                            // Existing exchanges first get reminderTime 0. The transform then
                            // gives only rows with isAttending true the NO_REMINDER value from
                            // ReminderOption, so non-attending rows keep 0.
                            sessionExchange.addField("reminderTime", Integer.TYPE);
                            sessionExchange.transform(obj -> {
                                if (obj.getBoolean("isAttending")) {
                                    obj.setInt("reminderTime", ReminderOption.NO_REMINDER.getValue());
                                }
                            });
                        }

                        // Reminder Schema
                        RealmObjectSchema reminder = schema.create("Reminder");
                        // Reminder starts empty. Each row is keyed by id and holds the session,
                        // event and component ids it refers to as plain longs rather than links.
                        reminder.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                .addField("reminderOption", Integer.TYPE)
                                .addField("sessionId", Long.TYPE)
                                .addField("sessionName", String.class)
                                .addField("sessionStartTime", Long.TYPE)
                                .addField("eventId", Long.TYPE)
                                .addField("componentId", Long.TYPE);

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 28) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema item = schema.get("Item");
                        if (item != null) {
                            // Existing items get null link and title strings and
                            // isContactEmailExist false.
                            item.addField("meetingLink", String.class)
                                    .addField("meetingLinkButtonTitle", String.class)
                                    .addField("isContactEmailExist", Boolean.TYPE)
                                    .addField("contactEmailButtonTitle", String.class);
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 29) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema event = schema.get("Event");
                        if (event != null) {
                            // Every existing event is stamped with eventType in_person and
                            // gatheringType event, instead of the null a new String field would
                            // otherwise hold.
                            event.addField("eventType", String.class)
                                    .addField("gatheringType", String.class)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(@NonNull DynamicRealmObject obj) {
                                            obj.setString("eventType", "in_person");
                                            obj.setString("gatheringType", "event");
                                        }
                                    });
                        }

                        // LiveStream links to ProviderData, so it is created only inside the
                        // ProviderData check, once that schema has been obtained.
                        final RealmObjectSchema providerDataSchema = schema.create("ProviderData");
                        if (providerDataSchema != null) {
                            providerDataSchema.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("streamProviderType", String.class)
                                    .addField("url", String.class)
                                    .addField("code", String.class);

                            final RealmObjectSchema liveStreamSchema = schema.create("LiveStream");
                            if (liveStreamSchema != null) {
                                liveStreamSchema.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                        .addField("componentId", Long.TYPE)
                                        .addRealmObjectField("streamProviderData", providerDataSchema);
                            }
                        }

                        // StreamLiveData and StreamReplayData have identical fields but are
                        // separate classes, each keyed by its own id.
                        final RealmObjectSchema streamLiveDataSchema = schema.create("StreamLiveData");
                        if (streamLiveDataSchema != null) {
                            streamLiveDataSchema.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("streamProviderType", String.class)
                                    .addField("url", String.class)
                                    .addField("code", String.class);
                        }

                        final RealmObjectSchema streamReplayDataSchema = schema.create("StreamReplayData");
                        if (streamReplayDataSchema != null) {
                            streamReplayDataSchema.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("streamProviderType", String.class)
                                    .addField("url", String.class)
                                    .addField("code", String.class);
                        }

                        final RealmObjectSchema streamDataSchema = schema.create("StreamData");
                        // StreamData needs both target classes for its live and replay links.
                        // Session gains isStreamEnabled and the streamData link only when all
                        // three classes exist; existing sessions get false and a null link.
                        if (streamDataSchema != null && streamLiveDataSchema != null && streamReplayDataSchema != null) {
                            streamDataSchema.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addRealmObjectField("live", streamLiveDataSchema)
                                    .addRealmObjectField("replay", streamReplayDataSchema);

                            RealmObjectSchema session = schema.get("Session");
                            if (session != null) {
                                session.addField("isStreamEnabled", Boolean.TYPE)
                                        .addRealmObjectField("streamData", streamDataSchema);
                            }
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 30) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema providerData = schema.get("ProviderData");
                        if (providerData != null) {
                            // Boolean.class rather than Boolean.TYPE makes isRecording nullable,
                            // so existing ProviderData rows read null instead of false.
                            providerData.addField("isRecording", Boolean.class);
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 31) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema eventLocation = schema.get("EventLocation");
                        if (eventLocation != null) {
                            // Long.class makes both new fields nullable, so a row whose times fail
                            // to parse keeps null. Each parse has its own try. With "100" and "x",
                            // start is stored as 100 and end stays null; if startTime fails,
                            // endTime is still attempted. Each old field is removed before its
                            // temporary replacement takes the name.
                            eventLocation.addField("newStartTime", Long.class, FieldAttribute.INDEXED)
                                    .addField("newEndTime", Long.class, FieldAttribute.INDEXED)
                                    .transform(obj -> {
                                        try {
                                            obj.setLong("newStartTime", Long.parseLong(obj.getString("startTime")));
                                        } catch (Exception e) {
                                            Logger.e(TAG, "apply: eventLocation startTime or endTime migration", e);
                                        }
                                        try {
                                            obj.setLong("newEndTime", Long.parseLong(obj.getString("endTime")));
                                        } catch (Exception e) {
                                            Logger.e(TAG, "apply: eventLocation startTime or endTime migration", e);
                                        }
                                    })
                                    .removeField("startTime")
                                    .renameField("newStartTime", "startTime")
                                    .removeField("endTime")
                                    .renameField("newEndTime", "endTime");
                        }

                        RealmObjectSchema filter = schema.get("Filter");
                        if (filter != null) {
                            // Existing filters get isFavorite false.
                            filter.addField("isFavorite", Boolean.TYPE);
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 32) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // Adds the same isChatEnabled flag to Session and LiveStream; both read
                        // false on existing rows.
                        RealmObjectSchema session = schema.get("Session");
                        if (session != null) {
                            session.addField("isChatEnabled", Boolean.TYPE);
                        }

                        RealmObjectSchema liveStream = schema.get("LiveStream");
                        if (liveStream != null) {
                            liveStream.addField("isChatEnabled", Boolean.TYPE);
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 33) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {

                        // This step only creates classes and adds fields; it copies no data, so
                        // every existing row takes the field defaults.
                        RealmObjectSchema qa = schema.create("QuestionAndAnswer");
                        if (qa != null) {
                            // targetId uses Long.class, so a row may hold null there, while the
                            // three boolean flags are required and default to false.
                            qa.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("targetId", Long.class)
                                    .addField("targetType", String.class)
                                    .addField("isEnabled", Boolean.TYPE)
                                    .addField("isModerationEnabled", Boolean.TYPE)
                                    .addField("isAnonymousEnabled", Boolean.TYPE);
                        }

                        RealmObjectSchema question = schema.create("Question");
                        if (question != null) {
                            // attendeeId is a nullable Long, while updatedAt is a primitive long
                            // that defaults to 0.
                            question.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("attendeeId", Long.class)
                                    .addField("body", String.class)
                                    .addField("status", String.class)
                                    .addField("updatedAt", Long.TYPE);
                        }

                        RealmObjectSchema session = schema.get("Session");
                        if (session != null) {
                            session.addField("isQaEnabled", Boolean.TYPE)
                                    .addField("isPollingEnabled", Boolean.TYPE);
                        }

                        RealmObjectSchema liveStream = schema.get("LiveStream");
                        if (liveStream != null) {
                            // webPlatform is added to LiveStream here and moved onto ProviderData
                            // at step 34.
                            liveStream.addField("isQaEnabled", Boolean.TYPE)
                                    .addField("isPollingEnabled", Boolean.TYPE)
                                    .addField("webPlatform", String.class);
                        }

                        RealmObjectSchema streamLiveData = schema.get("StreamLiveData");
                        if (streamLiveData != null) {
                            streamLiveData.addField("webPlatform", String.class);
                        }

                        RealmObjectSchema streamReplayData = schema.get("StreamReplayData");
                        if (streamReplayData != null) {
                            streamReplayData.addField("webPlatform", String.class);
                        }

                        RealmObjectSchema pollResult = schema.create("PollResult");
                        if (pollResult != null) {
                            // PollResult is keyed by optionId, so there is one result row per
                            // option.
                            pollResult.addField("optionId", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("count", Integer.TYPE)
                                    .addField("percentage", Float.TYPE);
                        }

                        RealmObjectSchema pollOption = schema.create("PollOption");
                        if (pollOption != null) {
                            // FieldAttribute.REQUIRED makes value a non-null String, so Realm
                            // rejects writing null to it.
                            pollOption.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("value", String.class, FieldAttribute.REQUIRED)
                                    .addField("isAnswered", Boolean.TYPE)
                                    .addField("optionSelected", Boolean.TYPE)
                                    .addField("optionSelectionActive", Boolean.TYPE)
                                    .addField("percentage", Float.TYPE);
                        }

                        RealmObjectSchema poll = schema.create("Poll");
                        // Poll's list fields link to PollOption and PollResult, so Poll's fields
                        // are added only when both of those and Poll itself were created. question
                        // and choiceType are required strings.
                        if (poll != null && pollOption != null && pollResult != null) {
                            poll.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("question", String.class, FieldAttribute.REQUIRED)
                                    .addField("isShareResults", Boolean.TYPE)
                                    .addField("choiceType", String.class, FieldAttribute.REQUIRED)
                                    .addField("orderValue", Integer.TYPE)
                                    .addRealmListField("options", pollOption)
                                    .addRealmListField("results", pollResult);
                        }

                        RealmObjectSchema pollAnswer = schema.create("PollAnswer");
                        if (pollAnswer != null) {
                            // PollAnswer is keyed by pollId, so one answer per poll can be stored,
                            // with a single optionId.
                            pollAnswer.addField("pollId", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("optionId", Long.TYPE);
                        }

                        RealmObjectSchema componentNotify = schema.create("ComponentNotify");
                        if (componentNotify != null) {
                            // ComponentNotify holds only its id key.
                            componentNotify.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY);
                        }

                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 34) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        // Moves webPlatform from LiveStream onto the ProviderData that each stream
                        // links to. The field is added to ProviderData first so the transform has
                        // somewhere to write, and removed from LiveStream last because the
                        // transform reads it.
                        RealmObjectSchema providerData = schema.get("ProviderData");
                        if (providerData != null) {
                            providerData.addField("webPlatform", String.class);

                            RealmObjectSchema liveStream = schema.get("LiveStream");
                            if (liveStream != null) {
                                liveStream.transform(new RealmObjectSchema.Function() {
                                    @Override
                                    public void apply(DynamicRealmObject obj) {
                                        String webPlatform = obj.getString("webPlatform");

                                        // A stream with no linked provider data loses its
                                        // webPlatform value when the field is removed. If several
                                        // streams link to one ProviderData, the value written last
                                        // remains.
                                        if (!obj.isNull("streamProviderData")) {

                                            Object streamProviderDataObj = obj.get("streamProviderData");
                                            // The instanceof check guards the cast; a value of any
                                            // other type is skipped without an error.
                                            if (streamProviderDataObj instanceof DynamicRealmObject) {
                                                DynamicRealmObject streamProviderData = (DynamicRealmObject) streamProviderDataObj;
                                                streamProviderData.setString("webPlatform", webPlatform);
                                            }
                                        }
                                    }
                                })
                                        .removeField("webPlatform");
                            }
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 35) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema user = schema.get("User");
                        RealmObjectSchema connection = schema.create("ConnectionV2");
                        // ConnectionV2 links each row to a User, so its fields are added only when
                        // User exists. sourceId and targetId are indexed; note is a nullable
                        // String, and bookmark and hasNote default to false.
                        if (user != null && connection != null) {
                            connection.addField("id", Long.TYPE, FieldAttribute.PRIMARY_KEY)
                                    .addField("status", String.class)
                                    .addField("sourceId", Long.TYPE, FieldAttribute.INDEXED)
                                    .addField("targetId", Long.TYPE, FieldAttribute.INDEXED)
                                    .addField("connectedAt", Long.TYPE)
                                    .addRealmObjectField("user", user)
                                    .addField("note", String.class)
                                    .addField("bookmark", Boolean.TYPE)
                                    .addField("hasNote", Boolean.TYPE);
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            if (oldVersion < 36) {
                migrateAsync(new OnAsyncGetter<Void, Boolean>() {
                    @Override
                    public Boolean onGet(Void input) {
                        RealmObjectSchema banner = schema.get("Banner");
                        if (banner != null) {
                            // Existing banners get a null name.
                            banner.addField("name", String.class);
                        }
                        return true;
                    }
                }, oldVersion);
                oldVersion++;
            }

            // Logs where the counter ended. After a run from any version below 36 it reads 36,
            // even if some steps logged errors, because a failed step does not stop the counter.
            Logger.debug(TAG, "migrate: oldVersion at last: " + oldVersion);

        } catch (Exception e) {
            BreadcrumbHelper.logException(TAG, "migrate: error: ", e);
        }
    }

    /**
     * Runs a step immediately on the calling thread by invoking onGet with a null input, which no
     * step reads, and returns once it finishes. Any Throwable, including errors, is logged and
     * swallowed, so the caller moves on and still advances its counter.
     */
    private void migrateAsync(OnAsyncGetter<Void, Boolean> migration, long version) {
        try {
            boolean success = migration.onGet(null);
            // Every step returns true, so this line shows that the step returned without throwing.
            Logger.debug(TAG, "migrateAsync: version: " + version + " result: " + success);
        } catch (Throwable tr) {
            // version is the counter value before the step, so a failure in the block entered at
            // 26 logs version 26.
            Logger.e(TAG, "migrateAsync: error version: " + version, tr);
        }
    }
}
