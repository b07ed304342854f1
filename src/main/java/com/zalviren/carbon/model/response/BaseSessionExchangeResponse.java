/*
 * Answer to a change of the user's session exchange, read by Gson from session_exchange and
 * conflicted_sessions beside the envelope fields.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's exchange with a session; when joining clashes with other sessions, those sessions.
 */
public class BaseSessionExchangeResponse extends BaseResponse {

    @SerializedName("session_exchange")
    private SessionExchange sessionExchange;

    /**
     * Declared as ArrayList, so callers receive a mutable list; it is null when the key is missing
     * from the JSON.
     */
    @SerializedName("conflicted_sessions")
    private ArrayList<ConflictedSession> conflictedSessions;

    public SessionExchange getSessionExchange() {
        return sessionExchange;
    }

    public ArrayList<ConflictedSession> getConflictedSessions() {
        return conflictedSessions;
    }
}
