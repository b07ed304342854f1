/*
 * Holds a component's feature switches as booleans, read by Gson from snake_case JSON keys through
 * SerializedName and stored by Realm. The class has no primary key, so it cannot be looked up by
 * id on its own and is reached only through the object that holds it. Each flag has one getter and
 * one setter, and a key missing from the JSON leaves its flag false.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted settings of a component, held by the component alone.
 */
@RealmClass
public class Settings implements RealmModel {

    @SerializedName("is_hidden")
    private boolean isHidden;

    @SerializedName("is_ratings_enabled")
    private boolean isRatingsEnabled;

    /**
     * Unlike most flags, this field has no "is" prefix, so its accessors are isShowAverageRating
     * and setShowAverageRating.
     */
    @SerializedName("show_average_rating")
    private boolean showAverageRating;

    @SerializedName("is_review_enabled")
    private boolean isReviewEnabled;

    @SerializedName("is_anonymous_review_enabled")
    private boolean isAnonymousReviewEnabled;

    /**
     * Named like showAverageRating, so its accessors gain the "is" prefix the field lacks.
     */
    @SerializedName("show_participants_on_agenda")
    private boolean showParticipantsOnAgenda;

    @SerializedName("is_session_reminder_enabled")
    private boolean isSessionReminderEnabled;

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isRatingsEnabled() {
        return isRatingsEnabled;
    }

    public void setRatingsEnabled(boolean isRatingsEnabled) {
        this.isRatingsEnabled = isRatingsEnabled;
    }

    public boolean isReviewEnabled() {
        return isReviewEnabled;
    }

    public void setReviewEnabled(boolean isReviewEnabled) {
        this.isReviewEnabled = isReviewEnabled;
    }

    public boolean isAnonymousReviewEnabled() {
        return isAnonymousReviewEnabled;
    }

    public void setAnonymousReviewEnabled(boolean isAnonymousReviewEnabled) {
        this.isAnonymousReviewEnabled = isAnonymousReviewEnabled;
    }

    public boolean isSessionReminderEnabled() {
        return isSessionReminderEnabled;
    }

    public void setSessionReminderEnabled(boolean isSessionReminderEnabled) {
        this.isSessionReminderEnabled = isSessionReminderEnabled;
    }

    /**
     * The getter adds "is" to the field name, while the other getters reuse the prefix their
     * fields already carry.
     */
    public boolean isShowAverageRating() {
        return showAverageRating;
    }

    public void setShowAverageRating(boolean showAverageRating) {
        this.showAverageRating = showAverageRating;
    }

    public boolean isShowParticipantsOnAgenda() {
        return showParticipantsOnAgenda;
    }

    public void setShowParticipantsOnAgenda(boolean showParticipantsOnAgenda) {
        this.showParticipantsOnAgenda = showParticipantsOnAgenda;
    }
}
