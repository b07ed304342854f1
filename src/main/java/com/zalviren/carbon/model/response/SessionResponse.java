/*
 * Gson reads the session from the "session" key; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Session;

/**
 * One session.
 */
public class SessionResponse extends BaseResponse {

    private Session session;

    public Session getSession() {
        return session;
    }
}
