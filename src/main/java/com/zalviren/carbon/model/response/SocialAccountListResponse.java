/*
 * A list of a component's social accounts, decoded by Gson beside the envelope fields.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.SocialAccount;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A component's social accounts.
 */
public class SocialAccountListResponse extends BaseResponse {

    /**
     * The JSON key is social_accounts; the list is null when it is missing.
     */
    @SerializedName("social_accounts")
    private List<SocialAccount> socialAccounts;

    public List<SocialAccount> getSocialAccounts() {
        return socialAccounts;
    }
}
