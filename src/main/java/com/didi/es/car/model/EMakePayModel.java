/*
 * Carries the server's reply to a make-payment request. Gson fills it from JSON, using field names
 * or @SerializedName keys, and Android moves it between components as a Parcelable. Callers read
 * the status, payment mode, polling settings and prompt texts through getters and compare them
 * with the constants below. getPayParamForWX turns the seven signing fields into a
 * PayParam2<WXPayParam> on its first call and caches it. writeToParcel, readFromParcel and the
 * Parcel constructor share one field order after the base class state, so a field added to one
 * must be added to all three at the same position.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.travel.core.order.response.PayRemind;
import com.google.gson.annotations.SerializedName;

public class EMakePayModel extends BaseResult{

    /**
     * These are status codes to compare with getPayStatus(). Because they are static they take no
     * part in Gson parsing or in the parcel layout.
     */
    public static final transient int PAY_STATUS_FAILURE = 101;                 // 支付失败
    public static final transient int PAY_STATUS_COUNT_OUT = 2;                 // 订单支付倒计时结束
    public static final transient int PAY_STATUS_NO_PWD_SUCCESS = 3;            // 免密支付成功
    public static final transient int PAY_STATUS_NO_PWD_FAILURE = 4;            // 免密支付失败
    public static final transient int PAY_STATUS_CALL_CLIENT = 5;               // 需要客户端调起支付
    public static final transient int PAY_STATUS_SUCCESS = 6;                   // 直接支付成功
    public static final transient int PAY_STATUS_NEED_CHECK_AT_TIME = 7;

    public static final transient int PAY_MODE_COMPANY = 125;                   // 企业用车
    public static final transient int PAY_MODE_WEIXIN = 127;                    // 微信支付
    public static final transient int PAY_MODE_ALIPAY = 128;                    // 支付宝支付
    public static final transient int PAY_MODE_DIDIPAY = 166;                   // 钱包支付

    public static final int NEED_QUERY_DETAIL = 1;

    public static final transient int PAY_FAIL_NEED_REFRESH_ORDER = 11018;
    public static final int PAY_FAIL_NEED_INPUT_SUSPICIOUS_ORDER_DESC = 11030;
    public static  final  int PAY_ES_FAIL_NEED_REFRESH = 11034;//支付失败，需要重新刷新页面
    public static  final  int PAY_PERSON_FAIL_NEED_REFRESH = 11035;//个人支付失败，需要重新刷新页面
    public static final int PAY_FAIL_SURCHARGE_ERROR = 11041; //费用异常
    public static final int PAY_FAIL_POSITION_OFFSET = 11037; //位置偏移


    public static final int PAY_MODE_ES_WALLET = 12501;

    /**
     * The JSON key tempMsgPhonexGive differs from the Java name. Renaming the field is therefore
     * harmless, but changing the annotation breaks parsing. toString prints this value as
     * tmpMsgPhonexGive.
     */
    @SerializedName("tempMsgPhonexGive")
    private String tmpMsgPhonexGive;

    private int payStatus;
    private String payMsg;
    private int paymentMode;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key package is a Java keyword, so it is mapped onto packageStr. getPayParamForWX
     * passes this value on as the WeChat package value.
     */
    @SerializedName("package")
    private String packageStr;
    private String noncestr;
    private String timestamp;
    private String sign;
    private int addPollingTime;
    private int showWithHold;
    private String withHoldMsg;

    /**
     * Filled from qingfeng_detail_url. It is the last value in the parcel layout, after
     * prepayParams.
     */
    @SerializedName("qingfeng_detail_url")
    public String qingfengDetailUrl;

    private String payString;

    /**
     * Starts at -1 and keeps that value when the reply has no settlementType, because Gson builds
     * this class through its public no-argument constructor. The Parcel constructor overwrites it
     * with the parcelled value.
     */
    private int settlementType = -1;

    @SerializedName("need_query_detail")
    private int needQueryDetail;//1 需要再次查看详情
    @SerializedName("polling_duration")
    private int pollinguration;
    @SerializedName("polling_step")
    private int pollingStep;

    public int getNeedQueryDetail() {
        return needQueryDetail;
    }

    public void setNeedQueryDetail(int needQueryDetail) {
        this.needQueryDetail = needQueryDetail;
    }

    public int getPollinguration() {
        return pollinguration;
    }

    public void setPollinguration(int pollinguration) {
        this.pollinguration = pollinguration;
    }

    public int getPollingStep() {
        return pollingStep;
    }

    public void setPollingStep(int pollingStep) {
        this.pollingStep = pollingStep;
    }

    private PayRemind payRemind;

    /**
     * There is no setter here. It is parcelled as a nested Parcelable right after payRemind, and a
     * null value comes back as null.
     */
    public EPrePayParamModel prepayParams;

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

    public PayRemind getPayRemind() {
        return payRemind;
    }

    @Override
    public String toString() {
        // Reads payParamForWX directly rather than through its getter. It therefore shows null
        // until getPayParamForWX has run, and calling toString never triggers the build.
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
                ", needQueryDetail=" + needQueryDetail +
                ", pollinguration=" + pollinguration +
                ", pollingStep=" + pollingStep +
                ", tmpMsgPhonexGive='" + tmpMsgPhonexGive + '\'' +
                ", payRemind=" + payRemind +
                ", prepayParams=" + prepayParams +
                ", payParamForWX=" + payParamForWX +
                '}';
    }

    /**
     * transient keeps Gson from parsing or emitting this field, and the parcel code skips it as
     * well. An unparcelled copy therefore starts with null and rebuilds the wrapper on demand.
     */
    private transient PayParam2<WXPayParam> payParamForWX;

    /**
     * Builds the wrapper once from appid, partnerid, prepayid, packageStr, noncestr, timestamp and
     * sign, then returns that same instance on every later call. Nothing resets the cache, so
     * values that readFromParcel loads afterwards do not reach a wrapper built before it.
     */
    public PayParam2<WXPayParam> getPayParamForWX() {
        if (payParamForWX == null) {
            payParamForWX = new PayParam2<WXPayParam>();

            WXPayParam payParam = new WXPayParam();
            payParam.setAppid(appid);
            payParam.setPartnerid(partnerid);
            payParam.setPrepayId(prepayid);
            payParam.setPackageStr(packageStr);
            payParam.setNonceStr(noncestr);
            payParam.setTimestamp(timestamp);
            payParam.setSign(sign);
            payParamForWX.setParamData(payParam);
        }
        return payParamForWX;
    }


    /*
     * Parcelable stuff
     */
    public EMakePayModel() {
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel. createFromParcel
     * goes through the protected Parcel constructor, not through readFromParcel.
     */
    public static final Parcelable.Creator<EMakePayModel> CREATOR = new Parcelable.Creator<EMakePayModel>() {
        public EMakePayModel createFromParcel(Parcel in) {
            return new EMakePayModel(in);
        }

        public EMakePayModel[] newArray(int size) {
            return new EMakePayModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class state goes first because both readers call super before reading these
        // fields. Writing it later would shift every position that follows.
        super.writeToParcel(dest, flags);
        dest.writeInt(payStatus);
        dest.writeString(payMsg);
        dest.writeInt(paymentMode);
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(packageStr);
        dest.writeString(noncestr);
        dest.writeString(timestamp);
        dest.writeString(sign);
        dest.writeInt(addPollingTime);
        dest.writeInt(showWithHold);
        dest.writeString(withHoldMsg);
        dest.writeString(payString);
        dest.writeInt(settlementType);
        dest.writeInt(needQueryDetail);
        dest.writeInt(pollinguration);
        dest.writeInt(pollingStep);
        dest.writeString(tmpMsgPhonexGive);
        // writeParcelable records the concrete class name before the contents and accepts null.
        // That is why the readers pass a class loader that can resolve the class.
        dest.writeParcelable(payRemind, flags);
        dest.writeParcelable(prepayParams, flags);
        dest.writeString(qingfengDetailUrl);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor. The two bodies are
     * duplicates and must change together.
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        payStatus = in.readInt();
        payMsg = in.readString();
        paymentMode = in.readInt();
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        packageStr = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        sign = in.readString();
        addPollingTime = in.readInt();
        showWithHold = in.readInt();
        withHoldMsg = in.readString();
        payString = in.readString();
        settlementType = in.readInt();
        needQueryDetail = in.readInt();
        pollinguration = in.readInt();
        pollingStep = in.readInt();
        tmpMsgPhonexGive = in.readString();
        payRemind = in.readParcelable(PayRemind.class.getClassLoader());
        prepayParams = in.readParcelable(EPrePayParamModel.class.getClassLoader());
        qingfengDetailUrl = in.readString();
    }

    /**
     * Reached through CREATOR. Each read must match the write at the same position; for example,
     * payStatus is the first int after the base state and payMsg the first string.
     */
    protected EMakePayModel(Parcel in) {
        super(in);
        payStatus = in.readInt();
        payMsg = in.readString();
        paymentMode = in.readInt();
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        packageStr = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        sign = in.readString();
        addPollingTime = in.readInt();
        showWithHold = in.readInt();
        withHoldMsg = in.readString();
        payString = in.readString();
        settlementType = in.readInt();
        needQueryDetail = in.readInt();
        pollinguration = in.readInt();
        pollingStep = in.readInt();
        tmpMsgPhonexGive = in.readString();
        payRemind = in.readParcelable(PayRemind.class.getClassLoader());
        prepayParams = in.readParcelable(EPrePayParamModel.class.getClassLoader());
        qingfengDetailUrl = in.readString();
    }

    /**
     * Returning 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
