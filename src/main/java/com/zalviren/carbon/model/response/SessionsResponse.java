/*
 * Paged: the sessions sit beside the inherited page_data, so the caller can ask for the next page.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Session;

import java.util.List;

/**
 * A page of a component's sessions.
 */
public class SessionsResponse extends BasePageDataResponse {

    private List<Session> sessions;

    public List<Session> getSessions() {
        return sessions;
    }
}
