/*
 * Gson-mapped model of one card BIN rule: a list of numeric start and end ranges plus a
 * description, a type code and an org code, with two nested holders of int constants. Gson fills
 * the public fields by their @SerializedName keys, so a Java field can be renamed safely but
 * changing a key stops that value from being parsed.
 */
package com.didi.payment.creditcard.binrule;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardBin implements Serializable {

    /**
     * Ranges this rule covers; with no initializer it stays null when the JSON has no "range" key.
     */
    @SerializedName("range")
    public List<CardRange> range;
    @SerializedName("desc")
    public String desc;
    @SerializedName("type")
    public int type;
    @SerializedName("org")
    public int org;

    public CardBin() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Non-static inner class, so each range instance belongs to an enclosing CardBin; start and
     * end are plain ints read from the "start" and "end" keys.
     */
    public class CardRange {

        @SerializedName("start")
        public int start;
        @SerializedName("end")
        public int end;

        public CardRange() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Holds only int constants for kinds 0 to 3, where 0 is KIND_NONE; it keeps no state.
     */
    public static final class CardBinKind {
        public static final int KIND_NONE = 0;
        public static final int KIND_FIRST = 1;
        public static final int KIND_SECOND = 2;
        public static final int KIND_THIRD = 3;

        public CardBinKind() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Holds only int constants 0 to 11, with each INDEX_n equal to n.
     */
    public static final class CardBinIndex {
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
        public static final int INDEX_6 = 6;
        public static final int INDEX_7 = 7;
        public static final int INDEX_8 = 8;
        public static final int INDEX_9 = 9;
        public static final int INDEX_10 = 10;
        public static final int INDEX_11 = 11;

        public CardBinIndex() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }


}
