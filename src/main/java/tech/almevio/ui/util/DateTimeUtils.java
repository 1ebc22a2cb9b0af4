/*
 * Date and time helpers: formats remaining download time, formats a timestamp with a pattern,
 * compares two timestamps by calendar day or month, and parses server timestamps. Calendars and
 * formatting use the default time zone and locale, except in parseServerDate, which reads the text
 * as GMT.
 */
package tech.almevio.ui.util;

import android.content.Context;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import tech.almevio.R;

public final class DateTimeUtils {

  private DateTimeUtils() {
  }


  public static String formatRemainingTime(final Context context,
      final long timeLeftMillis) {
    // Under one minute gives whole seconds, truncated, e.g. 59,999 ms shows 59; under one hour
    // gives whole minutes, e.g. 150,000 ms shows 2; one hour or more uses a fixed text with no
    // number.
    if (timeLeftMillis < (1000 * 60)) {
      return context
          .getString(R.string.file_download_remaining_time_seconds,
              String.valueOf(timeLeftMillis / 1000));
    } else if (timeLeftMillis < (1000 * (60 * 60))) {
      return context.getString(R.string.file_download_remaining_time_minutes,
          String.valueOf(timeLeftMillis / (1000 * 60)));
    } else {
      return context.getString(R.string.file_download_remaining_time_hours);
    }
  }

  /**
   * format is a SimpleDateFormat pattern; a new formatter is built on each call.
   */
  public static String formatTime(final String format, final long time) {
    final SimpleDateFormat sdf =
        new SimpleDateFormat(format, Locale.getDefault());

    final Calendar calendar = Calendar.getInstance();

    calendar.setTimeInMillis(time);

    return sdf.format(calendar.getTime());
  }

  /**
   * Both timestamps are read in the default time zone, so whether two instants fall on different
   * days depends on that zone; the year is compared too because day-of-year numbers repeat each
   * year.
   */
  public static boolean isDifferentDays(final long time1, final long time2) {
    final Calendar currentCalendar = Calendar.getInstance();

    currentCalendar.setTimeInMillis(time1);

    final Calendar preCalendar = Calendar.getInstance();

    preCalendar.setTimeInMillis(time2);

    return (currentCalendar.get(Calendar.YEAR) != preCalendar.get(Calendar.YEAR)) ||
        (currentCalendar.get(Calendar.DAY_OF_YEAR) != preCalendar.get(Calendar.DAY_OF_YEAR));
  }

  /**
   * The year is compared as well, because month numbers repeat every year.
   */
  public static boolean isDifferentMonths(final long time1, final long time2) {
    final Calendar currentCalendar = Calendar.getInstance();

    currentCalendar.setTimeInMillis(time1);

    final Calendar preCalendar = Calendar.getInstance();

    preCalendar.setTimeInMillis(time2);

    return (currentCalendar.get(Calendar.YEAR) != preCalendar.get(Calendar.YEAR)) ||
        (currentCalendar.get(Calendar.MONTH) != preCalendar.get(Calendar.MONTH));
  }

  /**
   * The pattern has no zone part, so the text is taken as GMT; if parsing fails, the error is
   * logged and the returned calendar still holds the current time.
   */
  public static Calendar parseServerDate(final String date) {
    final Calendar result = Calendar.getInstance();
    final SimpleDateFormat sdf =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

    try {
      result.setTimeInMillis(sdf.parse(date).getTime());
    } catch (final ParseException e) {
      Timber
          .e("Failed to parse date %s from server, result exception is %s", date,
              e.getMessage());
    }

    return result;
  }
}
