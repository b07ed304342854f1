/*
 * Presenter contract for the attendee list screen. It fixes the base list presenter to Attendee
 * items and AttendeeListView, and adds reordering.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public interface AttendeeListPresenter extends BaseAttendeeListPresenter<Attendee, AttendeeListView> {

    @Override
    void attachView(AttendeeListView view, CompositeDisposable disposable);

    @Override
    void detachView(boolean retainInstance);

    @Override
    void activityBackPressDelayed();

    @Override
    void initItemList();

    @Override
    boolean isMoreDataFinished();

    @Override
    void loadMore();

    @Override
    void refresh();

    @Override
    int getPageCount();

    /**
     * Saves order as the sort type for the current component and shows attendees regrouped by that
     * order.
     */
    void updateOrder(ArrayList<Attendee> attendees, int order);
}
