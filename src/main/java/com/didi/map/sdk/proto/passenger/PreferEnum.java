/*
 * Wire message describing one selectable route preference with five optional fields. The public
 * constructor stores them as given. Builder fills them through chained setters, and build() goes
 * through the private constructor before registering the builder. equals and the cached hashCode
 * cover all five fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One route preference the passenger can pick: its type, name, whether it is the current one, and
 * the icons shown for it picked and not picked.
 */
public final class PreferEnum extends Message {

    /**
     * A plain INT32 rather than a ProtoEnum field, so any integer is decoded without being mapped
     * to an enum constant.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String name;

    /**
     * Boxed Boolean, so it has three states: true, false and null when unset. Unboxing it without
     * a null check throws.
     */
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean isSelected;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String selectedURL;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String defaultURL;

    public PreferEnum(Integer type, String name, Boolean isSelected, String selectedURL, String defaultURL) {
        this.type = type;
        this.name = name;
        this.isSelected = isSelected;
        this.selectedURL = selectedURL;
        this.defaultURL = defaultURL;
    }

    private PreferEnum(Builder builder) {
        this(builder.type, builder.name, builder.isSelected, builder.selectedURL, builder.defaultURL);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PreferEnum)) return false;
        PreferEnum o = (PreferEnum) other;
        return equals(type, o.type) && equals(name, o.name) && equals(isSelected, o.isSelected)
                && equals(selectedURL, o.selectedURL) && equals(defaultURL, o.defaultURL);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping isSelected
            // changes the hash. Example: only isSelected = true set gives 1231 * 37 * 37 =
            // 1685239.
            result = result * 37 + (isSelected != null ? isSelected.hashCode() : 0);
            result = result * 37 + (selectedURL != null ? selectedURL.hashCode() : 0);
            result = result * 37 + (defaultURL != null ? defaultURL.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PreferEnum> {

        public Integer type;
        public String name;
        public Boolean isSelected;
        public String selectedURL;
        public String defaultURL;

        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise each of the five fields is assigned by
         * reference.
         */
        public Builder(PreferEnum message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.name = message.name;
            this.isSelected = message.isSelected;
            this.selectedURL = message.selectedURL;
            this.defaultURL = message.defaultURL;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder isSelected(Boolean isSelected) {
            this.isSelected = isSelected;
            return this;
        }

        public Builder selectedURL(String selectedURL) {
            this.selectedURL = selectedURL;
            return this;
        }

        public Builder defaultURL(String defaultURL) {
            this.defaultURL = defaultURL;
            return this;
        }

        @Override
        public PreferEnum build() {
            return new PreferEnum(this);
        }
    }
}
