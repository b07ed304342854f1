package com.zalviren.carbon.model.entity;

/**
 * An entry of a filter list (a track, a badge, a filter). The "no track" entry stands for the
 * things without any; a not-selected entry is filtered out.
 */
public interface FilterItem {

    long getId();

    void setId(long id);

    String getName();

    void setName(String name);

    boolean isNoTrack();

    void setNoTrack(boolean noTrack);

    boolean isNotSelected();

    void setNotSelected(boolean notSelected);
}
