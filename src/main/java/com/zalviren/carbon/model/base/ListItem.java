package com.zalviren.carbon.model.base;

/**
 * An entry of a list that mixes items (type 1) with the rows derived from them (type 2).
 */
public interface ListItem {

    int getListItemType();
}
