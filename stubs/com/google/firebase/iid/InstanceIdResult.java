// Stand-in for Firebase instance ids (its SDK needs Firebase parts that are not served): an id and its messaging token.
package com.google.firebase.iid;

import androidx.annotation.NonNull;

public interface InstanceIdResult {
    @NonNull
    String getId();

    @NonNull
    String getToken();
}
