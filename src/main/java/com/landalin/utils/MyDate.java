package com.landalin.utils;

/**
 * Time left to an event, as the texts that the countdown shows.
 */
public class MyDate {
    public final String days;
    public final String hours;
    public final String minutes;

    public MyDate(String days, String hours, String minutes) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
    }
}
