/*
 * Lists what HomeActivity asks of its presenter: lifecycle hooks for clock correction, uptime and
 * chat presence, terms acknowledgement, voice search, and handling of launch extras.
 */
package com.zalviren.carbon.view.home;

import android.os.Bundle;

import com.drarerex.frame.view.activity.BaseActivityPresenter;

public interface HomeActivityPresenter extends BaseActivityPresenter<HomeActivityView> {

    void updateChatUserOnlineStatusSync(boolean isOnline);

    void correctServerDiff();

    void setTimeNotValid();

    void startUptimeCounter();

    void clearUptimeCounterDisposable();

    void sendTermsSeen(long termsVersion);

    void searchByVoice(String query);

    void handleExtras(Bundle inputExtras);
}
