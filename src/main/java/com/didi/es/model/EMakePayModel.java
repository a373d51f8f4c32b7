/*
 * Holds the reply to a payment request: a status and message, the payment mode, the WeChat Pay
 * parameters, an Alipay sign string, polling and withholding hints, a settlement type and an
 * optional PayRemind. It also declares integer code constants for callers to compare against.
 * getPayParamForWX packs the WeChat fields into a PayParamHolder, building it once and reusing it
 * after that. Parceling writes BaseResult's fields and then this class's fields in a fixed order,
 * which the Parcel constructor reads back the same way.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didichuxing.es.comp.pay.common.param.PayParamHolder;
import com.didichuxing.es.comp.pay.wxpay.param.WXPayParams;
import com.google.gson.annotations.SerializedName;

public class EMakePayModel extends BaseResult {
    /**
     * Gson and Java serialization already skip static fields, so transient has no effect here.
     * These are plain compile-time constants.
     */
    public static final transient int PAYMODE_WEIXIN = 127;
    public static final transient int PAYMODE_ALIPAY = 137;
    public static final transient int PAYMODE_COMPANY = 160;

    public static final transient int PAY_STATUS_NO_PWD_SUCCESS = 3;// 无密支付成功
    public static final transient int PAY_STATUS_NO_PWD_FAILURE = 4;// 无密支付失败
    public static final transient int PAY_STATUS_CALL_CLIENT = 5; // 调起第三方客户端

    public static final transient int PAY_STATUS_SUCCESS = 6; // 支付成功
    public static final transient int PAY_STATUS_FAILURE = 101; // 支付失败
    public static final transient int PAY_STATUS_COUNT_OUT = 2; //支付次数用尽
    public static final transient int PAY_FAIL_NEED_REFRESH_ORDER = 11018; // 支付金额变化

    private String payMsg;
    private int paymentMode;//支付方式 127为微信支付方式
    private String appid;//微信支付参数
    private String partnerid;//微信支付参数
    private String prepayid;//微信支付参数
    /**
     * package is a Java keyword, so SerializedName maps that JSON key onto packageStr.
     */
    @SerializedName("package")
    private String packageStr;//微信支付参数
    private String noncestr;//随机数
    private String timestamp;//微信支付参数
    private String sign;//微信支付参数
    private String payString;//支付宝支付的sign
    private int addPollingTime;// 支付成功后查询的轮询时间
    private int showWithHold;// 是否显示代扣超出提示
    private String withHoldMsg; // 代扣超出的提示
    private int payStatus;// 支付状态
    /**
     * Starts at -1, so a value never set by JSON or a parcel reads as -1 rather than 0. Gson keeps
     * this initializer when it builds the object through the no-argument constructor.
     */
    private int settlementType = -1;
    /**
     * The JSON key, spelled tempMsgPhonexGive, differs from the field name, so both names must
     * stay as they are.
     */
    @SerializedName("tempMsgPhonexGive")
    private String tmpMsgPhonexGive;
    /**
     * transient keeps this cache out of Gson input and output. It is also never written to the
     * Parcel, so after a round trip it starts null and is rebuilt from the WeChat fields on first
     * access.
     */
    private transient PayParamHolder<WXPayParams> payParamForWX;


    public EMakePayModel() {
        super();
    }

    protected EMakePayModel(Parcel in) {
        super(in);
        // Mirrors writeToParcel: payStatus comes first, ahead of payMsg even though payMsg is
        // declared first. settlementType, tmpMsgPhonexGive and payRemind come last.
        this.payStatus = in.readInt();
        this.payMsg = in.readString();
        this.paymentMode = in.readInt();
        this.appid = in.readString();
        this.partnerid = in.readString();
        this.prepayid = in.readString();
        this.packageStr = in.readString();
        this.noncestr = in.readString();
        this.timestamp = in.readString();
        this.sign = in.readString();
        this.addPollingTime = in.readInt();
        this.showWithHold = in.readInt();
        this.withHoldMsg = in.readString();
        this.payString = in.readString();
        this.settlementType = in.readInt();
        this.tmpMsgPhonexGive = in.readString();
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
    }

    public String getSign() {
        return sign;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getAddPollingTime() {
        return addPollingTime;
    }

    public int getShowWithHold() {
        return showWithHold;
    }

    public String getWithHoldMsg() {
        return withHoldMsg;
    }

    public String getPayString() {
        return payString;
    }

    public String getTmpMsgPhonexGive() {
        return tmpMsgPhonexGive;
    }

    /**
     * Callers reach it through getPayRemind, and it crosses parcels through its own Parcelable
     * methods. There is no setter, so only deserialization or the Parcel constructor fills it.
     */
    private PayRemind payRemind;

    public PayRemind getPayRemind() {
        return payRemind;
    }

    @Override
    public String toString() {
        return "EMakePayModel{" +
                "payStatus=" + payStatus +
                ", payMsg='" + payMsg + '\'' +
                ", paymentMode=" + paymentMode +
                ", appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageStr='" + packageStr + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", addPollingTime=" + addPollingTime +
                ", showWithHold=" + showWithHold +
                ", withHoldMsg='" + withHoldMsg + '\'' +
                ", payString='" + payString + '\'' +
                ", settlementType=" + settlementType +
                ", tmpMsgPhonexGive='" + tmpMsgPhonexGive + '\'' +
                ", payParamForWX=" + payParamForWX +
                '}';
    }

    /**
     * Builds the holder lazily on the first call by copying appid, partnerid, prepayid,
     * packageStr, noncestr, timestamp and sign into a WXPayParams, then returns that same instance
     * on every later call. The copy is taken once, so the holder keeps the field values as they
     * stood at that first call. toString prints payParamForWX as stored, so it shows null until
     * this method has run once.
     */
    public PayParamHolder<WXPayParams> getPayParamForWX() {
        if (payParamForWX == null) {
            payParamForWX = new PayParamHolder<>();
            WXPayParams params = new WXPayParams();
            params.setAppId(appid);
            params.setPartnerId(partnerid);
            params.setPrepayId(prepayid);
            params.setPackageValue(packageStr);
            params.setNonceStr(noncestr);
            params.setTimeStamp(timestamp);
            params.setSign(sign);
            payParamForWX.setPayParam(params);
        }
        return payParamForWX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.payStatus);
        dest.writeString(this.payMsg);
        dest.writeInt(this.paymentMode);
        dest.writeString(this.appid);
        dest.writeString(this.partnerid);
        dest.writeString(this.prepayid);
        dest.writeString(this.packageStr);
        dest.writeString(this.noncestr);
        dest.writeString(this.timestamp);
        dest.writeString(this.sign);
        dest.writeInt(this.addPollingTime);
        dest.writeInt(this.showWithHold);
        dest.writeString(this.withHoldMsg);
        dest.writeString(this.payString);
        dest.writeInt(this.settlementType);
        dest.writeString(this.tmpMsgPhonexGive);
        // PayRemind handles its own layout. A null payRemind is written as null and read back as
        // null.
        dest.writeParcelable(this.payRemind, flags);
    }

    public static final Parcelable.Creator<EMakePayModel> CREATOR = new Parcelable.Creator<EMakePayModel>() {
        @Override
        public EMakePayModel createFromParcel(Parcel source) {
            return new EMakePayModel(source);
        }

        @Override
        public EMakePayModel[] newArray(int size) {
            return new EMakePayModel[size];
        }
    };
}
