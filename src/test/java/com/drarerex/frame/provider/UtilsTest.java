/*
 * Checks static helpers against fixed inputs: date spans and durations from DateHelper; query
 * matching, joining, version comparison and wrapping from TextUtilsFrame; e-mail checks; and
 * moving, de-duplicating and copying lists with ListUtils. Each assertion pairs one input with its
 * expected output, so the expected strings show the formats.
 */
package com.drarerex.frame.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.drarerex.frame.TestFrameApp;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text, date, list and e-mail rules that the screens show and filter with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFrameApp.class)
public class UtilsTest {

    /**
     * Epoch seconds at the given hour in UTC, the unit formatDateSpan takes; for example
     * 2024-03-05 09:00 UTC gives 1709629200.
     */
    private static long seconds(int year, int month, int day, int hour) {
        return new DateTime(year, month, day, hour, 0, DateTimeZone.UTC).getMillis() / 1000;
    }

    @Test
    public void dateSpansCollapseWhatTheEndsShare() {
        // The span keeps only what differs: the same day gives one date, the same month a day
        // range, a month change a month-and-day range, and a year change both full dates.
        assertEquals("Mar 5, 2024", DateHelper.formatDateSpan(seconds(2024, 3, 5, 9), seconds(2024, 3, 5, 18), "UTC"));
        assertEquals("Mar 5-7, 2024", DateHelper.formatDateSpan(seconds(2024, 3, 5, 9), seconds(2024, 3, 7, 9), "UTC"));
        assertEquals("Mar 30-Apr 2, 2024", DateHelper.formatDateSpan(seconds(2024, 3, 30, 9), seconds(2024, 4, 2, 9), "UTC"));
        assertEquals("Dec 31, 2024-Jan 1, 2025",
                DateHelper.formatDateSpan(seconds(2024, 12, 31, 9), seconds(2025, 1, 1, 9), "UTC"));
    }

    @Test
    public void daysAndDurationsCountWholeUnits() {
        DateTime lateEvening = new DateTime(2024, 3, 5, 23, 0, DateTimeZone.UTC);
        // 23:00 plus two hours is 01:00 the next day, so one day is counted for a 2-hour gap, even
        // with the later date passed first.
        assertEquals(1, DateHelper.absoluteDaysBetween(lateEvening.plusHours(2), lateEvening));
        // 3,723,000 ms is 3,723 s, which is 1 h, 2 min and 3 s; units of 1 take the singular.
        assertEquals("1 hour 2 minutes 3 seconds", DateHelper.formatDuration(3_723_000L));
        assertEquals("1 minute 1 second", DateHelper.formatDuration(61_000L));
    }

    @Test
    public void textRules() {
        // Every query word must appear, ignoring case; "lunch" is missing in the second case.
        assertTrue(TextUtilsFrame.matchesQuery("Opening Keynote Hall A", "keynote hall"));
        assertFalse(TextUtilsFrame.matchesQuery("Opening Keynote", "keynote lunch"));
        // Empty and null parts are skipped, so no doubled separator appears.
        assertEquals("a/b", TextUtilsFrame.join("/", "a", "", null, "b"));
        // Parts compare as numbers, so 10 beats 9, and "2.0" equals "2".
        assertEquals(1, TextUtilsFrame.compareVersions("1.10.0", "1.9"));
        assertEquals(0, TextUtilsFrame.compareVersions("2.0", "2"));
        // The separator follows each full group of 3 characters but not the final short group.
        assertEquals("abc-<br>def-<br>g", TextUtilsFrame.wrapText("abcdefg", 3, "-<br>"));
        assertFalse(TextUtilsFrame.isUsing("null"));
        assertTrue(EmailChecker.isValidEmail("ada@example.org"));
        assertFalse(EmailChecker.isValidEmail("ada@"));
    }

    @Test
    public void listRules() {
        List<String> moved = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        // Moving "A" with target 3 returns true and leaves "A" at index 2, just before "D".
        assertTrue(ListUtils.moveItem(moved, "A", 3));
        assertEquals(Arrays.asList("B", "C", "A", "D"), moved);

        List<String> repeated = new ArrayList<>(Arrays.asList("x", "y", "x", "z", "y"));
        // Later repeats are removed; first occurrences keep their order.
        ListUtils.removeDuplicates(repeated);
        assertEquals(Arrays.asList("x", "y", "z"), repeated);

        ArrayList<Item> items = new ArrayList<>(Arrays.asList(new Item("one"), new Item("two")));
        ArrayList<Item> copies = ListUtils.convertAll(items, Item.class);
        assertEquals("two", copies.get(1).name);
        // convertAll returns new objects of the given class with the same field values.
        assertNotSame(items.get(1), copies.get(1));
    }

    public static class Item {
        String name;

        Item(String name) {
            this.name = name;
        }
    }
}
