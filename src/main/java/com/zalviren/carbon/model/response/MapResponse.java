/*
 * Map is the app's entity type; Gson reads it from "map".
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Map;

/**
 * One map.
 */
public class MapResponse extends BaseResponse {

    private Map map;

    public Map getMap() {
        return map;
    }
}
