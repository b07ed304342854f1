/*
 * Gson fills regions from the "regions" key; the list is null when the key is missing.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Region;

import java.util.List;

/**
 * A component's regions.
 */
public class RegionListResponse extends BaseResponse {

    private List<Region> regions;

    public List<Region> getRegions() {
        return regions;
    }
}
