package com.didi.map.flow.component.departure;

/**
 * What the departure pin asks its page for when it fetches a departure: the passenger, the
 * departure time and which of its features are on.
 */
public interface DepartureParamProvider {
    String getToken();

    String getUid();

    String getPhone();

    long getDepartureTime();

    boolean isDepartureEnabled();

    boolean isRecommendEnabled();
}
