/*
 * Returns the current access token directly, while profile, login, photo lookup and logout come
 * back as Rx Single or Completable results.
 */
package com.zalviren.carbon.provider.manager.linkedin;

import com.zalviren.carbon.model.entity.LinkedInUser;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface LinkedInAuthInteractor {

    String getCurrentAccessToken();

    Single<LinkedInUser> getCurrentProfile();

    Single<LinkedInUser> login();

    Completable logout();

    Single<String> retrievePhoto();
}
