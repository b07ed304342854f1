package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a question asked in a Q&A.
 */
public class QARequest {

    private final String body;

    @SerializedName("is_anonymous")
    private final boolean isAnonymous;

    public QARequest(String body, boolean isAnonymous) {
        this.body = body;
        this.isAnonymous = isAnonymous;
    }
}
