// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): the answer of a
// GraphRequest, its JSON or its error.
package com.facebook;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    @Nullable
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Nullable
    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error != null ? error : jsonObject) + "}";
    }
}
