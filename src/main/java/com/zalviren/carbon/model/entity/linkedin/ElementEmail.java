/*
 * Gson reads the member's address from under the JSON key "handle~" into the nested Handle.
 */
package com.zalviren.carbon.model.entity.linkedin;

import com.google.gson.annotations.SerializedName;

/**
 * One of a LinkedIn member's e-mail addresses.
 */
public class ElementEmail {

    @SerializedName("handle~")
    private Handle handle;

    public Handle getHandle() {
        return handle;
    }

    public static class Handle {

        private String emailAddress;

        public String getEmailAddress() {
            return emailAddress;
        }
    }
}
