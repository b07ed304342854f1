package com.zalviren.carbon.model.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;

import io.realm.Realm;

/**
 * A row of the global search. The search item type is also the row's view type: -1 header,
 * 1 session, 2 announcement, 3 attendee, 4 item, 5 social account, 6 region.
 */
public interface GlobalSearchItem extends ComponentChild {

    int getSearchItemType();

    void setComponentId(long componentId);

    @Nullable
    Component getComponent(Realm realm);
}
