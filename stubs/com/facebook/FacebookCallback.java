// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): the outcome of
// a login, handed on by CallbackManager (see login.LoginManager).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
