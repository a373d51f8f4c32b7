/*
 * Models one price estimate from the server: fare strings, dynamic-pricing data, a pay method,
 * upgrade and insurance sub-objects, and extra tags. Gson fills it, and it is passed between
 * components as a Parcelable. getPayStyle decides who pays: a locally configured personal-pay
 * setting for this car level comes first, then the pay method's balancePower, then the company-pay
 * value. isCompanyPay, isCombinePay, isPersonalPay and getPayStyleStringRes all build on that
 * result. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.didi.es.core.AppCore;
import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.pay.Settlement;
import com.didi.es.psngr.R;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 预估价格, 即后台返回的estimate对象
 */
public class EstimatePrice implements Parcelable {
    /**
     * True only when both payMethod and its balancePower are non-null; getPayStyle falls back
     * instead of requiring this.
     */
    public boolean existPayStyle()
    {
        return payMethod != null && payMethod.balancePower != null;
    }
    public boolean existUpgradeRemind(){
        return upgradeRemind != null;
    }

    /**
     * 本地配置为个人支付时优先返回，否则取支付方式中的配置，默认公司支付
     */
    public String getPayStyle()
    {
        // requireLevel is parsed on every call. A null or non-numeric value makes Integer.parseInt
        // throw NumberFormatException, so it must hold a number before any pay-style method runs.
        String localPayFromServer = AppCore.getInstance().getPayStyleByLevel(Integer.parseInt(requireLevel));
        // The local value wins only when it equals the personal-pay value; an empty or any other
        // local value is ignored. Example: local is the company value and balancePower is "2", so
        // "2" is returned.
        if (!StringUtils.isEmpty(localPayFromServer) && localPayFromServer.equals(String.valueOf(Settlement.PERSIONAL_PAY.value()))) {
            return localPayFromServer;
        }
        // If payMethod exists but its balancePower is null, null is returned, and
        // getPayStyleStringRes then falls through to the mixed-payment string.
        return getPayMethod() != null ? getPayMethod().balancePower : String.valueOf(Settlement.COMPANY_PAY.value());
    }
    public String getOriginPayStyle(){
        // Same fallback chain as getPayStyle minus the local override, so the result reflects only
        // what the server sent.
        return getPayMethod() != null ? getPayMethod().balancePower : String.valueOf(Settlement.COMPANY_PAY.value());
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    public String dynamicPrice;     //动态计价后价格
    @SerializedName("estimate_fee")
    public String estimateFee;      //非动态计价后价格
    @SerializedName("dynamic_price_tag")
    public int dynamicPriceTag;     // 是否显示上涨标识符
    @SerializedName("dynamic_price_tip")
    public String dynamicPriceTip;  // 当前调价提示报文
    @SerializedName("dynamic_confirm")
    public EDynamicConfirm dynamicConfirm;          // 修改价格获取数据模型
    @SerializedName("dynamic_price_md5")
    public String dynamicPriceMd5;
    @SerializedName("distance")
    public String distance;         // 距离
    @SerializedName("cost_discount")
    public String costDiscount;     // 折扣
    public String timeCost;
    public int redPacket;
    public String estimateId;      //估价单id
    @SerializedName("estimateFee_num")
    public String estimateFee_num;
    public String priceAll;
    public String priceTip;
    public String priceTipApollo;   //预估价格模式返回提示语
    public String requireLevel;
    public int comboType;           //组合支付方式
    public EUpgradeRemind upgradeRemind;
    @SerializedName("anycar_info")
    public EAnyCarEstimatedPrice.AnyCarEstimateDetails anyCarInfo;
    public ECarpoolInfo carpoolInfo;
    public String dataForDetailpage;
    public int sceneType;
    @SerializedName("price_token")
    public String priceToken;
    public int businessId;
    @SerializedName("coupon_secret")
    public String couponSecret;
    public EstimateInsuranceInfo insuranceInfo; // 保险信息
    @SerializedName("coupon_deduction_type")
    public int couponType;
    public String companyPay;
    public String personalPay;

    @SerializedName("extra_tag")
    public List<ExtraTag> extraTag;

    public PayMethod payMethod;


    public boolean isShowIconInfo() {
        // Checks only the first tag. Example: types ["2"] give true; ["1","2"] give false; an
        // empty list or a null first tag gives false.
        return extraTag != null && extraTag.size() > 0 && extraTag.get(0) != null && !TextUtils.isEmpty(extraTag.get(0).type) && extraTag.get(0).type.equals("2");
    }

    public EstimatePrice() {
    }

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
                ", payMethod=" + payMethod +
                '}';
    }

    /**
     * 是否为公司支付
     */
    public boolean isCompanyPay() {
        return StringUtils.isEqual(getPayStyle(), String.valueOf(Settlement.COMPANY_PAY.value()));
    }

    public boolean isCombinePay(){
        return StringUtils.isEqual(getPayStyle(), String.valueOf(Settlement.MIX_PAY.value()));
    }

    public boolean isPersonalPay(){
        return StringUtils.isEqual(getPayStyle(), String.valueOf(Settlement.PERSIONAL_PAY.value()));
    }

    @StringRes
    public int getPayStyleStringRes() {
        // Maps "0" to the company string and "1" to the business string. Every other value,
        // including null, shows the mixed-payment string.
        String style = getPayStyle();
        if ("0".equals(style)) {
            return R.string.settlement_type_company;
        } else {
            if ("1".equals(style)) {
                return R.string.settlement_type_business;
            } else {
                // 其余情况都显示混合支付
                return R.string.settlement_type_mix;
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format and must match the Parcel constructor read for read.
        // anyCarInfo, carpoolInfo, couponSecret, couponType and extraTag are not written, so they
        // are null or 0 after a round trip.
        dest.writeString(this.dynamicPrice);
        dest.writeString(this.estimateFee);
        dest.writeInt(this.dynamicPriceTag);
        dest.writeString(this.dynamicPriceTip);
        // writeParcelable accepts null and readParcelable then returns null, so each nested object
        // may come back absent.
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
        dest.writeString(this.requireLevel);
        dest.writeInt(this.comboType);
        dest.writeString(this.companyPay);
        dest.writeString(this.personalPay);
        dest.writeString(this.dataForDetailpage);
        dest.writeParcelable(this.payMethod, flags);
        dest.writeParcelable(this.upgradeRemind, flags);
        dest.writeInt(this.sceneType);
        dest.writeString(this.priceToken);
        dest.writeInt(this.businessId);
        dest.writeParcelable(this.insuranceInfo, flags);
        dest.writeString(this.priceTip);
    }

    protected EstimatePrice(Parcel in) {
        this.dynamicPrice = in.readString();
        this.estimateFee = in.readString();
        this.dynamicPriceTag = in.readInt();
        this.dynamicPriceTip = in.readString();
        // Each nested object is read with its own class's loader so the platform can locate that
        // class's CREATOR.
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
        this.requireLevel = in.readString();
        this.comboType = in.readInt();
        this.companyPay = in.readString();
        this.personalPay = in.readString();
        this.dataForDetailpage = in.readString();
        this.payMethod = in.readParcelable(PayMethod.class.getClassLoader());
        this.upgradeRemind = in.readParcelable(EUpgradeRemind.class.getClassLoader());
        this.sceneType = in.readInt();
        this.priceToken = in.readString();
        this.businessId = in.readInt();
        this.insuranceInfo = in.readParcelable(EstimateInsuranceInfo.class.getClassLoader());
        this.priceTip = in.readString();
    }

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

    public EstimatePrice getDynamicPrice() {
        // Returns this same object, not a copy, so changes made through the result change this
        // estimate.
        return this;
    }
}
