// Stand-in for Bugsnag's User (see Bugsnag.java in this folder).
package com.bugsnag.android;

/**
 * Fixed id, email and name of the reported user.
 */
public class User {

    private final String id;
    private final String email;
    private final String name;

    User(String id, String email, String name) {
        this.id = id;
        this.email = email;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
