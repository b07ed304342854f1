/*
 * Immutable payload of one QuestionAndAnswer and a removal flag; both are set once in the
 * constructor, and the getters hand them back unchanged.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.QuestionAndAnswer;

/**
 * Posted when a questionAndAnswer changed or, with isRemoved, was removed.
 */
public class UpdateQaItemEvent {

    private final QuestionAndAnswer object;

    private final boolean isRemoved;

    /**
     * Delegates with false, the form used for a change rather than a deletion.
     */
    public UpdateQaItemEvent(QuestionAndAnswer object) {
        this(object, false);
    }

    public UpdateQaItemEvent(QuestionAndAnswer object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public QuestionAndAnswer getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
