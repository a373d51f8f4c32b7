/*
 * Plain mutable holder for a title, two resource ids and an integer style type.
 */
package com.sdk.address.address.confirm.departure;

public class DisplayInfo {
    public String title;
    public int iconResId;
    public int colorResId;
    public int styleType;
}
