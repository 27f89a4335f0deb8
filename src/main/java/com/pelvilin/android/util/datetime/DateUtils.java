package com.pelvilin.android.util.datetime;

import com.pelvilin.android.util.guava.Strings;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import timber.log.Timber;

/**
 * Dates from the server are ISO-8601 strings, e.g. "2017-01-01T10:00:00.000Z". Printing uses the
 * zone given by the caller, or else the patient's zone set through setTimeZone.
 */
public final class DateUtils {

    private static DateTimeZone timeZone = DateTimeZone.getDefault();

    private DateUtils() {
    }

    /**
     * A null, empty or unknown id falls back to the device zone.
     */
    public static void setTimeZone(String timeZoneId) {
        timeZone = toZone(timeZoneId, DateTimeZone.getDefault());
    }

    /**
     * @return the parsed date, or null for a null or empty string
     */
    public static DateTime parseFullDate(String date) {
        if (Strings.isNullOrEmpty(date)) {
            return null;
        }
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(date);
    }

    public static String print(DateTime dateTime, String pattern) {
        return DateTimeFormat.forPattern(pattern).withZone(timeZone).print(dateTime);
    }

    public static String print(DateTime dateTime, String pattern, String timeZoneId) {
        return DateTimeFormat.forPattern(pattern).withZone(toZone(timeZoneId, timeZone)).print(dateTime);
    }

    public static String print(DateTime dateTime, String pattern, String timeZoneId, String fallbackIfNull) {
        return dateTime == null ? fallbackIfNull : print(dateTime, pattern, timeZoneId);
    }

    /**
     * A two-digit card year is put in the current century, so 25 gives 2025; a full year is kept.
     */
    public static int normalizeYear(Integer year) {
        if (year < 100) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            return currentYear - currentYear % 100 + year;
        }
        return year;
    }

    private static DateTimeZone toZone(String timeZoneId, DateTimeZone fallback) {
        if (Strings.isNullOrEmpty(timeZoneId)) {
            return fallback;
        }
        try {
            return DateTimeZone.forID(timeZoneId);
        } catch (IllegalArgumentException e) {
            Timber.w("Unknown time zone %s", timeZoneId);
            return fallback;
        }
    }
}
