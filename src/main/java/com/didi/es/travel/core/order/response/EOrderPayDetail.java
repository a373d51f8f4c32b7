/*
 * Payment breakdown for an order, bound from JSON: a total with its name, value and tags, a list
 * of price lines, and a list of extra notes with icon and font color. The fields are public and
 * also have getters, and both forms read the same value.
 */
package com.didi.es.travel.core.order.response;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EOrderPayDetail extends BaseResult {

    @SerializedName("total_pay")
    public TotalPay totalPay;

    /**
     * Gson leaves a list null, not empty, when its key is missing, so callers need a check before
     * iterating.
     */
    @SerializedName("price_detail")
    public List<PriceDetailItem> priceDetail;

    @SerializedName("extend_content")
    public List<ExtendContentItem> extendContent;


    public TotalPay getTotalPay() {
        return totalPay;
    }

    public List<PriceDetailItem> getPriceDetail() {
        return priceDetail;
    }

    public List<ExtendContentItem> getExtendContent() {
        return extendContent;
    }

    public static class TotalPay extends BaseResult {
        @SerializedName("name")
        public String name;

        @SerializedName("value")
        public String value;

        private List<PayTag> tags;

        public List<PayTag> getTags() {
            return tags;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }


    public static class PriceDetailItem {
        @SerializedName("price_desc")
        public String priceDesc;
        @SerializedName("pay_type_style")
        public String payTypeStyle;
    }

    public static class ExtendContentItem {
        @SerializedName("icon")
        public String icon;
        @SerializedName("content")
        public String content;
        @SerializedName("font_color")
        public String fontColor;
    }
}
