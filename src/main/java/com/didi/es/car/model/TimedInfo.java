/*
 * Public-field holder for a status code, a text, a timestamp and a count, with no logic.
 */
package com.didi.es.car.model;

public class TimedInfo {
    public int status;
    public String text;
    public long timestamp;
    public int  count;
}
