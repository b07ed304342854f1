/*
 * Presenter contract for the joined-sessions agenda; it adds insertSession to the base agenda
 * presenter and re-declares the inherited operations.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenter;
import com.drarerex.frame.view.base.BaseView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public interface MyAgendaListPresenter extends BaseAgendaListPresenter<MyAgendaListView> {
    /**
     * Takes the adapter's full list after a local insert and pushes a regrouped copy back to the
     * view through fillItemList.
     */
    void insertSession(ArrayList<Session> sessionArrayList);

    @Override
    void loadMore();

    @Override
    int getPageCount();

    @Override
    boolean isMoreDataFinished();

    @Override
    void activityBackPressDelayed();

    @Override
    void refresh();

    @Override
    void attachView(MyAgendaListView baseView, CompositeDisposable compositeDisposable);

    @Override
    void detachView(boolean retainState);

    @Override
    void initItemList();
}
