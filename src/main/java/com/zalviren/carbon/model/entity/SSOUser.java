package com.zalviren.carbon.model.entity;

/**
 * The user a single sign-on page hands back in its token.
 */
public class SSOUser {

    private String uid;

    private String name;

    private String email;

    private String photoURL;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoURL() {
        return photoURL;
    }
}
