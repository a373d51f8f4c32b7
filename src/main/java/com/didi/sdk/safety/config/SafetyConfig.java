/*
 * Holds one process-wide settings object that other code reads through getInstance: callbacks for
 * the alarm screen lifecycle and for recording status, a UI flag, and the request endpoints with
 * extra parameters. The instance is built eagerly when the class loads, and the private
 * constructor keeps it the only one. Each setter replaces the whole held object, while the getters
 * hand out the held object itself, so callers can also change its public fields in place.
 */
package com.didi.sdk.safety.config;

import java.util.HashMap;
import java.util.Map;

public class SafetyConfig {

    private OnAlarmAction alarmAction;
    private RecordStatusChangeCallback recordStatusChangeCallback;

    private UIConfig uiConfig = new UIConfig();

    private RequestConfig requestConfig = new RequestConfig();

    /**
     * Created during class initialisation, so getInstance needs no locking and every caller sees
     * this same object.
     */
    private static final SafetyConfig INSTANCE = new SafetyConfig();

    public static SafetyConfig getInstance() {
        return INSTANCE;
    }

    private SafetyConfig() {
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setUIConfig(UIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public UIConfig getUIConfig() {
        return uiConfig;
    }

    /**
     * Both callbacks stay null until a setter is called, so readers of getAlarmAction and
     * getRecordStatusChangeCallback must handle null.
     */
    public void setAlarmAction(OnAlarmAction alarmAction) {
        this.alarmAction = alarmAction;
    }

    public OnAlarmAction getAlarmAction() {
        return alarmAction;
    }

    public void setRecordStatusChangeCallback(RecordStatusChangeCallback recordStatusChangeCallback) {
        this.recordStatusChangeCallback = recordStatusChangeCallback;
    }

    public RecordStatusChangeCallback getRecordStatusChangeCallback() {
        return recordStatusChangeCallback;
    }


    public static class UIConfig {
        public boolean displayAlarmTravel = true;
    }

    public static class RequestConfig {
        /**
         * Fields are public and non-final; these defaults apply until a caller overwrites them or
         * swaps in another RequestConfig.
         */
        public String callAlarmUrl = "https://api.example/safe/emergencyCall";
        public String cancelCallAlarmUrl = "https://api.example/safe/emergencyCall/cancelEmergencyCall";
        public String getAlarmInfoUrl = "https://api.example/safe/getCurEmgInfo";
        public String upgradeEmgCallUrl = "https://api.example/safe/emergencyCall/upgradeEmgCall";
        public String emgCallBackUrl = "https://api.example/safe/alarmCallBack";
        public Map<String, Object> params = new HashMap<>();
    }


    public interface RecordStatusChangeCallback {
        void onStartRecord();

        void onStopRecord();
    }

    public interface OnAlarmAction {
        void onCreate();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }
}
