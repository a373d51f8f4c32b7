package com.didi.sdk.safety;

/** The current trip's data that the host provides (service-provider): its product line. */
public interface SafetyTripCityIdData {
    int getProductId();
}
