/*
 * Shared keys, log tags and messages. navPageKey names the Intent extra and fragment argument that
 * hold the navigation page. namespaceKey is what the activities return as their bundle name.
 * pageNullMessage is the error raised when a fragment has no page argument.
 */
package com.valrelin.hummer.constants;

public class HummerConstants {
    public static final String eventErrorTag = "MFE_HUMMER_EVENT_ERROR";
    public static final String utilTag = "MFE_HUMMER_UTIL";

    public static final String namespaceKey = "mfe_baseutil_namespace";
    public static final String navPageKey = "mfe_navpage";

    public static final String pageNullMessage = "page is null";
}
