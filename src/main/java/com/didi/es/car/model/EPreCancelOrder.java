/*
 * Maps a cancel_info JSON object onto public fields: texts, an image link, two int flags and help
 * and rights data typed from EOrderInfoModel. CancelInfo implements Serializable so it can go
 * through Java serialization.
 */
package com.didi.es.car.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EPreCancelOrder extends BaseResult {
    @SerializedName("cancel_info")
    public CancelInfo cancelInfo;

    public static class CancelInfo implements Serializable {
        @SerializedName("banner_img_url")
        public String bannerImgUrl;//banner图

        @SerializedName("title")
        public String title;//浮层title

        @SerializedName("sub_title")
        public String subTitle;//浮层副title

        @SerializedName("fee_msg")
        public String feeMsg;//取消费用信息

        /**
         * Like cancelButtonHighlight, this int is 0 when its key is absent.
         */
        @SerializedName("icon_type")
        public int iconType;//浮层icon

        @SerializedName("fee_explain_msg")
        public String feeExplainMsg;//说明文案

        @SerializedName("confirm_button_title")
        public String confirmButtonTitle;//按钮文字（确认取消）

        @SerializedName("cancel_button_title")
        public String cancelButtonTitle;//按钮文字（放弃取消）

        @SerializedName("cancel_button_highlight")
        public int cancelButtonHighlight;//按钮是否需要突出

        @SerializedName("rights_info")
        public EOrderInfoModel.RightInfos rightInfos;//求助和权益信息
    }
}
