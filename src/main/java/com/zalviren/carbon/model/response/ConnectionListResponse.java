package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.ConnectionV2;
import com.zalviren.carbon.model.entity.User;

import java.util.List;

/**
 * The user's accepted connections, or the users of the incoming or outgoing requests.
 */
public class ConnectionListResponse extends BaseResponse {

    private List<ConnectionV2> connections;

    private List<User> users;

    public List<ConnectionV2> getConnections() {
        return connections;
    }

    public List<User> getUsers() {
        return users;
    }
}
