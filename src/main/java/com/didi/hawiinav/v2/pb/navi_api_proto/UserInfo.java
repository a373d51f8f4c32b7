/*
 * Immutable Wire protobuf message holding a ticket, a user id, a phone and a plate number as
 * strings at tags 1 to 4. Callers use the constructor directly or fill a Builder field by field;
 * build checks that the required ticket is set before copying every builder field into a new
 * instance. equals compares all four fields, with null counting as a value. hashCode folds them in
 * declaration order and caches the result.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserInfo extends Message {

    /**
     * The constructor never applies these defaults, so an unset field is null rather than the
     * empty string.
     */
    public static final String DEFAULT_TICKET = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_PLATENUMBER = "";

    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 1)
    public final String ticket;

    @ProtoField(type = Message.Datatype.STRING, tag = 2)
    public final String userId;

    @ProtoField(type = Message.Datatype.STRING, tag = 3)
    public final String phone;

    @ProtoField(type = Message.Datatype.STRING, tag = 4)
    public final String plateNumber;

    public UserInfo(String ticket, String userId, String phone, String plateNumber) {
        this.ticket = ticket;
        this.userId = userId;
        this.phone = phone;
        this.plateNumber = plateNumber;
    }

    private UserInfo(Builder builder) {
        this(builder.ticket, builder.userId, builder.phone, builder.plateNumber);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserInfo)) return false;
        UserInfo o = (UserInfo) other;
        return equals(ticket, o.ticket)
                && equals(userId, o.userId)
                && equals(phone, o.phone)
                && equals(plateNumber, o.plateNumber);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Field order matters because each step multiplies by 37. Example: ticket "a" (97)
            // with the other fields null gives 97*37*37*37 = 4913341. Swapping values between
            // userId and phone changes the hash even though the set of values is the same.
            result = ticket != null ? ticket.hashCode() : 0;
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (plateNumber != null ? plateNumber.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UserInfo> {

        public String ticket;

        public String userId;

        public String phone;

        public String plateNumber;

        public Builder() {
        }

        public Builder(UserInfo message) {
            super(message);
            // A null source leaves an empty builder, so ticket must then be set before build
            // succeeds.
            if (message == null) return;
            this.ticket = message.ticket;
            this.userId = message.userId;
            this.phone = message.phone;
            this.plateNumber = message.plateNumber;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder plateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
            return this;
        }

        @Override
        public UserInfo build() {
            // Only ticket is REQUIRED, so this check fails while it is null; the other three
            // fields may stay null.
            checkRequiredFields();
            return new UserInfo(this);
        }
    }
}
