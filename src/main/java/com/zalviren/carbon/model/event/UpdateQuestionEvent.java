/*
 * Wraps one Question with isRemoved; unlike UpdateComponentEvent and UpdateSessionEvent it has no
 * notifyUser flag, so receivers get no hint about alerting the user.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Question;

/**
 * Posted when a question changed or, with isRemoved, was removed.
 */
public class UpdateQuestionEvent {

    private final Question object;

    private final boolean isRemoved;

    /**
     * Defaults isRemoved to false.
     */
    public UpdateQuestionEvent(Question object) {
        this(object, false);
    }

    public UpdateQuestionEvent(Question object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Question getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
