/*
 * Groups shared constants in nested interfaces: four UTM and channel parameter keys and two status
 * codes.
 */
package com.didi.pay;

public interface PayConstants {

    interface UtmParams {
        String UTM_SOURCE = "didipayUtmSource";

        String UTM_MEDIUM = "didipayUtmMedium";

        String UTM_CAMPAIGN = "didipayUtmCampaign";

        String CHANNEL_ID = "didipayChannelId";
    }

    interface StatusCodes {
        int CODE_7 = 7;
        int CODE_8 = 8;
    }
}
