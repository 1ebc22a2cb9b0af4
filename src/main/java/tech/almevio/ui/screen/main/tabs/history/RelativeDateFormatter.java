/*
 * Builds a group heading for a timestamped record from the current time and the preceding record's
 * time. It returns null when both records fall in the same group, so no heading is needed. The
 * checks run from the finest group to the coarsest: age in hours, yesterday, weekday within six
 * days, day within a month, day within a year by month change, and day with year beyond that.
 */
package tech.almevio.ui.screen.main.tabs.history;

import android.content.res.Resources;

import java.util.Calendar;

import tech.almevio.R;
import tech.almevio.ui.util.DateTimeUtils;

class RelativeDateFormatter {

    private final Resources resources;

    RelativeDateFormatter(Resources resources) {
        this.resources = resources;
    }

    String formatRelativeDate(long currTime, long timeInMillis, long prevTimeInMillis) {
        final long MILLIS_IN_HOUR = 60 * 60 * 1000;                     // 1 h  =  3600000 ms
        final long MILLIS_IN_23_HOURS = 23 * MILLIS_IN_HOUR;            // 23 h = 82800000 ms
        final long MILLIS_IN_6_DAYS = 6 * 24 * MILLIS_IN_HOUR;          // 6d   = 518400000 ms

        long timeDiff = currTime - timeInMillis;

        // Records under 23 hours old, or from today, are grouped by whole hours of age. For example, at 10:00 a
        // record from 7:30 is 2 h old and a previous one from 6:10 is 3 h old. Since 2 < 3, the
        // label "07:30" is returned.
        if (timeDiff < MILLIS_IN_23_HOURS || !DateTimeUtils.isDifferentDays(timeInMillis, currTime)) {
            // Both ages are measured from the same currTime, so they can be compared directly.
            long prevTimeDiff = currTime - prevTimeInMillis;
            long hours = timeDiff / MILLIS_IN_HOUR;
            long prevHours = prevTimeDiff / MILLIS_IN_HOUR;
            // A heading appears only when the record is in a younger whole-hour bucket than the
            // previous one; equal buckets give null.
            if (hours < prevHours) {
                return DateTimeUtils.formatTime("HH:mm", timeInMillis);
            } else {
                return null;
            }
        }

        Calendar recordCalendar = Calendar.getInstance();
        recordCalendar.setTimeInMillis(timeInMillis);

        Calendar prevCalendar = Calendar.getInstance();
        prevCalendar.setTimeInMillis(prevTimeInMillis);

        // This finds the start of yesterday: back one day, then subtract the hours, minutes and
        // seconds. Milliseconds are left, so 10:15:30.250 gives yesterday at 00:00:00.250.
        Calendar fromYesterdayCalendar = Calendar.getInstance();
        fromYesterdayCalendar.setTimeInMillis(currTime);
        fromYesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
        fromYesterdayCalendar.add(Calendar.HOUR_OF_DAY, -fromYesterdayCalendar.get(Calendar.HOUR_OF_DAY));
        fromYesterdayCalendar.add(Calendar.MINUTE, -fromYesterdayCalendar.get(Calendar.MINUTE));
        fromYesterdayCalendar.add(Calendar.SECOND, -fromYesterdayCalendar.get(Calendar.SECOND));

        if (recordCalendar.after(fromYesterdayCalendar)) {
            // If the previous record is also from yesterday or later, the heading was already
            // given and null is returned.
            return prevCalendar.after(fromYesterdayCalendar) ? null : resources.getString(R.string.yesterday);
        } else if (timeDiff < MILLIS_IN_6_DAYS) {
            return DateTimeUtils.isDifferentDays(timeInMillis, prevTimeInMillis) ? DateTimeUtils.formatTime("EEEE", timeInMillis) : null;
        }

        // The bound is one month back plus one day, so a current time on the 15th gives the 16th
        // of the previous month.
        Calendar fromLastMonthCalendar = Calendar.getInstance();
        fromLastMonthCalendar.setTimeInMillis(currTime);
        fromLastMonthCalendar.add(Calendar.MONTH, -1);
        fromLastMonthCalendar.add(Calendar.DAY_OF_YEAR, 1);
        if (recordCalendar.after(fromLastMonthCalendar)) {
            return DateTimeUtils.isDifferentDays(timeInMillis, prevTimeInMillis) ? DateTimeUtils.formatTime("d MMMM", timeInMillis) : null;
        }

        // The bound is one year back plus one day. Within it, a heading appears only when the
        // month changes from the previous record.
        Calendar fromLastYearCalendar = Calendar.getInstance();
        fromLastYearCalendar.setTimeInMillis(currTime);
        fromLastYearCalendar.add(Calendar.YEAR, -1);
        fromLastYearCalendar.add(Calendar.DAY_OF_YEAR, 1);
        if (recordCalendar.after(fromLastYearCalendar)) {
            return DateTimeUtils.isDifferentMonths(timeInMillis, prevTimeInMillis) ? DateTimeUtils.formatTime("d MMMM", timeInMillis) : null;
        }

        // Records older than about a year add the year to the label, and again appear only on a
        // month change.
        return (DateTimeUtils.isDifferentMonths(timeInMillis, prevTimeInMillis) ? DateTimeUtils.formatTime("d MMMM yyyy", timeInMillis) : null);
    }

}
