package com.didi.sdk.safety.onealarm;

import android.text.TextUtils;

import com.didi.sdk.safety.onealarm.record.RecordConfig;

import java.util.List;

/** The alarm page's emergency info: the police number, the trip's driver and place, tips, SMS and recording settings. */
public class SafetyOneAlarmEmgInfoResponse {
    public int errno;
    public String errmsg;
    public SafetyOneAlarmEmgInfoResponseResult result;

    public static class SafetyOneAlarmEmgInfoResponseResult {
        public String callPolice;
        public String introduceLink;
        public String driverName;
        public String daijiaDriverName;
        public String driverInfo;
        public String addrInfo;
        public boolean isHistoryOrder;
        public String alarmActionTitle;
        public List<AlarmAction> alarmAction;
        public RecordConfig.RecordInfo recordInfo;
        public CallCarInfo callCarInfo;
        public int smsSupport;
        public String alarmSms;
        public String[] alarmPhoneList;
        public SmsOption[] alarmSmsOptions;
        public int alarmPageId;

        /** True when the trip's driver or place is known. */
        public boolean isAvailble() {
            return isDriverAvailble() || isStringAvailble(addrInfo);
        }

        public boolean isDriverAvailble() {
            return isStringAvailble(driverInfo);
        }

        /** "null" counts as empty, as null and "" do. */
        public boolean isStringAvailble(String value) {
            return !TextUtils.isEmpty(value) && !"null".equals(value);
        }

        /** The SMS alarm is offered when the server supports it and there are numbers to send to. */
        public boolean isSmsSupport() {
            return smsSupport == 1 && alarmPhoneList != null && alarmPhoneList.length > 0;
        }
    }
}
