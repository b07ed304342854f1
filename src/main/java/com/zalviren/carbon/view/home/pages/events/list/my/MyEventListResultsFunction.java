/*
 * Adapts MyEventListPresenterImpl.prepareResults to RxJava's Function, so the fetch pipeline can
 * attach its change listener inside a map step and return each results object unchanged.
 */
package com.zalviren.carbon.view.home.pages.events.list.my;

import com.zalviren.carbon.model.realm.RealmMyEvents;

import io.reactivex.functions.Function;
import io.realm.RealmResults;

public final class MyEventListResultsFunction implements Function<RealmResults<RealmMyEvents>, RealmResults<RealmMyEvents>> {
   public final MyEventListPresenterImpl presenter;

   public MyEventListResultsFunction(MyEventListPresenterImpl presenter) {
      this.presenter = presenter;
   }

   @Override
   public final RealmResults<RealmMyEvents> apply(RealmResults<RealmMyEvents> results) {
      return this.presenter.prepareResults(results);
   }
}
