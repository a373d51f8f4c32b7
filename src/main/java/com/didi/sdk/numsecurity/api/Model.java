package com.didi.sdk.numsecurity.api;

import com.didi.sdk.numsecurity.utils.NsConstant;

import java.util.Map;

/** The number-security data the SDK is handed and keeps: an order's binding, a call and the SDK's set-up. */
public final class Model {

    private Model() {
    }

    /** A virtual-number binding as the server gives it (bindStr in JSON): status 0 to query, 1 bound, 2 unbound. */
    public static class BindData {
        public int status;
        public String tel;
        public String encodeData;
        public int surplusCnt;
        public String callTel;

        public BindData() {
        }

        public BindData(int status, String tel, String encodeData, int surplusCnt, String callTel) {
            this.status = status;
            this.tel = tel;
            this.encodeData = encodeData;
            this.surplusCnt = surplusCnt;
            this.callTel = callTel;
        }
    }

    /** An order's binding as the business hands it in (bindStr) and as parsed (bindData). */
    public static class NsBindData {
        public String oid;
        public String bindStr;
        public BindData bindData;
        public Map<String, Object> omegaMap;
    }

    /** A call to make for an order. */
    public static class NsCall {
        public String oriderId;
        public String callerMobileNum;
    }

    /** Who uses the SDK. */
    public static class NumSecurityParams {
        public NsConstant.RoleIdentity roleIdentity;
    }
}
