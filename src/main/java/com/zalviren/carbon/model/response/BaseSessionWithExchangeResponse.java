/*
 * Pairs a session with the user's exchange with it, so one answer gives both; Gson fills each from
 * its key and leaves it null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.google.gson.annotations.SerializedName;

/**
 * A session with the user's exchange with it.
 */
public class BaseSessionWithExchangeResponse extends BaseResponse {

    private Session session;

    /**
     * Read from session_exchange.
     */
    @SerializedName("session_exchange")
    private SessionExchange sessionExchange;

    public Session getSession() {
        return session;
    }

    public SessionExchange getSessionExchange() {
        return sessionExchange;
    }
}
