package com.didi.es.biz.contact.timepicker;

/**
 * A day that the contact date picker offers as its first or last choice: year, month (1 to 12)
 * and day of month.
 */
public class ContactDate {

    public final int year;

    public final int month;

    public final int day;

    public ContactDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
