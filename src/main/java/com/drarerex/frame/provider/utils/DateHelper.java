/*
 * Static helpers that convert between epoch seconds, java.util Date and Calendar, and Joda
 * DateTime, and turn dates, day spans and durations into text. Most conversions go through
 * toDateTimeInZone, which multiplies seconds by 1000 and applies the named zone or the default
 * one. Formatting then goes through formatDateTime, which has a fallback pattern. Day comparisons
 * wrap DateTime values in Day objects and compare their year and day of year. Durations are split
 * into hours, minutes and seconds and rendered with plural string resources from ResourceHelper.
 */
package com.drarerex.frame.provider.utils;

import android.text.format.DateUtils;

import com.drarerex.frame.R;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public class DateHelper {

  public static Date calendarToDate(Calendar calendar) {
    return calendar.getTime();
  }

  public static Calendar dateToCalendar(Date pDate) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(pDate);
    return calendar;
  }

  public static int dayDifference(Day day, Day lastDay) {
    return absoluteDaysBetween(day.getTime(), lastDay.getTime());
  }

  /**
   * Both values are cut to the start of their day, so time of day is ignored, and the absolute
   * value makes argument order irrelevant. For example, 23:00 on one day and 01:00 the next give
   * 1.
   */
  public static int absoluteDaysBetween(DateTime date1, DateTime date2) {
    final DateTime startOfDay1 = date1.withTimeAtStartOfDay();
    final DateTime startOfDay2 = date2.withTimeAtStartOfDay();
    return Math.abs(Days.daysBetween(startOfDay1, startOfDay2).getDays());
  }

  public static String getDefaultTimeZoneId() {
    return TimeZone.getDefault().getID();
  }

  public static Date toDate(long seconds) {
    return toDateInZone(seconds, "");
  }

  public static Date toDateInZone(long seconds, String zoneId) {
    return toDateTimeInZone(seconds, zoneId).toDate();
  }

  public static Date toDateInZone(Date date, String zoneId) {
    // A Date holds no zone, so this only drops the sub-second part of the instant before
    // converting it back.
    return toDateInZone(date.getTime() / 1000, zoneId);
  }

  public static long getCurrentTimeInSeconds() {
    return System.currentTimeMillis() / 1000;
  }

  public static long getCurrentTimeInTimezone(String zoneId) {
    // The instant is the same in every zone; an empty zone id uses the default time zone.
    return toDateTimeInZone(getCurrentTimeInSeconds(), zoneId).getMillis() / 1000;
  }

  public static String getCurrentDateText() {
    return formatDefaultDate(todayEpochSeconds());
  }

  public static String formatDefaultDate(long epochSeconds) {
    return formatDate(epochSeconds, "MMMM d, yyyy");
  }

  public static String formatDate(long epochSeconds, String format) {
    return formatDateInZone(epochSeconds, format, "");
  }

  public static String formatDateInZone(long epochSeconds, String format, String zoneId) {
    return formatDateTime(toDateTimeInZone(epochSeconds, zoneId), format);
  }

  public static String formatDateTime(DateTime dateTime, String format) {
    // An empty or null-like format, as judged by isNotEmpty, falls back to the same long month
    // pattern used by formatDefaultDate.
    return dateTime.toString(TextUtilsFrame.isNotEmpty(format) ? format : "MMMM d, yyyy");
  }

  public static String formatDateWithDayOffset(DateTime pStartTime, DateTime pEndTime,
      String pDateFormat) {

    final String dateText = DateHelper.formatDateTime(pStartTime, pDateFormat);

    final Day startDay = new Day(pStartTime);
    final Day endDay = new Day(pEndTime);

    // The offset is fixed at 1 whatever the real gap between the days, and the sign depends only
    // on which day comes first.
    int dayOffset = 1;
    if (DateHelper.isSameDay(startDay, endDay)) {
      return dateText;
    } else {
      final String offsetText =
          DateHelper.isBeforeDay(startDay, endDay) ? (" -" + dayOffset) : (" +" + dayOffset);
      return dateText + offsetText;
    }
  }

  public static String formatDateSpan(Long pStartPosition, Long pEndPosition, String pZoneId) {
    final Day startCalendar =
        new Day(DateHelper.toDateTimeInZone(pStartPosition, pZoneId));
    final Day endCalendar =
        new Day(DateHelper.toDateTimeInZone(pEndPosition, pZoneId));

    final StringBuilder timeLabel = new StringBuilder("");

    // Years are compared first, so the label shrinks as more parts match: "MMM d, yyyy" for one
    // day, "MMM d-d, yyyy" within a month, "MMM d-MMM d, yyyy" within a year, and two full dates
    // otherwise.
    if (startCalendar.getYear().equals(endCalendar.getYear())) {
      if (startCalendar.getDayOfYear().equals(endCalendar.getDayOfYear())) {
        timeLabel.append(startCalendar.getDateTime().toString("MMM d, yyyy"));
      } else {
        if (startCalendar.getMonth().equals(endCalendar.getMonth())) {
          timeLabel.append(startCalendar.format("MMM")).append(" ").append(startCalendar.getDayOfMonth());
          timeLabel.append("-").append(endCalendar.getDayOfMonth()).append(startCalendar.getDateTime().toString(", yyyy"));
        } else {
          timeLabel.append(startCalendar.getDateTime().toString("MMM d"));
          timeLabel.append("-").append(endCalendar.getDateTime().toString("MMM d"))
              .append(startCalendar.getDateTime().toString(", yyyy"));
        }
      }
    } else {
      timeLabel.append(startCalendar.getDateTime().toString("MMM d, yyyy")).append("-")
          .append(endCalendar.getDateTime().toString("MMM d, yyyy"));
    }
    return timeLabel.toString();
  }

  public static DateTime toDateTime(long seconds) {
    return toDateTimeInZone(seconds, "");
  }

  /**
   * Seconds are widened to milliseconds before the DateTime is built. With a zone id, Joda's forID
   * throws IllegalArgumentException for an unknown id; without one, the default zone is used.
   */
  public static DateTime toDateTimeInZone(long seconds, String zoneId) {
    final long millis = seconds * 1000;
    return TextUtilsFrame.isNotEmpty(zoneId) ? new DateTime(millis, DateTimeZone.forID(zoneId))
        : new DateTime(millis);
  }

  public static Day getToday(String zoneId) {
    return new Day(toDateTimeInZone(System.currentTimeMillis() / 1000, zoneId));
  }

  public static long todayEpochSeconds() {
    return todayEpochSecondsInZone("");
  }

  public static long todayEpochSecondsInZone(String zoneId) {
    return getToday(zoneId).getDateTime().getMillis() / 1000;
  }

  public static String getRelativeTimeSpan(Date now, Date msg) {
    // The message time is described relative to now, at one-second granularity, using the Android
    // platform's wording.
    return DateUtils.getRelativeTimeSpanString(msg.getTime(), now.getTime(), DateUtils.SECOND_IN_MILLIS)
        .toString();
  }

  public static boolean isSameDay(Day pDay1, Day pDay2) {
    // Both parts are needed: day of year alone would match the same date in different years.
    return pDay1.getDayOfYear().equals(pDay2.getDayOfYear()) && pDay1.getYear().equals(pDay2.getYear());
  }

  public static boolean isBeforeDay(Day pDay, Day pOtherDay) {
    return pDay.getTime().isBefore(pOtherDay.getTime());
  }

  public static String formatDuration(long pTime) {
    Logger.debug("DateHelper","millisecondsToString() called with: pTime = [" + pTime + "]");
    // The remainders cascade. For example, 3,725,000 ms gives hr 1, rem 125,000, min 2, then rem
    // 5,000 and sec 5.
    long hr = pTime / (1000 * 60 * 60);
    long rem = pTime - (hr * 1000 * 60 * 60);
    long min = (rem > 0 ? rem / 60000 : 0);
    long sec = (rem -= (60000 * (min > 0 ? min : 0))) > 0 ? rem / 1000 : 0;
    StringBuilder sb = new StringBuilder("");

    // formatNumber returns an empty string for zero, so zero hours, minutes or seconds are left
    // out of the text entirely.
    final String movieHoursText = formatNumber(hr);
    if (TextUtilsFrame.isNotEmpty(movieHoursText)) {
      sb.append(ResourceHelper.getQuantityString(R.plurals.hours, (int) hr, movieHoursText))
          .append(" ");
    }

    final String movieMinuteText = formatNumber(min);
    if (TextUtilsFrame.isNotEmpty(movieMinuteText)) {
      sb.append(ResourceHelper.getQuantityString(R.plurals.minutes, (int) min,
          movieMinuteText)).append(" ");
    }

    final String movieSecondText = formatNumber(sec);
    if (TextUtilsFrame.isNotEmpty(movieSecondText)) {
      sb.append(ResourceHelper.getQuantityString(R.plurals.seconds, (int) sec, movieSecondText));
    }

    return sb.toString();
  }

  private static String formatNumber(long pNumber) {
    return formatNumberPadded(pNumber, false);
  }

  private static String formatNumberPadded(long pNumber, boolean pPadLeading) {
    // With pPadLeading false, which is how formatNumber calls it, positive numbers come back as
    // plain digits; zero or negative numbers give an empty string.
    if (pNumber > 0) {
      return pPadLeading ? pNumber > 10 ? String.valueOf(pNumber) : String.valueOf(0) + pNumber
          : String.valueOf(pNumber);
    } else {
      return "";
    }
  }
}
