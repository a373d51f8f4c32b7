// Stand-in for the self-driving navigation SDK's provider of the host's address-service identity
// (product, access key, requester and caller) and the user's city.
package com.didi.nav.driving.sdk.base.spi;

import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.LocationHelper;

public final class SelfDrivingProvider {

    private static final BaseProvider BASE = new BaseProvider();

    private SelfDrivingProvider() {
    }

    public static BaseProvider getBaseProvider() {
        return BASE;
    }

    public static class BaseProvider {
        public int productId() {
            return AddressWrapper.PRODUCT_ID;
        }

        public String accKey() {
            return AddressWrapper.ACC_KEY;
        }

        public String requesterType() {
            return AddressWrapper.REQUESTER_TYPE;
        }

        public String callerId() {
            return "dolphin";
        }

        /** The city of the user's current address; -1 without one. */
        public int cityId() {
            try {
                return Integer.parseInt(LocationHelper.getCityId());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        public String cityName() {
            return LocationHelper.getCityName();
        }
    }
}
