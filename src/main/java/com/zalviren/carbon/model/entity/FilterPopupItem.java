package com.zalviren.carbon.model.entity;

/**
 * An entry of the filter popup (a track or a badge), shown with the count of what it matches.
 */
public interface FilterPopupItem extends FilterItem {

    int getCount();
}
