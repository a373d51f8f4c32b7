/*
 * Message tying an event id to its nested InterInfo content and InterpretationSite position.
 * Nested messages are held by reference, and equality and hashing recurse into them.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 路线上的一处拥堵讲解：事件 id、讲解内容和位置。
 */
public final class Interpretation extends Message {

    /**
     * Fallback for a null event_id; the constructor stores null as given and does not apply it.
     */
    public static final String DEFAULT_EVENT_ID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String event_id;

    /**
     * Tag-only annotations mark nested message fields, whose type comes from the Java field type.
     */
    @ProtoField(tag = 2)
    public final InterInfo interInfo;

    @ProtoField(tag = 3)
    public final InterpretationSite interpretationSite;

    public Interpretation(String event_id, InterInfo interInfo, InterpretationSite interpretationSite) {
        this.event_id = event_id;
        this.interInfo = interInfo;
        this.interpretationSite = interpretationSite;
    }

    /**
     * Builder values go through the public constructor so both creation paths share one assignment
     * order; setBuilder runs afterwards because this(...) must be the first statement.
     */
    private Interpretation(Builder builder) {
        this(builder.event_id, builder.interInfo, builder.interpretationSite);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Interpretation)) return false;
        Interpretation o = (Interpretation) other;
        // Nested messages compare through their own equals, so two interpretations match only if
        // their InterInfo fields all match as well.
        return equals(event_id, o.event_id)
                && equals(interInfo, o.interInfo)
                && equals(interpretationSite, o.interpretationSite);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Nested hashes come from each message's own hashCode. For example, event_id null and
            // both nested messages null gives 0, which is recomputed on every call.
            result = (event_id != null ? event_id.hashCode() : 0);
            result = result * 37 + (interInfo != null ? interInfo.hashCode() : 0);
            result = result * 37 + (interpretationSite != null ? interpretationSite.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Interpretation> {

        public String event_id;
        public InterInfo interInfo;
        public InterpretationSite interpretationSite;

        public Builder() {
        }

        public Builder(Interpretation message) {
            super(message);
            if (message == null) return;
            this.event_id = message.event_id;
            this.interInfo = message.interInfo;
            this.interpretationSite = message.interpretationSite;
        }

        public Builder event_id(String event_id) {
            this.event_id = event_id;
            return this;
        }

        public Builder interInfo(InterInfo interInfo) {
            this.interInfo = interInfo;
            return this;
        }

        public Builder interpretationSite(InterpretationSite interpretationSite) {
            this.interpretationSite = interpretationSite;
            return this;
        }

        @Override
        public Interpretation build() {
            return new Interpretation(this);
        }
    }
}
