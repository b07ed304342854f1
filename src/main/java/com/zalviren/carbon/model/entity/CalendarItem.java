package com.zalviren.carbon.model.entity;

import com.drarerex.frame.model.Day;

/**
 * A day of the agenda's calendar strip; the selected day is active.
 */
public class CalendarItem {

    private final Day day;

    private boolean selectionActive;

    public CalendarItem(Day day) {
        this.day = day;
    }

    public Day getDay() {
        return day;
    }

    public boolean isSelectionActive() {
        return selectionActive;
    }

    public void setSelectionActive(boolean selectionActive) {
        this.selectionActive = selectionActive;
    }
}
