/*
 * Opens a Realm when the view attaches and closes it when the view detaches. executePropertyList
 * reads the property group by id through RealmInteractorImpl and takes its properties. It then
 * either tells the view there is no data, or sorts a copy by order value and hands it to
 * fillItemList. It must run while the view is attached, because the realm field exists only then.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.zalviren.carbon.model.entity.Property;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

/**
 * Reads a property group's properties from the stored group, in their order value.
 */
public class PropertyListPresenterImpl extends BaseListFragmentPresenterImpl<Property, PropertyListView> implements PropertyListPresenter {

    private final EventInteractor eventInteractor;
    private Realm realm;

    public PropertyListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void attachView(PropertyListView view, CompositeDisposable compositeDisposable) {
        // The Realm is opened before the base attach, so lookups work as soon as the view is
        // attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The Realm is closed before the base detach.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executePropertyList(long propertyGroupId) {
        PropertyGroup propertyGroup = RealmInteractorImpl.getAndCopyFromRealmById(realm, PropertyGroup.class, propertyGroupId);
        List<Property> properties = propertyGroup != null ? propertyGroup.getProperties() : null;
        // A missing group, a null property list or an empty one all end in the no-data state, and
        // nothing is sorted.
        if (ListUtils.isEmpty(properties)) {
            view.onNoDataState();
            return;
        }
        // Sorting a new list leaves the group's own list in its stored order.
        ArrayList<Property> propertyList = new ArrayList<>(properties);
        Collections.sort(propertyList, new Comparator<Property>() {
            @Override
            public int compare(Property first, Property second) {
                // Sorts ascending by order value. Integer.compare avoids the overflow that
                // subtracting the values could cause. For example, order values 3, 1, 2 become 1,
                // 2, 3. Collections.sort is stable, so equal values keep their stored order.
                return Integer.compare(first.getOrderValue(), second.getOrderValue());
            }
        });
        view.fillItemList(propertyList);
    }
}
