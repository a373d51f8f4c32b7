/*
 * Log event for a connection result that holds an error code, a sub code and an optional message.
 * It is built either empty or through the fluent Builder, whose values the constructor copies
 * once.
 */
package com.didi.sdk.push.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ConnEvent extends LogEvent {



    protected int errorCode;

    protected int subCode;

    protected String extraMsg;


    public int getErrorCode() {
        return errorCode;
    }


    public int getSubCode() {
        return subCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public ConnEvent(Builder builder) {
        this.errorCode = builder.errorCode;
        this.subCode = builder.subCode;
        this.extraMsg = builder.extraMsg;
    }

    /**
     * Leaves both codes at 0 and the message null.
     */
    public ConnEvent() {

    }


    /**
     * retCode and subCode are always put, even when they are 0. extraMsg is added only when
     * TextUtils.isEmpty reports it as neither null nor empty.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> param = new HashMap<>();
        param.put("retCode", errorCode);
        param.put("subCode", subCode);
        if (!TextUtils.isEmpty(extraMsg)) {
            param.put("extraMsg", extraMsg);
        }
        return param;
    }


    /**
     * Each setter returns the builder for chaining. Fields that are never set stay 0 or null in
     * the built event.
     */
    public static class Builder implements LogEvent.Builder<ConnEvent> {

        protected int errorCode;
        protected int subCode;
        protected String extraMsg;

        public Builder() {

        }

        public Builder errorCode(int code) {
            this.errorCode = code;
            return this;
        }

        public Builder subCode(int code) {
            this.subCode = code;
            return this;
        }

        public Builder extraMsg (String msg) {
            this.extraMsg = msg;
            return this;
        }

        @Override
        public ConnEvent build() {
            return new ConnEvent(this);
        }
    }
}
