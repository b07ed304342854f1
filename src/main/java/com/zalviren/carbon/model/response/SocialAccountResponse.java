/*
 * Gson reads the account from the social_account key beside the envelope fields; it stays null
 * when the back end sends none.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.SocialAccount;
import com.google.gson.annotations.SerializedName;

/**
 * One social account of a component.
 */
public class SocialAccountResponse extends BaseResponse {

    @SerializedName("social_account")
    private SocialAccount socialAccount;

    public SocialAccount getSocialAccount() {
        return socialAccount;
    }
}
