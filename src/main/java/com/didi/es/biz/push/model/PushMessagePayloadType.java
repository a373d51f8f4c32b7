/*
 * Gives each push message type a numeric id that is carried in the payload. from() turns a
 * received id back into a constant, and value() gives the id back. Unknown ids map to
 * kEsMessageTypeNormal, so lookups never return null.
 */
package com.didi.es.biz.push.model;

public enum PushMessagePayloadType {
    kEsMessageTypeNormal(-1),

    //ES push开始上传位置
    kEsMessageTypeStartUploadLocation(301),

    // 开放给外部的推送协议
    kEsMessageTypeGetUseCarAuthority(1002), // 获取用车权限
    kEsMessageTypeOutApproval(1001),  //  审批
    kEsMessageTypeOutGetOrderDetail(1003), //  单独获取订单详情
    kEsMessageTypeOutOpenH5ByNoHybridWebView(1004), // 跳转H5
    kEsMessageTypeOutOpenNativePage(1005), //  打开Native页面
    kEsMessageTypeOutOpenHighRisk(1006), //  高风险跳转
    ;

    private final int typeId;

    PushMessagePayloadType(int typeId) {
        this.typeId = typeId;
    }

    public int value() {
        return this.typeId;
    }

    /**
     * It scans values() in declaration order and returns the first match. For example, from(1004)
     * gives kEsMessageTypeOutOpenH5ByNoHybridWebView, while from(999) gives kEsMessageTypeNormal,
     * the same constant as from(-1), so a caller cannot tell an unknown id from -1. Ids must stay
     * unique for the lookup to be unambiguous.
     */
    public static PushMessagePayloadType from(int typeId) {
        PushMessagePayloadType[] payloadTypes = values();
        PushMessagePayloadType payloadType;
        for (PushMessagePayloadType tmp : payloadTypes) {
            if (typeId == tmp.typeId) {
                payloadType = tmp;
                return payloadType;
            }
        }
        payloadType = kEsMessageTypeNormal;
        return payloadType;
    }
}
