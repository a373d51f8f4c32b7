/*
 * Holds one price estimate from a JSON response and carries it between Android components as a
 * Parcelable. Gson maps JSON keys through the @SerializedName annotations; fields without one
 * match keys spelled like the Java name. A few query methods derive flags from nested objects:
 * whether a plugin page should show, whether the pay method and upgrade reminder exist, which
 * settlement style applies, and whether the first extra tag asks for an icon. writeToParcel and
 * the Parcel constructor must visit fields in the same order. Each nested object must be read with
 * the call that matches how it was written: Parcelable, Serializable or typed list.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolInfo;
import com.didi.es.travel.core.estimate.response.carpool.EInnerCarpoolInfo;
import com.didi.es.travel.core.pay.Settlement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EstimatePrice implements Parcelable {

    /**
     * dynamicPrice, timeCost, estimateId and the other unannotated fields take their JSON keys
     * from the Java field name itself, so renaming one changes what Gson reads.
     */
    public String dynamicPrice;
    @SerializedName("estimate_fee")
    public String estimateFee;
    @SerializedName("dynamic_price_tag")
    public int dynamicPriceTag;
    @SerializedName("dynamic_price_tip")
    public String dynamicPriceTip;
    @SerializedName("dynamic_confirm")
    public EDynamicConfirm dynamicConfirm;
    @SerializedName("dynamic_confirm_h5")
    public String dynamicConfirmH5;
    @SerializedName("dynamic_confirm_data")
    public String dynamicConfirmData;
    @SerializedName("dynamic_price_md5")
    public String dynamicPriceMd5;
    @SerializedName("distance")
    public String distance;
    @SerializedName("cost_discount")
    public String costDiscount;
    public String timeCost;
    public String estimateId;
    @SerializedName("estimateFee_num")
    public String estimateFee_num;
    public int redPacket;
    public String priceAll;
    @SerializedName("price_tip_apollo_icon")
    public String priceTipsIconUrl;
    @SerializedName("price_tip_apollo_background")
    public String priceTipsBackgroundColor;
    @SerializedName("price_tip_apollo_font_color")
    public String priceTipApolloFontColor;
    public String priceTipApollo;
    /**
     * Starts at -1 rather than 0 when built through the no-argument constructor, so a response
     * that omits the key leaves -1; the value survives parceling because it is written and read as
     * an int.
     */
    public int hidden = -1;
    public String requireLevel;
    public int comboType;
    public String companyPay;
    public String feeMsg;
    public String personalPay;
    public String dataForDetailpage;
    public OmegaInfo omegaInfo;
    public PayMethod payMethod;
    public EUpgradeRemind upgradeRemind;
    public int sceneType;
    @SerializedName("price_token")
    public String priceToken;
    public int businessId;
    public EstimateInsuranceInfo insuranceInfo;
    @SerializedName("coupon_secret")
    public String couponSecret;
    @SerializedName("coupon_deduction_type")
    public int couponType;
    @SerializedName("extra_tag")
    public List<ExtraTag> extraTag;
    public ECarpoolInfo carpoolInfo;
    public String priceTip;
    @SerializedName(value = "anycar_info")
    public EAnyCarEstimatedPrice.AnyCarEstimateDetails anyCarInfo;
    @SerializedName("es_inner_carpool_info")
    public EInnerCarpoolInfo eInnerCarpoolInfo;
    public String carName;
    public String carIcon;
    @SerializedName("plugin_page_info")
    public PluginPageInfo pluginPageInfo;
    /**
     * After unparceling this list is always a fresh ArrayList, filled by readList with Long's
     * class loader; a null list on the writing side comes back as an empty list, not null.
     */
    @SerializedName("route_id_list")
    public List<Long> route_id_list;
    public LinkProduct linkProduct;

    @SerializedName("is_dual_carpool_price")
    public boolean isDualCarpoolPrice;
    @SerializedName("is_selected")
    public int isSelected;
    @SerializedName("carpool_price_type")
    public int carpoolPriceType;
    public int levelType;

    @SerializedName("count_price_type")
    public int countPriceType;


    /**
     * All three conditions must hold: pluginPageInfo present, its type exactly 3, and a url that
     * StringUtils2 does not call empty. For example, type 3 with url "" gives false, and so does
     * type 2 with any url.
     */
    public boolean needShowPluginPageInfo() {
        return pluginPageInfo != null && pluginPageInfo.type == 3 && !StringUtils2.isEmpty(pluginPageInfo.url);
    }

    /**
     * Nested holder for a url and a label icon. writeToParcel emits labelIcon before url, and the
     * Parcel constructor reads them back in that same order.
     */
    public static class ActivityInfo implements Parcelable {
        public String url;
        @SerializedName("label_icon")
        public String labelIcon;

        public ActivityInfo() {
        }

        @Override
        public String toString() {
            return "Data{" + "labelIcon=" + labelIcon + ", url='" + url + "'}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.labelIcon);
            dest.writeString(this.url);
        }

        protected ActivityInfo(Parcel in) {
            this.labelIcon = in.readString();
            this.url = in.readString();
        }

        /**
         * Builds a new instance holding the same two string references, so changing a field on the
         * copy does not change the original.
         */
        public ActivityInfo copy() {
            ActivityInfo activityInfo = new ActivityInfo();
            activityInfo.labelIcon = this.labelIcon;
            activityInfo.url = this.url;
            return activityInfo;
        }

        public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
            @Override
            public ActivityInfo createFromParcel(Parcel source) {
                return new ActivityInfo(source);
            }

            @Override
            public ActivityInfo[] newArray(int size) {
                return new ActivityInfo[size];
            }
        };
    }
    /**
     * Only a null check on payMethod; getPayStyle still reports a style when this is false,
     * through its company-pay fallback.
     */
    public boolean existPayStyle() {
        return payMethod != null;
    }

    public boolean existUpgradeRemind() {
        return upgradeRemind != null;
    }

    /**
     * Returns payMethod.balancePower when a pay method exists, otherwise the decimal text of
     * Settlement.COMPANY_PAY.value(). The three isXxxPay checks compare against this string, so a
     * missing pay method counts as company pay.
     */
    public String getPayStyle() {
        return getPayMethod() != null ? getPayMethod().balancePower : String.valueOf(Settlement.COMPANY_PAY.value());
    }

    /**
     * Computes its result by the same rule as getPayStyle: balancePower when payMethod exists,
     * else the company-pay value as text.
     */
    public String getOriginPayStyle() {
        return getPayMethod() != null ? getPayMethod().balancePower : String.valueOf(Settlement.COMPANY_PAY.value());
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    /**
     * Looks only at the first tag. A null list, an empty list, a null first element, or a null or
     * empty type all give false; otherwise it is true only when type is exactly the string "2".
     */
    public boolean isShowIconInfo() {
        return extraTag != null && extraTag.size() > 0 && extraTag.get(0) != null && !TextUtils.isEmpty(extraTag.get(0).type) && extraTag.get(0).type.equals("2");
    }

    /**
     * Text comparison through StringUtils2.isEqual, so it returns true when payMethod is null,
     * because of getPayStyle's fallback.
     */
    public boolean isCompanyPay() {
        return StringUtils2.isEqual(getPayStyle(), String.valueOf(Settlement.COMPANY_PAY.value()));
    }

    /**
     * True only when the pay style text equals the MIX_PAY value written as a string; a null
     * payMethod yields the company-pay text here instead.
     */
    public boolean isCombinePay() {
        return StringUtils2.isEqual(getPayStyle(), String.valueOf(Settlement.MIX_PAY.value()));
    }

    public boolean isPersonalPay() {
        return StringUtils2.isEqual(getPayStyle(), String.valueOf(Settlement.PERSONAL_PAY.value()));
    }

    public EstimatePrice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel has no field tags, so this sequence must match the Parcel constructor line for
     * line. A write added without the matching read shifts every later field. anyCarInfo,
     * pluginPageInfo and linkProduct go through Java serialization, so their classes must remain
     * Serializable. activityInfo is the last value written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dynamicPrice);
        dest.writeString(this.estimateFee);
        dest.writeInt(this.dynamicPriceTag);
        dest.writeString(this.dynamicPriceTip);
        dest.writeParcelable(this.dynamicConfirm, flags);
        dest.writeString(this.dynamicPriceMd5);
        dest.writeString(this.distance);
        dest.writeString(this.costDiscount);
        dest.writeString(this.timeCost);
        dest.writeString(this.estimateId);
        dest.writeString(this.estimateFee_num);
        dest.writeInt(this.redPacket);
        dest.writeString(this.priceAll);
        dest.writeString(this.priceTipApollo);
        dest.writeString(this.priceTipsIconUrl);
        dest.writeString(this.priceTipsBackgroundColor);
        dest.writeString(this.priceTipApolloFontColor);
        dest.writeString(this.requireLevel);
        dest.writeInt(this.hidden);
        dest.writeInt(this.comboType);
        dest.writeString(this.companyPay);
        dest.writeString(this.feeMsg);
        dest.writeString(this.personalPay);
        dest.writeString(this.dataForDetailpage);
        dest.writeParcelable(this.omegaInfo, flags);
        dest.writeParcelable(this.payMethod, flags);
        dest.writeParcelable(this.upgradeRemind, flags);
        dest.writeInt(this.sceneType);
        dest.writeString(this.priceToken);
        dest.writeInt(this.businessId);
        dest.writeParcelable(this.insuranceInfo, flags);
        dest.writeString(this.couponSecret);
        dest.writeInt(this.couponType);
        // Written as a typed list so the reader can rebuild it with ExtraTag.CREATOR through
        // createTypedArrayList.
        dest.writeTypedList(this.extraTag);
        dest.writeParcelable(this.carpoolInfo, flags);
        dest.writeString(this.priceTip);
        dest.writeSerializable(this.anyCarInfo);
        dest.writeParcelable(this.eInnerCarpoolInfo, flags);
        dest.writeString(this.carName);
        dest.writeString(this.carIcon);
        dest.writeSerializable(this.pluginPageInfo);
        dest.writeList(this.route_id_list);
        dest.writeSerializable(this.linkProduct);
        // The boolean goes out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isDualCarpoolPrice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.carpoolPriceType);
        dest.writeParcelable(this.activityInfo, flags);
    }

    /**
     * Each readParcelable call passes the nested class's own class loader so the Parcel can find
     * and instantiate the concrete type that was written.
     */
    protected EstimatePrice(Parcel in) {
        this.dynamicPrice = in.readString();
        this.estimateFee = in.readString();
        this.dynamicPriceTag = in.readInt();
        this.dynamicPriceTip = in.readString();
        this.dynamicConfirm = in.readParcelable(EDynamicConfirm.class.getClassLoader());
        this.dynamicPriceMd5 = in.readString();
        this.distance = in.readString();
        this.costDiscount = in.readString();
        this.timeCost = in.readString();
        this.estimateId = in.readString();
        this.estimateFee_num = in.readString();
        this.redPacket = in.readInt();
        this.priceAll = in.readString();
        this.priceTipApollo = in.readString();
        this.priceTipsIconUrl = in.readString();
        this.priceTipsBackgroundColor = in.readString();
        this.priceTipApolloFontColor = in.readString();
        this.requireLevel = in.readString();
        this.hidden = in.readInt();
        this.comboType = in.readInt();
        this.companyPay = in.readString();
        this.feeMsg = in.readString();
        this.personalPay = in.readString();
        this.dataForDetailpage = in.readString();
        this.omegaInfo = in.readParcelable(OmegaInfo.class.getClassLoader());
        this.payMethod = in.readParcelable(PayMethod.class.getClassLoader());
        this.upgradeRemind = in.readParcelable(EUpgradeRemind.class.getClassLoader());
        this.sceneType = in.readInt();
        this.priceToken = in.readString();
        this.businessId = in.readInt();
        this.insuranceInfo = in.readParcelable(EstimateInsuranceInfo.class.getClassLoader());
        this.couponSecret = in.readString();
        this.couponType = in.readInt();
        this.extraTag = in.createTypedArrayList(ExtraTag.CREATOR);
        this.carpoolInfo = in.readParcelable(ECarpoolInfo.class.getClassLoader());
        this.priceTip = in.readString();
        // readSerializable returns the deserialized object, or null if null was written; the cast
        // must name the same type that writeSerializable received.
        this.anyCarInfo = (EAnyCarEstimatedPrice.AnyCarEstimateDetails) in.readSerializable();
        this.eInnerCarpoolInfo = in.readParcelable(EInnerCarpoolInfo.class.getClassLoader());
        this.carName = in.readString();
        this.carIcon = in.readString();
        this.pluginPageInfo = (PluginPageInfo) in.readSerializable();
        // The list must exist before readList, which only appends into it.
        this.route_id_list = new ArrayList();
        in.readList(this.route_id_list, Long.class.getClassLoader());
        this.linkProduct = (LinkProduct) in.readSerializable();
        this.isDualCarpoolPrice = in.readByte() != 0;
        this.carpoolPriceType = in.readInt();
        this.activityInfo = in.readParcelable(ActivityInfo.class.getClassLoader());
    }

    /**
     * Declared after the constructors but still parceled: it is the last field written and the
     * last read.
     */
    public ActivityInfo activityInfo;


    /**
     * Returns the receiver itself, not a copy, so changes through the result change this object.
     */
    public EstimatePrice getDynamicPrice() {
        return this;
    }


    /**
     * Android finds this static field by the name CREATOR when it unparcels an EstimatePrice, so
     * it must stay public, static and named exactly this.
     */
    public static final Parcelable.Creator<EstimatePrice> CREATOR = new Parcelable.Creator<EstimatePrice>() {
        @Override
        public EstimatePrice createFromParcel(Parcel source) {
            return new EstimatePrice(source);
        }

        @Override
        public EstimatePrice[] newArray(int size) {
            return new EstimatePrice[size];
        }
    };

    @Override
    public String toString() {
        return "EstimatePrice{" +
                "dynamicPrice='" + dynamicPrice + '\'' +
                ", estimateFee='" + estimateFee + '\'' +
                ", dynamicPriceTag=" + dynamicPriceTag +
                ", dynamicPriceTip='" + dynamicPriceTip + '\'' +
                ", dynamicConfirm=" + dynamicConfirm +
                ", dynamicPriceMd5='" + dynamicPriceMd5 + '\'' +
                ", distance='" + distance + '\'' +
                ", costDiscount='" + costDiscount + '\'' +
                ", timeCost='" + timeCost + '\'' +
                ", estimateId='" + estimateId + '\'' +
                ", estimateFee_num='" + estimateFee_num + '\'' +
                ", redPacket=" + redPacket +
                ", priceAll='" + priceAll + '\'' +
                ", priceTipApollo='" + priceTipApollo + '\'' +
                ", priceTipsIconUrl='" + priceTipsIconUrl + '\'' +
                ", priceTipsBackgroundColor='" + priceTipsBackgroundColor + '\'' +
                ", priceTipApolloFontColor='" + priceTipApolloFontColor + '\'' +
                ", requireLevel='" + requireLevel + '\'' +
                ", hidden='" + hidden + '\'' +
                ", comboType=" + comboType +
                ", companyPay='" + companyPay + '\'' +
                ", feeMsg='" + feeMsg + '\'' +
                ", personalPay='" + personalPay + '\'' +
                ", dataForDetailpage='" + dataForDetailpage + '\'' +
                ", omegaInfo='" + omegaInfo + '\'' +
                ", payMethod=" + payMethod +
                ", upgradeRemind=" + upgradeRemind +
                ", sceneType=" + sceneType +
                ", priceToken='" + priceToken + '\'' +
                ", businessId=" + businessId +
                ", insuranceInfo=" + insuranceInfo +
                ", couponSecret='" + couponSecret + '\'' +
                ", couponType=" + couponType +
                ", extraTag=" + extraTag +
                ", carpoolInfo=" + carpoolInfo +
                ", priceTip='" + priceTip + '\'' +
                ", anyCarInfo=" + anyCarInfo +
                ", eInnerCarpoolInfo=" + eInnerCarpoolInfo +
                ", carName='" + carName + '\'' +
                ", carIcon='" + carIcon + '\'' +
                ", pluginPageInfo=" + pluginPageInfo +
                ", route_id_list=" + route_id_list +
                ", linkProduct=" + linkProduct +
                ", isDualCarpoolPrice=" + isDualCarpoolPrice +
                ", carpoolPriceType=" + carpoolPriceType +
                ", activityInfo=" + activityInfo +
                '}';
    }
}
