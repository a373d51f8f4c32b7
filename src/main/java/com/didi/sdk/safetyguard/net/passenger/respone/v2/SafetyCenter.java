package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;

/**
 * The body of the V3 dashboard; firstStart 0 plays the check's loading sequence.
 */
public class SafetyCenter implements Serializable {

    public String title;

    public int firstStart;

    public SafetyDiCheckResult safetyDiCheckResult;

    public SafetyColumn safetyColumn;

    public SafetyTools safetyTools;
}
