// Stand-in for Filestack's Java client (not served by a registry here): the settings of a client,
// the API key alone. See Client.java for what the stand-in does.
package com.filestack;

public class Config {

    private final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
