package com.didi.es.fw.router;

import java.util.Map;

/**
 * The app's base service, found through DRouter under the alias "baseService".
 */
public interface BaseServiceKey {

    /** Keeps the passenger's details that a mini program hands over. */
    void updatePassengerInfo(Map<String, String> passengerInfo);
}
