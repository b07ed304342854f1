package com.zalviren.carbon.model.entity.linkedin;

/**
 * A url a LinkedIn profile picture is served at.
 */
public class Identifier {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }
}
