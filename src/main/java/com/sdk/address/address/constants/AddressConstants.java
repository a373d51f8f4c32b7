/*
 * Holds a single constant, TYPE_NONE, equal to zero.
 */
package com.sdk.address.address.constants;

public class AddressConstants{
    public static final int TYPE_NONE = 0X00;
}
