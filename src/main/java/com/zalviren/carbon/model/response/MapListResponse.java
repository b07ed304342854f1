/*
 * Map is the imported entity class, not java.util.Map; Gson fills the list from "maps".
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Map;

import java.util.List;

/**
 * A component's maps.
 */
public class MapListResponse extends BaseResponse {

    private List<Map> maps;

    public List<Map> getMaps() {
        return maps;
    }
}
