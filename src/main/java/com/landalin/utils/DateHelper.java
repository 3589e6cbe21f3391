package com.landalin.utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateHelper {

    /** The event that the countdown advertises: Christmas, December 25. */
    public static final int CHRISTMAS = 1;

    /** The start of the next Christmas to come, in local time. */
    public static Calendar getEventDate(int event) {
        if (event != CHRISTMAS) {
            throw new IllegalArgumentException("Unknown event " + event);
        }
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(now.get(Calendar.YEAR), Calendar.DECEMBER, 25);
        if (!date.after(now)) {
            date.add(Calendar.YEAR, 1);
        }
        return date;
    }

    /** Whole days, hours and minutes from now to the date. */
    public static MyDate getDays(Calendar date) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(
                Math.max(0, date.getTimeInMillis() - System.currentTimeMillis()));
        return new MyDate(Long.toString(minutes / (24 * 60)), Long.toString(minutes / 60 % 24),
                Long.toString(minutes % 60));
    }
}
