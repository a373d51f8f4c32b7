package com.sdk.address.address;

import java.io.Serializable;

/**
 * How an address page looks when opened: the animations it enters and leaves with, and its
 * background colour.
 */
public class DidiAddressTheme implements Serializable {
    public int enterPageAnim;
    public int exitPageAnim;
    public int defaultBackgroundColor;
}
