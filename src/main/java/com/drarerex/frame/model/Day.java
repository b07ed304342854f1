/*
 * Wraps a Joda DateTime cut to the start of its day, so every instant on one day in one zone makes
 * an equal Day with the same hash, and exposes that day's date parts and formatting.
 */
package com.drarerex.frame.model;

import org.joda.time.DateTime;

/**
 * One calendar day of a DateTime, in that DateTime's zone.
 */
public class Day {

    private final DateTime dateTime;

    public Day(DateTime dateTime) {
        // Cutting to the start of the day is what makes 09:05 and 14:30 of the same day equal
        // Days; Joda picks the day's first valid time where midnight is skipped.
        this.dateTime = dateTime.withTimeAtStartOfDay();
    }

    public DateTime getTime() {
        return dateTime;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public Integer getYear() {
        return dateTime.getYear();
    }

    public Integer getMonth() {
        return dateTime.getMonthOfYear();
    }

    public Integer getDayOfYear() {
        return dateTime.getDayOfYear();
    }

    public Integer getDayOfMonth() {
        return dateTime.getDayOfMonth();
    }

    public String format(String pattern) {
        return dateTime.toString(pattern);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Day && ((Day) o).dateTime.equals(dateTime);
    }

    @Override
    public int hashCode() {
        return dateTime.hashCode();
    }

    @Override
    public String toString() {
        return dateTime.toString("yyyy-MM-dd");
    }
}
