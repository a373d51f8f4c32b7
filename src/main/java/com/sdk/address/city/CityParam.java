package com.sdk.address.city;

import java.io.Serializable;

/**
 * What the city selection page is opened with: its font scale, whether it shows the top city
 * tab, and the request code it answers.
 */
public class CityParam implements Serializable {
    public float fontScale = 1f;
    public boolean isDisplayTopCityTab = true;
    public int requestCode;
}
