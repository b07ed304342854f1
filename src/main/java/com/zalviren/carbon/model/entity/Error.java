package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The error block of a back end response. Type 1 is an error the back end raised on purpose,
 * whose message is meant for the user.
 */
public class Error {

    @SerializedName("error_type")
    private int errorType;

    @SerializedName("error_message")
    private String errorMessage;

    public int getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
