package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Error;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every answer of the back end: its return code, title and message, an error
 * block when something failed, and a new token when the back end hands one out.
 */
public class BaseResponse {

    @SerializedName("ret_code")
    private int retCode;

    @SerializedName("ret_title")
    private String retTitle;

    @SerializedName("ret_message")
    private String retMessage;

    private Error error;

    private String token;

    public int getRetCode() {
        return retCode;
    }

    public String getRetTitle() {
        return retTitle;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "retCode=" + retCode +
                ", retTitle='" + retTitle + '\'' +
                ", retMessage='" + retMessage + '\'' +
                ", error=" + error +
                '}';
    }
}
