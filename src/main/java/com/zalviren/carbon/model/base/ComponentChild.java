package com.zalviren.carbon.model.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Component;

/**
 * Anything that belongs to a component and can be grouped and ordered by it.
 */
public interface ComponentChild {

    long getComponentId();

    @Nullable
    Component getComponent();
}
