/*
 * Holds one public, non-final static id string that any code can read or reassign.
 */
package com.didi.payment.wallet.china.wallet_old.config;

public class ToneConfig {
    public static String toneId = "tone_p_x_pc_wl_sw";
}
