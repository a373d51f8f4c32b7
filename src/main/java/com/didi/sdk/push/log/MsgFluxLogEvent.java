/*
 * Log event for message traffic that records a message type, a direction code and an amount.
 * Values are set on the Builder and copied into the event once by the constructor. toMap sends
 * them under the keys type, direction and flux.
 */
package com.didi.sdk.push.log;

import java.util.HashMap;
import java.util.Map;

public class MsgFluxLogEvent extends LogEvent {

    private int msgType;

    private int fluxType;

    private long flux;


    public MsgFluxLogEvent(Builder builder) {
        this.flux = builder.flux;
        this.fluxType = builder.fluxType;
        this.msgType = builder.msgType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", msgType);
        // The field fluxType is sent under the key direction, not under its own name.
        param.put("direction", fluxType);
        param.put("flux", flux);
        return param;
    }

    /**
     * Fields not set before build() stay 0, so an unconfigured builder yields an event whose three
     * values are all zero.
     */
    public static class Builder implements LogEvent.Builder<MsgFluxLogEvent> {

        private int msgType;

        private int fluxType;

        private long flux;

        public Builder() {

        }

        public Builder msgType(int type) {
            this.msgType = type;
            return this;
        }

        public Builder fluxType(int type) {
            this.fluxType = type;
            return this;
        }

        public Builder flux(long flux) {
            this.flux = flux;
            return this;
        }

        @Override
        public MsgFluxLogEvent build() {
            return new MsgFluxLogEvent(this);
        }
    }
}
