/*
 * Decoded from LinkedIn's profile reply, not from the back end's envelope, so it has no return
 * code or error fields; Gson matches the field names as they stand.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.linkedin.FirstName;
import com.zalviren.carbon.model.entity.linkedin.LastName;
import com.zalviren.carbon.model.entity.linkedin.ProfilePicture;

/**
 * LinkedIn's profile of the signed-in member: id, localized names and picture.
 */
public class LinkedInUserResponse {

    private String id;

    /**
     * The names and the picture arrive as nested objects, not plain strings.
     */
    private FirstName firstName;

    private LastName lastName;

    private ProfilePicture profilePicture;

    public String getId() {
        return id;
    }

    public FirstName getFirstName() {
        return firstName;
    }

    public LastName getLastName() {
        return lastName;
    }

    public ProfilePicture getProfilePicture() {
        return profilePicture;
    }
}
