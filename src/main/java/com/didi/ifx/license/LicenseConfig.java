/*
 * Final class with no members; it holds no state and cannot be subclassed.
 */
package com.didi.ifx.license;

public final class LicenseConfig
{
}
