/*
 * Result codes checked against a wallet response's errno, where 0 marks success.
 */
package com.didi.payment.wallet.china.wallet_old.constants;

public class WalletConstants {
    public static class ResultCode {
        public final static int SUCCESS      = 0;
        public final static int ERROR_101    = 101;
        public final static int ERROR_10006  = 10006;
    }
}
