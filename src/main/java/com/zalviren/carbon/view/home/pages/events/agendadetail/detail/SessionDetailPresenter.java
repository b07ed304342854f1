/*
 * Declares the calls the session detail fragment makes on its presenter: a map lookup for a
 * region, a reminder update, a delayed back press, and the attach and detach calls that bound the
 * presenter's lifetime.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.drarerex.frame.view.base.BaseView;
import com.drarerex.frame.view.fragment.BaseFragmentPresenter;

import io.reactivex.disposables.CompositeDisposable;

public interface SessionDetailPresenter extends BaseFragmentPresenter<SessionDetailView> {

    void fetchMapDetail(long eventId, Region region);

    void updateReminderTime(long eventId, Session session, ReminderOption reminderOption);

    void activityBackPressDelayed();

    @Override
    void attachView(SessionDetailView view, CompositeDisposable disposable);

    @Override
    void detachView(boolean isRetained);
}
