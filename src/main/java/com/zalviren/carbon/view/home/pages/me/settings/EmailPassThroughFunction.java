package com.zalviren.carbon.view.home.pages.me.settings;

import io.reactivex.functions.Function;

/**
 * Maps the result of the password sign-in back to the email it was made for.
 */
public final class EmailPassThroughFunction implements Function {

    /**
     * This returns the stored email whatever the input, so the password branch emits the same
     * value as the other branches.
     */
    public final String email;

    public EmailPassThroughFunction(String email) {
        this.email = email;
    }

    @Override
    public final Object apply(Object accessToken) throws Exception {
        return email;
    }
}
