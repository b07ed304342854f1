/*
 * Gson reads the region from the "region" key; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Region;

/**
 * One region.
 */
public class RegionResponse extends BaseResponse {

    private Region region;

    public Region getRegion() {
        return region;
    }
}
