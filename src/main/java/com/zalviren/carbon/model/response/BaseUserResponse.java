/*
 * Gson fills the user from the "user" key; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.User;

/**
 * One user.
 */
public class BaseUserResponse extends BaseResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
