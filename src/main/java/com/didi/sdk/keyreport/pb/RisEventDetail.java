/*
 * Immutable Wire protobuf message for a detail record with a required id, type, title and brief
 * plus two repeated string lists. The public constructor stores its list arguments through
 * immutableCopyOf. Builder collects values with chainable setters, and its build checks the four
 * required fields before calling the private constructor. Builder(message) seeds a builder from an
 * existing instance so it can be edited and rebuilt. equals compares all six fields, and hashCode
 * caches its result in the inherited hashCode field.
 */
package com.didi.sdk.keyreport.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RisEventDetail extends Message {

    public static final Long DEFAULT_RISE_ID = Long.valueOf(0L);
    public static final Integer DEFAULT_RISE_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_RISE_TITLE = "";
    public static final String DEFAULT_RISE_BRIEF = "";
    /**
     * Empty-list defaults for the two repeated fields, matching an unset repeated field on the
     * wire.
     */
    public static final List<String> DEFAULT_RISE_TAG = Collections.emptyList();
    public static final List<String> DEFAULT_RISE_PIC_URL = Collections.emptyList();

    /**
     * UINT64 is carried in a signed Long, so ids above Long.MAX_VALUE show up as negative numbers.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long rise_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer rise_type;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String rise_title;

    @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String rise_brief;

    @ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> rise_tag;

    @ProtoField(tag = 6, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> rise_pic_url;

    public RisEventDetail(Long rise_id, Integer rise_type, String rise_title, String rise_brief, List<String> rise_tag, List<String> rise_pic_url) {
        this.rise_id = rise_id;
        this.rise_type = rise_type;
        this.rise_title = rise_title;
        this.rise_brief = rise_brief;
        // Lists are stored through Message.immutableCopyOf, which Wire uses to keep repeated
        // fields read-only on the message.
        this.rise_tag = immutableCopyOf(rise_tag);
        this.rise_pic_url = immutableCopyOf(rise_pic_url);
    }

    private RisEventDetail(Builder builder) {
        this(builder.rise_id, builder.rise_type, builder.rise_title, builder.rise_brief, builder.rise_tag, builder.rise_pic_url);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RisEventDetail)) return false;
        RisEventDetail o = (RisEventDetail) other;
        return equals(rise_id, o.rise_id)
                && equals(rise_type, o.rise_type)
                && equals(rise_title, o.rise_title)
                && equals(rise_brief, o.rise_brief)
                && equals(rise_tag, o.rise_tag)
                && equals(rise_pic_url, o.rise_pic_url);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // 0 marks the hash as not yet computed; a record whose hash comes out as 0 is recomputed
        // on each call.
        if (result == 0) {
            result = rise_id != null ? rise_id.hashCode() : 0;
            result = result * 37 + (rise_type != null ? rise_type.hashCode() : 0);
            result = result * 37 + (rise_title != null ? rise_title.hashCode() : 0);
            result = result * 37 + (rise_brief != null ? rise_brief.hashCode() : 0);
            // Null lists contribute 1 rather than the 0 used for null scalars, the same as an
            // empty list's List.hashCode, so null and empty lists hash alike. Example: id 5, other
            // scalars null, both lists null: 5, 185, 6845, 253265, then 9370806, then 346719823.
            result = result * 37 + (rise_tag != null ? rise_tag.hashCode() : 1);
            result = result * 37 + (rise_pic_url != null ? rise_pic_url.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RisEventDetail> {

        public Long rise_id;
        public Integer rise_type;
        public String rise_title;
        public String rise_brief;
        public List<String> rise_tag;
        public List<String> rise_pic_url;

        public Builder() {
        }

        public Builder(RisEventDetail message) {
            super(message);
            if (message == null) return;
            this.rise_id = message.rise_id;
            this.rise_type = message.rise_type;
            this.rise_title = message.rise_title;
            this.rise_brief = message.rise_brief;
            // Lists are taken through Message.copyOf rather than shared directly, since the
            // message's own lists are read-only.
            this.rise_tag = RisEventDetail.copyOf(message.rise_tag);
            this.rise_pic_url = RisEventDetail.copyOf(message.rise_pic_url);
        }

        public Builder rise_id(Long rise_id) {
            this.rise_id = rise_id;
            return this;
        }

        public Builder rise_type(Integer rise_type) {
            this.rise_type = rise_type;
            return this;
        }

        public Builder rise_title(String rise_title) {
            this.rise_title = rise_title;
            return this;
        }

        public Builder rise_brief(String rise_brief) {
            this.rise_brief = rise_brief;
            return this;
        }

        public Builder rise_tag(List<String> rise_tag) {
            // The list passes through Message.checkForNulls, which in Wire rejects a list holding
            // null elements before it is stored.
            this.rise_tag = checkForNulls(rise_tag);
            return this;
        }

        public Builder rise_pic_url(List<String> rise_pic_url) {
            this.rise_pic_url = checkForNulls(rise_pic_url);
            return this;
        }

        @Override
        public RisEventDetail build() {
            // checkRequiredFields covers the four REQUIRED fields; the two repeated lists may be
            // left unset.
            checkRequiredFields();
            return new RisEventDetail(this);
        }
    }

    @Override
    public String toString() {
        return "RisEventDetail{"
                + "rise_id=" + rise_id
                + ", rise_type=" + rise_type
                + ", rise_title='" + rise_title + '\''
                + ", rise_brief='" + rise_brief + '\''
                + ", rise_tag=" + rise_tag
                + ", rise_pic_url=" + rise_pic_url
                + '}';
    }
}
