package com.didi.sdk.safety;

/** The current trip's data that the host provides (service-provider): its product line and the city it runs in. */
public interface SafetyTripCityIdData {
    int getProductId();

    String getTripCityId();
}
