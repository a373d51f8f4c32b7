/*
 * Holds the pre-trip news block: a heading and a list of Items.
 */
package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The safety news shown before the trip.
 */
public class NewsCard implements Serializable {

    public String title;

    public List<Items> items;

    /**
     * One news entry with its id, title, image, feed name and link.
     */
    public static class Items implements Serializable {
        public int id;
        public String title;
        public String image;
        public String feedName;
        public String link;
    }
}
