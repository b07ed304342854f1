package com.zalviren.carbon.model.response;

/**
 * The user's identifier for referring the app.
 */
public class ReferIdentifierResponse extends BaseResponse {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }
}
