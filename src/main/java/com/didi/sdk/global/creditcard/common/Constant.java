/*
 * Integer codes for a bank card's type and for its card network, kept as constants in two nested
 * classes so callers compare plain ints; in both groups zero is the NONE value.
 */
package com.didi.sdk.global.creditcard.common;

import com.didi.hotpatch.Hack;

public class Constant {

    public Constant() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    // bincard type
    public static final class CardType {
        /**
         * Type codes run from 0 to 3 and are not bit flags: CREDIT_DEBIT is its own code (1), not
         * CREDIT (3) combined with DEBIT (2).
         */
        public static final int NONE = 0;
        public static final int CREDIT_DEBIT = 1;
        public static final int DEBIT = 2;
        public static final int CREDIT = 3;

        public CardType() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
    // bincard org
    public static final class CardOrg {
        /**
         * Network codes run from 0 to 4 and overlap the CardType values, so an int alone does not
         * say which group it came from.
         */
        public static final int NONE = 0;
        public static final int VISA = 1;
        public static final int MASTER = 2;
        public static final int ELO = 3;
        public static final int AMEX = 4;

        public CardOrg() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
