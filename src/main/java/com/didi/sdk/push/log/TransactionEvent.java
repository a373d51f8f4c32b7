/*
 * Defines an immutable log event for one push transaction, built field by field through a fluent
 * builder and flattened by toMap into a string-keyed map. Every field left unset on the builder
 * stays at its default of 0.
 */
package com.didi.sdk.push.log;

import java.util.HashMap;
import java.util.Map;

public class TransactionEvent extends LogEvent {
    /**
     * Each setter returns the same builder so calls can be chained, and build copies the current
     * values into a new event. The builder can be reused afterwards.
     */
    public static final class Builder {
        private long seqId;

        private int msgType;

        private long up;

        private long down;

        private long time;

        private int tls;

        public Builder seqId(long seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder up(long up) {
            this.up = up;
            return this;
        }

        public Builder down(long down) {
            this.down = down;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }

        public Builder tls(int tls) {
            this.tls = tls;
            return this;
        }

        public TransactionEvent build() {
            return new TransactionEvent(this);
        }
    }

    private long seqId;

    private int msgType;

    private long up;

    private long down;

    private long time;

    private int tls;

    public TransactionEvent(Builder builder) {
        seqId = builder.seqId;
        msgType = builder.msgType;
        up = builder.up;
        down = builder.down;
        time = builder.time;
        tls = builder.tls;
    }

    public long getSeqId() {
        return seqId;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getUp() {
        return up;
    }

    public long getDown() {
        return down;
    }

    public long getTime() {
        return time;
    }

    public int getTls() {
        return tls;
    }

    /**
     * Builds a new HashMap on every call, boxing the numbers into Long and Integer. msgType is
     * stored under "type" rather than its field name. For example, seqId(7).msgType(2).build()
     * yields seqid=7, type=2, and up, down, time and tls all 0.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> info = new HashMap<>();

        info.put("seqid", seqId);
        info.put("up", up);
        info.put("down", down);
        info.put("time", time);
        info.put("type", msgType);
        info.put("tls", tls);

        return info;
    }
}
