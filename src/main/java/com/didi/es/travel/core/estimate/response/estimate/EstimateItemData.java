/*
 * Models one car option inside an estimate response's estimate_data list, filled by Gson from the
 * annotated JSON keys. Besides server data it holds fields with no JSON key, such as compactPrice,
 * etaLabel, animatorType and payTypeRemindOfMain. The selection flag is read and written through
 * three name pairs that all resolve to the same isSelected int. Nested static classes model the
 * sub-objects for pricing, tags, upgrade, carpool seats, recommendations and preferences; none of
 * them override toString, so they print as default object strings.
 */
package com.didi.es.travel.core.estimate.response.estimate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EstimateItemData {

    @SerializedName("estimate_id")
    public String estimateId;

    @SerializedName("car_name")
    public String carTitle;
    /**
     * Primitive ints such as this one read 0 when their key is missing from the JSON, while the
     * Integer fields below stay null, so only the boxed ones can tell absent from zero.
     */
    @SerializedName("require_level")
    public int    requireLevel;


    @SerializedName("business_id")
    public int businessId;
    @SerializedName("public_business_id")
    public int publicBusinessId;

    @SerializedName("product_id")
    public Integer productId;
    @SerializedName("public_product_id")
    public Integer publicProductId;
    @SerializedName("use_car_type")
    public Integer useCarType;
    @SerializedName("combo_type")
    public int     comboType;
    @SerializedName("scene_type")
    public int     sceneType;

    @SerializedName("product_category")
    public int productCategory;

    @SerializedName("public_product_category")
    public int publicProductCategory;

    /**
     * 是否选中
     */
    @SerializedName("is_selected")
    public int isSelected;

    /**
     * 是否有分段计价
     */
    @SerializedName("split_flag")
    public int splitFlag;
    /**
     * Holds one entry per pay type, each with its own price and fee lines.
     */
    @SerializedName("multi_price_info")
    public List<MultiPriceInfo> multiPriceInfo;


    @SerializedName("pay_type_remind")
    public PayTypeRemind payTypeRemind;

    @SerializedName("bill_info")
    public BillInfo billInfo;

    @SerializedName("upgrade_info")
    public UpgradeInfo upgradeInfo;

    @SerializedName("selection_tag")
    public List<SelectionTag> selectionTags;

    @SerializedName("activity_tag")
    public List<ActivityTag> activityTag;

    /**
     * Uses the same JSON key as ECarpoolSeatModule in EInnerCarpoolInfo, but reads it into the
     * lighter CarpoolSeatInfo shape.
     */
    @SerializedName("carpool_seat_module")
    public CarpoolSeatInfo carpoolSeatModule;

    @SerializedName("recommend_guide_info")
    public RecommendInfo recommendInfo;

    @SerializedName("recommend_type")
    public String recommendType;

    @SerializedName("coupon_secret")
    public String couponSecret;

    /**
     * Only exactly 1 counts as selected; 0, 2 or a missing key all give false.
     */
    public boolean isSelected() {
        return isSelected == 1;
    }

    /** Set by the multi-price holder once its prices fill most of the row and are bound again compact. */
    public transient boolean compactPrice;

    /** isSelected() under the name the estimate holders read as a property. */
    public boolean getSelected() {
        return isSelected();
    }

    /**
     * Stores 1 or 0, the encoding isSelected() expects and the form Gson would write under
     * is_selected.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            this.isSelected = 1;
        } else {
            this.isSelected = 0;
        }
    }

    /** The waiting page's add-car lists' name for isSelected(). */
    public boolean isChecked() {
        return isSelected();
    }

    /**
     * Goes through setSelected, so the checked and selected views of the item cannot drift apart.
     */
    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    /** The detail opens from a selected item (a tap on an unselected one selects it first). */
    public boolean needShowDetailIcon() {
        return isSelected();
    }
    @SerializedName("prefer_data")
    public PreferData preferData;

    @SerializedName("multi_price_style")
    public String multiPriceStyle;

    /**
     * Client flag with no JSON key annotation. It starts false and is left out of toString.
     */
    public boolean isEnabled;


    @SerializedName("route_id_list")
    public List<String> routeIdList;

    @SerializedName("level_type")
    public int levelType;

    @SerializedName("rule_type_list")
    public List<Integer> ruleType;


    public String etaLabel;
    /**
     * An int flag read from show_remain_time; an absent key means 0.
     */
    @SerializedName("show_remain_time")
    public int isShowRemainTime;
    @SerializedName("nearest_remain_time")
    public int nearestRemainTime;
    @SerializedName("nearest_time")
    public int nearestTime;
    public String nearestTimeString;

    /**
     * Typed with EstimateData's PayTypeRemindTag, which adds iconUrl over this class's own
     * PayTypeRemind.
     */
    public EstimateData.PayTypeRemindTag payTypeRemindOfMain;

    /**
     * The explicit 0 is also the value Gson leaves in place when priority_flag is missing.
     */
    @SerializedName("priority_flag")
    public int priorityFlag = 0;

    public int animatorType = 0;

    /**
     * Finds this item's position in another list by productCategory alone. It returns the first
     * match, or -1 when the list is null or holds no match. For example, categories [3, 7, 7] with
     * this item at 7 give 1. Elements must be non-null, since each one's field is read directly.
     */
    public int indexOfProductCategory(List<EstimateItemData> list) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).productCategory == productCategory) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Lists every field except compactPrice, isEnabled and priorityFlag. Nested objects print in
     * Object's default format because their classes do not override toString.
     */
    @Override
    public String toString() {
        return "EstimateItemData{" +
                "carTitle='" + carTitle + '\'' +
                ", requireLevel=" + requireLevel +
                ", businessId=" + businessId +
                ", publicBusinessId=" + publicBusinessId +
                ", productId=" + productId +
                ", publicProductId=" + publicProductId +
                ", useCarType=" + useCarType +
                ", comboType=" + comboType +
                ", sceneType=" + sceneType +
                ", productCategory=" + productCategory +
                ", publicProductCategory=" + publicProductCategory +
                ", isSelected=" + isSelected +
                ", splitFlag=" + splitFlag +
                ", multiPriceInfo=" + multiPriceInfo +
                ", payTypeRemind=" + payTypeRemind +
                ", billInfo=" + billInfo +
                ", upgradeInfo=" + upgradeInfo +
                ", selectionTags=" + selectionTags +
                ", activityTag=" + activityTag +
                ", carpoolSeatModule=" + carpoolSeatModule +
                ", recommendInfo=" + recommendInfo +
                ", recommendType='" + recommendType + '\'' +
                ", couponSecret='" + couponSecret + '\'' +
                ", preferData=" + preferData +
                ", multiPriceStyle='" + multiPriceStyle + '\'' +
                ", estimateId='" + estimateId + '\'' +
                ", routeIdList=" + routeIdList +
                ", levelType=" + levelType +
                ", ruleType=" + ruleType +
                ", etaLabel='" + etaLabel + '\'' +
                ", isShowRemainTime=" + isShowRemainTime +
                ", nearestRemainTime=" + nearestRemainTime +
                ", nearestTime=" + nearestTime +
                ", nearestTimeString='" + nearestTimeString + '\'' +
                ", payTypeRemindOfMain=" + payTypeRemindOfMain +
                ", animatorType=" + animatorType +
                '}';
    }

    /**
     * Per-item pay type reminder with the same keys as EstimateData.PayTypeRemindTag, except
     * icon_url.
     */
    public static class PayTypeRemind {
        @SerializedName("background_color")
        public List<String> backgroundColor;

        @SerializedName("background_transparency")
        public String backgroundTransparency;

        @SerializedName("content")
        public String content;

        @SerializedName("font_color")
        public String fontColor;

        @SerializedName("link_url")
        public String linkUrl;

    }


    /**
     * All fields are boxed, so each one reads null rather than 0 when its key is absent.
     */
    public static class BillInfo {
        @SerializedName("count_price_type")
        public Integer countPriceType;

        @SerializedName("dynamic_price_id")
        public String  dynamicPriceId;

        @SerializedName("dynamic_price_md5")
        public String  dynamicPriceMd5;


        @SerializedName("is_has_dynamic")
        public Integer isHasDynamic;

        @SerializedName("is_special_price")
        public Integer isSpecialPrice;

    }


    /**
     * Boxed like BillInfo; is_upgrade is an Integer flag, not a boolean, and it stays null when
     * not sent.
     */
    public static class UpgradeInfo {
        @SerializedName("is_upgrade")
        public Integer isUpgrade;

        @SerializedName("upgrade_base_combo_type")
        public Integer upgradeBaseComboType;


        @SerializedName("upgrade_base_require_level")
        public Integer upgradeBaseRequireLevel;

        @SerializedName("upgrade_base_use_car_srv")
        public Integer upgradeBaseUseCarSrv;

        @SerializedName("upgrade_company_pay_quota")
        public Integer upgradeCompanyPayQuota;
    }

    /**
     * select_value and select_index are both kept, each boxed, and nothing here checks that they
     * agree with seatConfig.
     */
    public static class CarpoolSeatInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("select_value")
        public Integer selectValue;

        @SerializedName("select_index")
        public Integer selectIndex;

        @SerializedName("seat_config")
        public List<SeatConfig> seatConfig;

        /**
         * One seat option. disabled is an Integer flag rather than a boolean, and both it and
         * value stay null when absent.
         */
        public static class SeatConfig {
            @SerializedName("disabled")
            public Integer disabled;

            @SerializedName("label")
            public String label;

            @SerializedName("value")
            public Integer value;
        }
    }


    /**
     * Carries its own recommend_type key, separate from the item-level recommendType; both are
     * strings.
     */
    public static class RecommendInfo {

        @SerializedName("background_color")
        public List<String> backgroundColor;

        @SerializedName("background_transparency")
        public String backgroundTransparency;

        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("font_color")
        public String fontColor;

        @SerializedName("content")
        public String content;
        @SerializedName("link_url")
        public String linkUrl;


        @SerializedName("recommend_type")
        public String recommendType;


    }


    /**
     * The counts and popup type are primitive ints that default to 0 when absent; the display tags
     * are a nullable list.
     */
    public static class PreferData {


        @SerializedName("prefer_popup_type")
        public int  preferPopupType;

        @SerializedName("prefer_total_count")
        public int  preferTotalCount;

        @SerializedName("prefer_desc")
        public String  preferDesc;

        @SerializedName("prefer_display_tags")
        public List<PreferDisplayTag> preferDisplayTags;

        @SerializedName("prefer_select_count")
        public int     preferSelectCount;

        /**
         * displayNames is filled from the JSON key content, not from a key of its own name.
         */
        public static class PreferDisplayTag {
            @SerializedName("content")
            public String displayNames;
            @SerializedName("display_icon")
            public String displayIcon;
            @SerializedName("display_count")
            public Integer displayCount;
        }


    }

    /**
     * payType is a primitive, so an entry with no pay_type key reads 0.
     */
    public static class MultiPriceInfo {
        @SerializedName("pay_type")
        public int               payType;
        @SerializedName("price_detail")
        public List<PriceDetail> priceDetail;

        @SerializedName("fee_detail")
        public List<FeeDetail> feeDetail;
        @SerializedName("price_type_desc")
        public String priceTypeDesc;

        /**
         * payTypeTagType is read from the pay_type_style key.
         */
        public static class PriceDetail {
            @SerializedName("font_style")
            public String fontStyle;

            @SerializedName("price_desc")
            public String priceDesc;

            @SerializedName("pay_type_style")
            public String payTypeTagType;
        }
        /**
         * One fee line with an icon, text and font color, all strings.
         */
        public static class FeeDetail {
            @SerializedName("icon_url")
            public String iconUrl;

            @SerializedName("content")
            public String content;

            @SerializedName("font_color")
            public String fontColor;
        }

    }

    /**
     * Has the same eight keys as ActivityTag; the two classes differ only in name and in which
     * item field holds them.
     */
    public static class SelectionTag {
        @SerializedName("background_color")
        public List<String> backgroundColor;

        @SerializedName("background_transparency")
        public String backgroundTransparency;

        @SerializedName("content")
        public String content;
        @SerializedName("type")
        public String type;

        @SerializedName("font_color")
        public String fontColor;
        @SerializedName("link_url")
        public String linkUrl;

        @SerializedName("border_color")
        public String borderColor;
        @SerializedName("icon_url")
        public String iconUrl;
    }

    /**
     * backgroundColor is a list of color strings, as in the other tag and reminder classes.
     */
    public static class ActivityTag {

        @SerializedName("background_color")
        public List<String> backgroundColor;

        @SerializedName("background_transparency")
        public String backgroundTransparency;

        @SerializedName("content")
        public String content;

        @SerializedName("link_url")
        public String linkUrl;
        @SerializedName("type")
        public String type;

        @SerializedName("border_color")
        public String borderColor;

        @SerializedName("font_color")
        public String fontColor;

        @SerializedName("icon_url")
        public String iconUrl;

    }


}
