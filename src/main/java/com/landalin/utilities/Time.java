package com.landalin.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Time {

    /** The current date and time, for the log. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
