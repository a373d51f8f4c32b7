/*
 * Holds an order-change notice with its display text as an immutable Wire protobuf message of
 * twelve tagged fields. Instances come either from the public constructor, which stores every
 * argument as given, or from Builder, whose build() first rejects a missing required field and
 * then goes through the private constructor. equals and hashCode both walk all twelve fields in
 * tag order. hashCode keeps its result in the inherited hashCode field so that later calls skip
 * the work.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * 全局Push参数 通知订单情况有变化 带文案提示
 */
public final class BeatlesOrderDataChangedTipReq extends Message {

    /**
     * Defaults for the string fields. Neither constructor substitutes them, so an unset field
     * stays null and a reader that wants the default must apply it itself.
     */
    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_CHANGE_TEXT = "";
    public static final String DEFAULT_LIST_TEXT = "";
    public static final String DEFAULT_EXTRA_TEXT = "";
    public static final String DEFAULT_MSG_ID = "";

    /**
     * Defaults for the UINT32 fields, which are held as signed Integer. A uint32 above 2147483647
     * therefore appears negative in Java: 3000000000 reads as -1294967296.
     */
    public static final Integer DEFAULT_USER_ROLE = 0;
    public static final Integer DEFAULT_ORDER_LIST_TYPE = 0;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_SUB_STATUS = 0;
    public static final Integer DEFAULT_SHOW = 0;
    public static final Integer DEFAULT_ORDER_TYPE = 0;
    public static final Integer DEFAULT_ORDER_NEW_STATUS = 0;

    /**
     * 订单的ID
     */
    @ProtoField(tag = 1, type = STRING, label = REQUIRED)
    public final String order_id;
    /**
     * 用户角色
     */
    @ProtoField(tag = 2, type = UINT32, label = REQUIRED)
    public final Integer user_role;
    /**
     * 订单列表类型
     */
    @ProtoField(tag = 3, type = UINT32, label = REQUIRED)
    public final Integer order_list_type;
    /**
     * 订单状态
     */
    @ProtoField(tag = 4, type = UINT32, label = REQUIRED)
    public final Integer status;
    /**
     * 订单子状态
     */
    @ProtoField(tag = 5, type = UINT32, label = REQUIRED)
    public final Integer sub_status;
    /**
     * 变化的提示文案
     */
    @ProtoField(tag = 6, type = STRING, label = REQUIRED)
    public final String change_text;
    /**
     * 是否需要弹窗
     */
    @ProtoField(tag = 7, type = UINT32)
    public final Integer show;
    /**
     * 列表上的文案
     */
    @ProtoField(tag = 8, type = STRING, label = REQUIRED)
    public final String list_text;
    /**
     * 订单类型
     */
    @ProtoField(tag = 9, type = UINT32)
    public final Integer order_type;
    /**
     * 扩展字段
     */
    @ProtoField(tag = 10, type = STRING)
    public final String extra_text;
    /**
     * 消息ID
     */
    @ProtoField(tag = 11, type = STRING)
    public final String msg_id;
    /**
     * 订单新状态
     */
    @ProtoField(tag = 12, type = UINT32)
    public final Integer order_new_status;

    /**
     * Stores each argument as is, nulls included, and runs no required-field check. A message
     * built here can therefore lack order_id or any other REQUIRED field; only Builder.build()
     * enforces them.
     */
    public BeatlesOrderDataChangedTipReq(String order_id, Integer user_role, Integer order_list_type, Integer status, Integer sub_status, String change_text, Integer show, String list_text, Integer order_type, String extra_text, String msg_id, Integer order_new_status) {
        this.order_id = order_id;
        this.user_role = user_role;
        this.order_list_type = order_list_type;
        this.status = status;
        this.sub_status = sub_status;
        this.change_text = change_text;
        this.show = show;
        this.list_text = list_text;
        this.order_type = order_type;
        this.extra_text = extra_text;
        this.msg_id = msg_id;
        this.order_new_status = order_new_status;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Reached from build() only after checkRequiredFields has passed. setBuilder hands the builder
     * to Message so the base class can take over what the builder holds beyond these twelve
     * fields, such as unknown fields read off the wire.
     */
    private BeatlesOrderDataChangedTipReq(Builder builder) {
        this(builder.order_id, builder.user_role, builder.order_list_type, builder.status, builder.sub_status, builder.change_text, builder.show, builder.list_text, builder.order_type, builder.extra_text, builder.msg_id, builder.order_new_status);
        setBuilder(builder);
    }

    /**
     * An identical reference returns true at once. Otherwise the other object must be this final
     * type, and all twelve fields must match pairwise through Message's equals helper; the first
     * mismatch ends the check.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BeatlesOrderDataChangedTipReq)) return false;
        BeatlesOrderDataChangedTipReq req = (BeatlesOrderDataChangedTipReq) o;
        return equals(order_id, req.order_id) && equals(user_role, req.user_role) && equals(order_list_type, req.order_list_type) && equals(status, req.status) && equals(sub_status, req.sub_status) && equals(change_text, req.change_text) && equals(show, req.show) && equals(list_text, req.list_text) && equals(order_type, req.order_type) && equals(extra_text, req.extra_text) && equals(msg_id, req.msg_id) && equals(order_new_status, req.order_new_status);
    }

    @Override
    public int hashCode() {
        // A stored 0 means the hash is not yet computed. A message whose fields really fold to 0
        // is recomputed on every call, with the same result each time.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0,
            // so field order matters. With order_id null and user_role 1, the first two steps give
            // 0 and then 0*37+1 = 1.
            result = order_id != null ? order_id.hashCode() : 0;
            result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
            result = result * 37 + (order_list_type != null ? order_list_type.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (sub_status != null ? sub_status.hashCode() : 0);
            result = result * 37 + (change_text != null ? change_text.hashCode() : 0);
            result = result * 37 + (show != null ? show.hashCode() : 0);
            result = result * 37 + (list_text != null ? list_text.hashCode() : 0);
            result = result * 37 + (order_type != null ? order_type.hashCode() : 0);
            result = result * 37 + (extra_text != null ? extra_text.hashCode() : 0);
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (order_new_status != null ? order_new_status.hashCode() : 0);
            // Every field is final, so the cached value stays valid for the life of the message.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging object with public fields and chainable setters. Nothing is checked until
     * build(), so fields may be set in any order and overwritten freely; the last value wins.
     */
    public static final class Builder extends Message.Builder<BeatlesOrderDataChangedTipReq> {

        /**
         * Mirrors the message fields one for one, and all of them start null.
         */
        public String order_id;
        public Integer user_role;
        public Integer order_list_type;
        public Integer status;
        public Integer sub_status;
        public String change_text;
        public Integer show;
        public String list_text;
        public Integer order_type;
        public String extra_text;
        public String msg_id;
        public Integer order_new_status;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Copies every field of an existing message so that one field can be changed and the
         * message rebuilt. super(message) runs first, and a null message leaves an empty builder.
         */
        public Builder(BeatlesOrderDataChangedTipReq message) {
            super(message);
            if (message == null) return;
            this.order_id = message.order_id;
            this.user_role = message.user_role;
            this.order_list_type = message.order_list_type;
            this.status = message.status;
            this.sub_status = message.sub_status;
            this.change_text = message.change_text;
            this.show = message.show;
            this.list_text = message.list_text;
            this.order_type = message.order_type;
            this.extra_text = message.extra_text;
            this.msg_id = message.msg_id;
            this.order_new_status = message.order_new_status;
        }

        /**
         * Each setter stores its argument, null included, and returns this for chaining. Setting a
         * REQUIRED field to null makes build() fail later.
         */
        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder user_role(Integer user_role) {
            this.user_role = user_role;
            return this;
        }

        public Builder order_list_type(Integer order_list_type) {
            this.order_list_type = order_list_type;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder sub_status(Integer sub_status) {
            this.sub_status = sub_status;
            return this;
        }

        public Builder change_text(String change_text) {
            this.change_text = change_text;
            return this;
        }

        /**
         * show, order_type, extra_text, msg_id and order_new_status are optional and may stay null
         * through build().
         */
        public Builder show(Integer show) {
            this.show = show;
            return this;
        }

        public Builder list_text(String list_text) {
            this.list_text = list_text;
            return this;
        }

        public Builder order_type(Integer order_type) {
            this.order_type = order_type;
            return this;
        }

        public Builder extra_text(String extra_text) {
            this.extra_text = extra_text;
            return this;
        }

        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder order_new_status(Integer order_new_status) {
            this.order_new_status = order_new_status;
            return this;
        }

        /**
         * checkRequiredFields inspects the REQUIRED-labelled fields, tags 1 to 6 and 8, and fails
         * the build if any of them is null. It has to run before the private constructor, because
         * the message itself never checks.
         */
        @Override
        public BeatlesOrderDataChangedTipReq build() {
            checkRequiredFields();
            return new BeatlesOrderDataChangedTipReq(this);
        }
    }
}
