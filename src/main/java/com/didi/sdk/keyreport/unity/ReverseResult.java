package com.didi.sdk.keyreport.unity;

import java.util.List;

/**
 * Reply of /reversegeotop: the places at a point, best first.
 */
public class ReverseResult {
    public List<Place> result;

    public static class Place {
        public String address;
        public String displayName;
        public String uid;
    }
}
