/*
 * Maps the numeric message type ids found in data onto named constants, each paired with a string
 * resource id for its tip text; from turns an id back into its constant.
 */
package com.didi.es.biz.http.model;

import com.didi.es.psngr.R;

public enum MsgType {
    /**
     * Fallback for ids with no constant. Its resource id 0 refers to no string resource.
     */
    TYPE_ERR(-1, 0),
    TYPE_PASS(1, R.string.msg_type_pass),
    TYPE_REJECT(2, R.string.msg_type_reject),
    TYPE_WAIT_APPROVAL(3, R.string.msg_type_approval),
    TYPE_TRAVEL(4, R.string.msg_type_travel),
    TYPE_OVERTIME(5, R.string.msg_type_overtime),
    TYPE_OFFICE(6, R.string.msg_type_office),
    TYPE_PROJECT(7, R.string.msg_type_project),
    TYPE_AIRPORT(8, R.string.msg_type_airport),
    TYPE_RENT(9, R.string.msg_type_rent),
    TYPE_SELF_DRIVE(10, R.string.msg_type_self_drive),//租车自驾
    TYPE_REPLACE(11, R.string.msg_type_replace),
    TYPE_X(12, R.string.msg_type_x_approve),//用车异常审批
    TYPE_TRAVEL_PASS(13, R.string.msg_type_travel_pass),//出行行程预订审批通过
    TYPE_TRAVEL_REJECT(14, R.string.msg_type_travel_reject),//出行行程预订审批驳回
    TYPE_ADD_APPLY(16, R.string.msg_type_add_apply);

    private final int typeId;
    private final int msgTipResId;

    MsgType(int typeId, int msgTipResId) {
        this.typeId = typeId;
        this.msgTipResId = msgTipResId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getMsgTipResId() {
        return msgTipResId;
    }

    /**
     * Scans the constants linearly in declaration order. Ids with no constant, such as 15 or 0,
     * return TYPE_ERR, and so does -1, because it is TYPE_ERR's own id.
     */
    public static MsgType from(int typeId) {
        MsgType[] values = MsgType.values();
        for (MsgType msgType : values) {
            if (typeId == msgType.typeId) {
                return msgType;
            }
        }
        return TYPE_ERR;
    }
}
