/*
 * Gson maps the "connection" key onto the field, which stays null when the key is missing.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Connection;

/**
 * One connection with its exchanges.
 */
public class BaseConnectionResponse extends BaseResponse {

    private Connection connection;

    public Connection getConnection() {
        return connection;
    }
}
