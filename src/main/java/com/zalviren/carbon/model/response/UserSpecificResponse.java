/*
 * Gives, in one answer, what the user did within an event. Gson fills each list from its
 * snake_case key and leaves a list null when its key is missing.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the user did in an event: session and item exchanges and reported posts.
 */
public class UserSpecificResponse extends BaseResponse {

    @SerializedName("session_exchanges")
    private List<SessionExchange> sessionExchanges;

    @SerializedName("item_exchanges")
    private List<ItemExchange> itemExchanges;

    /**
     * Only the ids of reported posts, as Long values; the posts themselves are not carried.
     */
    @SerializedName("reported_post_ids")
    private List<Long> reportedPostIds;

    public List<SessionExchange> getSessionExchanges() {
        return sessionExchanges;
    }

    public List<ItemExchange> getItemExchanges() {
        return itemExchanges;
    }

    public List<Long> getReportedPostIds() {
        return reportedPostIds;
    }
}
