package com.elsaren.android.thisisgalway.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Returns {start of today (00:00:00.000), end of the last day of the span (23:59:59.999)}; the
     * span is today and the days - 1 days after it.
     */
    public static Date[] getTimespanDates(int days) {
        // Uses the default time zone and locale.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Date start = calendar.getTime();

        // days = 1 ends today, and days = 7 ends six days after today. days = 0 ends yesterday,
        // before start.
        calendar.add(Calendar.DAY_OF_MONTH, days - 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        final Date end = calendar.getTime();

        return new Date[]{start, end};
    }

}
