// Stands in for the platform foundation SDK's event tracking service.
package com.didi.ph.foundation.service.tracker;

import java.util.Map;

public interface TrackerService {

    void trackEvent(String eventId, Map<String, Object> properties);

    void trackError(String eventId, Throwable error);

    void trackError(String eventId, String errType, String errMsg, String exceptionMsg, String exceptionId,
            Map<String, Object> extraInfo);
}
