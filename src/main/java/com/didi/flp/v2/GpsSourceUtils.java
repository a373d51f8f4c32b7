/*
 * Reads numeric source tags from a Location's extras Bundle, falling back to a default when the
 * extras are absent.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Bundle;

public class GpsSourceUtils {
    public static boolean isBtSource(Location loc) {
        if (loc == null || loc.getExtras() == null) {
            return false;
        }
        int src = loc.getExtras().getInt("didi_gps_source", 0);
        // Only the tag values 11 and 12 return true; a missing tag reads as 0.
        return src == 11 || src == 12;
    }

    public static int getGpsSource(Location loc) {
        // loc itself must be non-null here, unlike in the other two helpers.
        if (loc.getExtras() == null) {
            return 0;
        }
        return loc.getExtras().getInt("didi_gps_source", 0);
    }

    public static int getBtLocSource(Location btLoc) {
        if (btLoc == null) {
            return -1;
        }
        Bundle extras = btLoc.getExtras();
        if (extras == null) {
            return -1;
        }
        return extras.getByte("didi_bt_loc_source", (byte) -1);
    }
}
