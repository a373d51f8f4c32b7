/*
 * Pairs each message type id with a string resource for its tip text, and from() turns a raw id
 * back into its constant, using TYPE_ERR for any id that no constant declares.
 */
package com.didi.es.car.emun;

import com.didi.es.psngr.R;

/**
 * 消息类型
 */
public enum MsgType {
    /**
     * 错，无此类型
     */
    TYPE_ERR(-1, 0),

    /**
     * 行程通过
     */
    TYPE_PASS(1, R.string.msg_type_pass),

    /**
     * 行程驳回
     */
    TYPE_REJECT(2, R.string.msg_type_reject),

    /**
     * 待审批
     */
    TYPE_WAIT_APPROVAL(3, R.string.msg_type_approval),

    /**
     * 出差用车
     */
    TYPE_TRAVEL(4, R.string.msg_type_travel),

    /**
     * 加班用车
     */
    TYPE_OVERTIME(5, R.string.msg_type_overtime),

    /**
     * 公务用车
     */
    TYPE_OFFICE(6, R.string.msg_type_office),

    /**
     * 项目
     */
    TYPE_PROJECT(7, R.string.msg_type_project),

    /**
     * 机场接送
     */
    TYPE_AIRPORT(8, R.string.msg_type_airport),

    /**
     * 租赁
     */
    TYPE_RENT(9, R.string.msg_type_rent),

    /**
     * 自驾
     */
    TYPE_SELF_DRIVE(10, R.string.msg_type_self_drive),

    /**
     * 代人叫车
     */
    TYPE_REPLACE(11, R.string.msg_type_replace),

    TYPE_X(12, R.string.msg_type_x_approve),

    /**
     * 乘客端用车申请审批通过
     */
    TYPE_TRAVEL_PASS(13, R.string.msg_type_travel_pass),

    /**
     * 乘客端用车申请审批驳回
     */
    TYPE_TRAVEL_REJECT(14, R.string.msg_type_travel_reject),

    /**
     * 行程加签申请
     */
    TYPE_ADD_APPLY(16, R.string.msg_type_add_apply);

    /**
     * Ids are distinct across all constants, so the first match found in from() is the only match;
     * 15 is not assigned, leaving a gap between TYPE_TRAVEL_REJECT and TYPE_ADD_APPLY.
     */
    private final int typeId;

    /**
     * TYPE_ERR holds 0 here instead of a string resource id.
     */
    private final int msgTipResId;

    public int getTypeId() {
        return typeId;
    }

    public int getMsgTipResId() {
        return msgTipResId;
    }

    /**
     * Scans values() in declaration order; for example from(16) returns TYPE_ADD_APPLY, while
     * from(15) or from(0) finds no match and returns TYPE_ERR, so the result is never null.
     */
    public static MsgType from(int typeId) {
        for (MsgType type : values()) {
            if (typeId == type.getTypeId()) {
                return type;
            }
        }
        return TYPE_ERR;
    }

    MsgType(int typeId, int msgTipResId) {
        this.typeId = typeId;
        this.msgTipResId = msgTipResId;
    }
}
