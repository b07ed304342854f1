/*
 * Header is a plain, non-Realm item that carries only a name and implements both GlobalSearchItem
 * and ShakerResultItem. Its component id is fixed at -1, so both getComponent overloads ask
 * ComponentHelper for id -1. Equality and hashing go by name.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;

public class Header implements GlobalSearchItem, ShakerResultItem {

    private String name;

    public Header(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Null-safe name comparison, so two headers whose names are both null are equal.
        return o instanceof Header && (getName() == null ? ((Header) o).getName() == null
                : getName().equals(((Header) o).getName()));
    }

    @Nullable
    @Override
    public Component getComponent() {
        return ComponentHelper.getComponent(getComponentId());
    }

    @Nullable
    @Override
    public Component getComponent(Realm realm) {
        return ComponentHelper.getComponent(realm, getComponentId());
    }

    @Override
    public long getComponentId() {
        // Always -1, because setComponentId below ignores its argument.
        return -1;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getSearchItemType() {
        return -1;
    }

    @Override
    public int hashCode() {
        String name = getName();
        // Null and empty names both hash to -1, which stays consistent with equals since equal
        // names give equal hashes.
        return TextUtilsFrame.isNotEmpty(name) ? name.hashCode() : -1;
    }

    @Override
    public void setComponentId(long componentId) {

    }
}
