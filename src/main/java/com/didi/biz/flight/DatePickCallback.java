package com.didi.biz.flight;

/** The flight page's host: the date picked on the information step opens the flight list. */
public interface DatePickCallback {
    void showFlightPick(Long date);
}
