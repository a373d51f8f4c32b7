package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The phone's safety check on the V3 dashboard. type 0 lists the checks, type 1 shows the one
 * problem found in detail; safetyCheckStatus above 1 means a danger was found.
 */
public class SafetyDiCheckResult implements Serializable {

    public int type;

    public int safetyCheckStatus;

    /**
     * The result text; "{...}" is drawn larger.
     */
    public String checkResult;

    public String checkProcessing;

    public String loadingMv;

    public String hasSafetyDangerMv;

    public String noSafetyDangerMv;

    public String buttonLink;

    public String buttonName;

    public List<SafetyDiCheck> safetyDiCheck;

    public SafetyDiCheckDetail safetyDiCheckDetail;

    public int getType() {
        return type;
    }

    public int getSafetyCheckStatus() {
        return safetyCheckStatus;
    }

    public List<SafetyDiCheck> getSafetyDiCheck() {
        return safetyDiCheck;
    }

    public SafetyDiCheckDetail getSafetyDiCheckDetail() {
        return safetyDiCheckDetail;
    }

    /**
     * One check; checkStatus 1 passed.
     */
    public static class SafetyDiCheck implements Serializable {
        public String title;
        public int checkStatus;

        public String getTitle() {
            return title;
        }
    }

    /**
     * The problem found: what it is, the setting to change and why.
     */
    public static class SafetyDiCheckDetail implements Serializable {
        public String title;
        public String settings;
        public String mean;
    }
}
