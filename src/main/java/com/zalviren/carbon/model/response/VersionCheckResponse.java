/*
 * Gson fills version from the "version" key beside the envelope; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Version;

/**
 * The app's current version.
 */
public class VersionCheckResponse extends BaseResponse {

    private Version version;

    public Version getVersion() {
        return version;
    }
}
