// Stand-in for the Intercom SDK's push client (see ../Intercom.java). With no Intercom service
// behind it, no push is Intercom's; the device token it is handed is only kept.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public class IntercomPushClient {

    private String token;

    public boolean isIntercomPush(Map<String, String> data) {
        return false;
    }

    public void handlePush(Application application, Map<String, String> data) {
    }

    public void sendTokenToIntercom(Application application, String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
