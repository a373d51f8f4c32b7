/*
 * Holds one order's data as parsed from JSON and carries it between Android components as a
 * Parcel. Gson field names fill the outer model and its nested static classes, with
 * @SerializedName where the JSON key differs. Each nested class writes and reads its fields in one
 * fixed order through Parcelable. On top of the raw fields the outer class derives answers: status
 * checks, whether the order is the user's own, whether the driver position is usable, and texts
 * parsed lazily from the commonMsg JSON string into a transient cache. Many getters fall back to
 * "", -1 or a new empty part when a part is missing.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.base.util.JsonConverter;
import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.ordercreator.CallType;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.biz.pay.Settlement;
import com.didi.es.comp.compComplaint.model.EComplaintModel;
import com.didi.es.comp.compPassengerForbid.model.PassengerBanModel;
import com.didi.es.comp.orderservice.model.OrderPrePaymentInfo;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.protobuf.ESDriverInfo;
import com.garvidor.didi.protobuf.ESLocationDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parcel layout starts with whatever BaseResult writes, followed by this class's fields in the
 * order of writeToParcel near the end. The Parcel constructor calls super(in) first and then reads
 * in that same order. Adding, removing or moving a field therefore means changing both methods in
 * step, or every later field is read from the wrong bytes.
 */
public class EOrderInfoModel extends BaseResult {
    public static final int CAR_NO_UPDATE = 0;
    public static final int CAR_UPDATE = 1;
    /**
     * The pay status codes are not numbered in the order their names suggest: success is 2,
     * failure is 3 and in-progress is 4. Code that checks a pay status should compare against
     * these named constants rather than assume a sequence.
     */
    public static final int PAY_STATUS_PAY_FAILURE = 3;
    public static final int PAY_STATUS_PAY_PROCESS = 4;
    public static final int PAY_STATUS_PAY_SUCCESS = 2;

    /**
     * Parsed form of the commonMsg string, built lazily by initCommonMsgObj. Because the field is
     * transient, Gson and Java serialization skip it, and writeToParcel does not write it. After
     * unparcelling it starts as null and is rebuilt from commonMsg by the first getter that needs
     * it.
     */
    private transient EOrderInfoCommonMsg commonMsgObj;
    /**
     * May be null when the input had no detail block. The status and text getters below check the
     * raw field and return -1 or "" in that case. getOrderDetail instead replaces null with an
     * empty OrderDetail and keeps it.
     */
    private OrderDetail orderDetail;
    private CouponInfo couponInfo;
    private OrderPrePaymentInfo prepayParams;
    private Cheat cheat;
    private Note note;
    /**
     * Integer payment mode codes, mapped from JSON. After unparcelling the list is never null,
     * because the Parcel constructor always reads into a fresh ArrayList.
     */
    private List<Integer> paymentModes;
    private String waitTime;// 等候时间
    /**
     * Raw JSON text behind EOrderInfoCommonMsg. Keeping it as a string lets it parcel with a
     * single writeString, and the parsed object is derived from it on demand.
     */
    private String commonMsg;
    private String arriveTime;
    /**
     * Maps the JSON key im_secret onto this camel-case field. Without the annotation Gson would
     * look for a key named imSecret and leave the field null.
     */
    @SerializedName("im_secret")
    private String imSecret;
    private PassengerInfo passengerInfo;
    private Comment comment;
    private DriverInfo driverInfo;
    private ShareInfo shareInfo;
    private JudgeInfo judgeInfo;
    private TipsInfo tipsInfo;
    private CancelJudgeInfo cancelJudgeInfo;
    private XpcardAirportGuide xcardAirportGuide;//craft的css化的数据模型类
    private TripCommentStatus tripCommentStatus;
    private InsuranceInfo insuranceInfo;
    private TravelSharingGuide travelSharingGuide;
    private EOrderCarpoolInfo carpoolInfo;
    /**
     * Maps the snake-case JSON key ban_info. In the parcel layout this object is written after
     * carpoolInfo and before complaintDetail.
     */
    @SerializedName("ban_info")
    private PassengerBanModel.PassengerBanDetail banInfo;//乘客被拉黑 封禁信息
    private EComplaintModel complaintDetail; // 申诉记录

    /**
     * Never returns null. When no detail was parsed, it stores and returns a new empty OrderDetail
     * whose status is 0 and proofStatus is -1. Because the empty object stays in the field,
     * orderDetailAvaliable turns true afterwards and getStatus returns 0 instead of -1. Check
     * orderDetailAvaliable first when that difference matters.
     */
    public OrderDetail getOrderDetail() {
        if (null == orderDetail) {
            orderDetail = new OrderDetail();
        }
        return orderDetail;
    }

    /**
     * Lazily creates and keeps an empty CouponInfo, so callers can chain calls without a null
     * check. On such an empty object getVoucherId returns "", while the other coupon getters
     * return null.
     */
    public CouponInfo getCouponInfo() {
        if (couponInfo == null) {
            couponInfo = new CouponInfo();
        }
        return couponInfo;
    }

    /**
     * True only when sensitiveOperationType is 2 or 3. A missing detail, type 1 or the default 0
     * all give false. The method reads the raw field rather than calling getOrderDetail, so asking
     * the question never creates an empty detail as a side effect.
     */
    public boolean isSuspiciousOrder(){
        return orderDetail != null
                && (orderDetail.getSensitiveOperationType() == 2
                    || orderDetail.getSensitiveOperationType() == 3
                );
    }


    /**
     * Passing null puts the model back into the no-detail state. getStatus then returns -1,
     * getMsgBanner and getRuleId return "", and getOrderDetail will create a fresh empty detail.
     */
    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Exposes the JSON field prepayParams under a different accessor name. The value is null when
     * the input carried no prepayment block.
     */
    public OrderPrePaymentInfo getPrePaymentInfo() {
        return prepayParams;
    }

    public void setPrePaymentInfo(OrderPrePaymentInfo prepayParams) {
        this.prepayParams = prepayParams;
    }

    /**
     * 获取订单状态的Banner信息
     */
    public String getMsgBanner() {
        // Returns "" only when the detail itself is missing. A detail that exists but has no
        // banner text still passes its null through.
        return orderDetail != null ? orderDetail.getMsgBanner() : "";
    }


    /**
     * Checks the raw field only. It becomes true once getOrderDetail or getOrderDetail-based code
     * has created an empty detail.
     */
    public boolean orderDetailAvaliable() {
        return orderDetail != null;
    }

    public EOrderCarpoolInfo getCarpoolInfo() {
        return carpoolInfo;
    }

    public void setCarpoolInfo(EOrderCarpoolInfo carpoolInfo) {
        this.carpoolInfo = carpoolInfo;
    }

    public TravelSharingGuide getTravelSharingGuide() {
        return travelSharingGuide;
    }

    public void setTravelSharingGuide(TravelSharingGuide travelSharingGuide) {
        this.travelSharingGuide = travelSharingGuide;
    }

    public TipsInfo getTipsInfo() {
        return tipsInfo;
    }

    public void setTipsInfo(TipsInfo tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    public CancelJudgeInfo getCancelJudgeInfo() {
        return cancelJudgeInfo;
    }

    public void setCancelJudgeInfo(CancelJudgeInfo cancelJudgeInfo) {
        this.cancelJudgeInfo = cancelJudgeInfo;
    }

    public XpcardAirportGuide getXcardAirportGuide() {
        return xcardAirportGuide;
    }

    public void setXcardAirportGuide(XpcardAirportGuide xcardAirportGuide) {
        this.xcardAirportGuide = xcardAirportGuide;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    /**
     * "" when there is no detail. When a detail exists without a ruleId, the result is null.
     */
    public String getRuleId() {
        return orderDetail == null ? "" : orderDetail.getRuleId();
    }

    /**
     * There is no setter, so this value comes only from JSON mapping or from unparcelling.
     */
    public String getImSecret() {
        return imSecret;
    }

    public String getCommonMsg() {
        return commonMsg;
    }

    /**
     * Stores the text only. An already parsed commonMsgObj is kept, and getPersonalPayMsg and
     * getCarRuleMsg keep answering from it. The two-argument overload below re-parses right away.
     */
    public void setCommonMsg(String commonMsg) {
        this.commonMsg = commonMsg;
    }

    public PassengerBanModel.PassengerBanDetail getBanInfo() {
        return banInfo;
    }

    public void setBanInfo(PassengerBanModel.PassengerBanDetail banInfo) {
        this.banInfo = banInfo;
    }

    /**
     * Calls initCommonMsgObj on every call, re-parsing a non-empty commonMsg each time, unlike
     * getPersonalPayMsg, which reuses the cache. It returns null when no object has been parsed,
     * for example on a fresh model whose commonMsg is empty.
     */
    public EOrderInfoCommonMsg.PayConfirm getPayConfirm() {
        initCommonMsgObj();
        return commonMsgObj == null ? null : commonMsgObj.getPayConfirm();
    }

    @Override
    public String toString() {
        // Prints commonMsgObj only as far as it has already been parsed. toString does not trigger
        // parsing, so a fresh or unparcelled model shows null for it even when commonMsg holds
        // text.
        return "EOrderInfoModel{" +
                "orderDetail=" + orderDetail +
                ", couponInfo=" + couponInfo +
                ", prepayParams=" + prepayParams +
                ", cheat=" + cheat +
                ", note=" + note +
                ", paymentModes=" + paymentModes +
                ", waitTime='" + waitTime + '\'' +
                ", commonMsg='" + commonMsg + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", imSecret='" + imSecret + '\'' +
                ", passengerInfo=" + passengerInfo +
                ", comment=" + comment +
                ", driverInfo=" + driverInfo +
                ", shareInfo=" + shareInfo +
                ", judgeInfo=" + judgeInfo +
                ", tipsInfo=" + tipsInfo +
                ", cancelJudgeInfo=" + cancelJudgeInfo +
                ", xcardAirportGuide=" + xcardAirportGuide +
                ", tripCommentStatus=" + tripCommentStatus +
                ", insuranceInfo=" + insuranceInfo +
                ", travelSharingGuide=" + travelSharingGuide +
                ", carpoolInfo=" + carpoolInfo +
                ", commonMsgObj=" + commonMsgObj +
                ", banInfo=" + banInfo +
                ", complaintDetail=" + complaintDetail +
                '}';
    }

    public EComplaintModel getComplaintDetail() {
        return complaintDetail;
    }

    public void setComplaintDetail(EComplaintModel complaintDetail) {
        this.complaintDetail = complaintDetail;
    }

    public JudgeInfo getJudgeInfo() {
        return judgeInfo;
    }

    public void setJudgeInfo(JudgeInfo judgeInfo) {
        this.judgeInfo = judgeInfo;
    }

    public TripCommentStatus getTripCommentStatus() {
        return tripCommentStatus;
    }

    public void setTripCommentStatus(TripCommentStatus tripCommentStatus) {
        this.tripCommentStatus = tripCommentStatus;
    }

    public InsuranceInfo getInsuranceInfo() {
        return insuranceInfo;
    }

    public void setInsuranceInfo(InsuranceInfo insuranceInfo) {
        this.insuranceInfo = insuranceInfo;
    }

    public Cheat getCheat() {
        return cheat;
    }

    public void setCheat(Cheat cheat) {
        this.cheat = cheat;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public List<Integer> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<Integer> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public PassengerInfo getPassengerInfo() {
        return passengerInfo;
    }

    public void setPassengerInfo(PassengerInfo passengerInfo) {
        this.passengerInfo = passengerInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    /**
     * -1 is the sentinel for a missing detail. It matches none of the codes tested by
     * isOrderFinish, beforServing or isImShowByOrderStatus, so all three answer false for it. The
     * method reads the nested private field directly, which the enclosing class is allowed to do.
     */
    public int getStatus() {
        if (orderDetail == null) {
            return -1;
        }
        return orderDetail.status;
    }

    /**
     * "" when there is no detail. When a detail exists with no tip, the result is null.
     */
    public String getMsgPTip() {
        return orderDetail == null ? "" : orderDetail.getMsgPTip();
    }

    /**
     * Requires both coordinates to be strictly above 0.0, so the 0.0 defaults of a DriverInfo
     * without a position count as unavailable. For example, lat 39.9 with lng 0.0 gives false. Any
     * negative coordinate is also reported as unavailable.
     */
    public boolean driverPosAvaliable() {
        return driverInfo != null && driverInfo.getLat() > 0.0 && driverInfo.getLng() > 0.0;
    }

    /**
     * Creates an empty DriverInfo when none exists, so a position can arrive before the rest of
     * the driver data. With positive values, driverPosAvaliable turns true afterwards, while the
     * other driver fields stay at their defaults.
     */
    public void setDriverCurPos(double lat, double lng) {
        if (driverInfo == null) {
            driverInfo = new DriverInfo();
        }
        driverInfo.setLat(lat);
        driverInfo.setLng(lng);
    }

    /**
     * Two-step decision. The special case below applies only to non-realtime orders placed for
     * others. Every other order counts as the user's own only when userFunc equals
     * CallType.ForSelf. Example: a realtime order with userFunc ForOthers skips the phone check
     * and returns false. A missing orderDetail also returns false.
     */
    public boolean isForSelf() {
        // a non-realtime order placed for others still counts as own when the passenger is the current user
        if (orderDetail != null && orderDetail.serviceType != ServiceType.Realtime.mId
                && orderDetail.userFunc == CallType.ForOthers.mID) {
            // equals is called on the configured phone, so a null passenger phone gives false, and
            // so does a missing passengerInfo. Passenger phone is read straight from the nested
            // private field.
            return passengerInfo != null && ConfigManager.getInstance().getPhone().equals(passengerInfo.phone);
        }
        // Reached for realtime orders and for any userFunc other than ForOthers. Only the ForSelf
        // code returns true here.
        return orderDetail != null && orderDetail.userFunc == CallType.ForSelf.mID;
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * Stores the text and parses it at once, so the cached commonMsgObj follows the new value.
     * Both getPersonalPayMsg and getCarRuleMsg then answer from the new object.
     */
    public void setCommonMsg(String commonMsg, String extra) {
        this.commonMsg = commonMsg;
        initCommonMsgObj();
    }

    /**
     * Parses only non-empty text. A parse failure is caught and printed, leaving commonMsgObj with
     * its previous value, which is null on first use, so callers must handle null. Each successful
     * parse replaces the cache with a new object.
     */
    private void initCommonMsgObj() {
        if (!StringUtils.isEmpty(commonMsg)) {
            try {
                commonMsgObj = new JsonConverter<EOrderInfoCommonMsg>().deserialize(commonMsg, EOrderInfoCommonMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks in three places in order: the cached object, then one parse attempt, then "". Example:
     * on a fresh model whose commonMsg is empty, both checks find null and the method returns "".
     */
    public String getPersonalPayMsg() {
        if (commonMsgObj != null) {
            return commonMsgObj.getPersonalPayMsg();
        }
        initCommonMsgObj();
        if (commonMsgObj != null) {
            return commonMsgObj.getPersonalPayMsg();
        }
        return "";
    }

    /**
     * Same cache-then-parse-then-"" lookup as getPersonalPayMsg, but it reads the car rule text
     * from the parsed object.
     */
    public String getCarRuleMsg() {
        if (commonMsgObj != null) {
            return commonMsgObj.getCarRuleMsg();
        }
        initCommonMsgObj();
        if (commonMsgObj != null) {
            return commonMsgObj.getCarRuleMsg();
        }
        return "";
    }

    /**
     * The pay help link is the detail's customServiceUrl. It is "" only when no detail exists.
     */
    public String getPayHelpUrl() {
        return orderDetail == null ? "" : orderDetail.getCustomServiceUrl();
    }

    public String getPayHelpTitle() {
        return orderDetail == null ? "" : orderDetail.getCustomServiceTitle();
    }

    /**
     * Parses only when nothing is cached yet. The result can still be null when commonMsg is empty
     * or does not parse.
     */
    public EOrderInfoCommonMsg getCommonMsgObj() {
        if (commonMsgObj == null) {
            initCommonMsgObj();
        }
        return commonMsgObj;
    }

    /**
     * A public no-arg constructor, so a reflective JSON mapper can build the model with normal
     * field initialisation. The protected Parcel constructor is reserved for CREATOR.
     */
    public EOrderInfoModel() {
    }

    /**
     * Flat holder for the guide card's six texts, one image and one link. Its parcel order is
     * text0 to text5, then image0, then link0. The Parcel constructor must read in exactly that
     * order.
     */
    public static class XpcardAirportGuideData implements Parcelable {
        private String text0;
        private String text1;
        private String text2;
        private String text3;
        private String text4;
        private String text5;
        private String image0;
        private String link0;

        public String getText0() {
            return text0;
        }

        public void setText0(String text0) {
            this.text0 = text0;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText3() {
            return text3;
        }

        public void setText3(String text3) {
            this.text3 = text3;
        }

        public String getText4() {
            return text4;
        }

        public void setText4(String text4) {
            this.text4 = text4;
        }

        public String getText5() {
            return text5;
        }

        public void setText5(String text5) {
            this.text5 = text5;
        }

        public String getImage0() {
            return image0;
        }

        public void setImage0(String image0) {
            this.image0 = image0;
        }

        public String getLink0() {
            return link0;
        }

        public void setLink0(String link0) {
            this.link0 = link0;
        }

        @Override
        public String toString() {
            return "XpcardAirportGuideData{" +
                    "text0='" + text0 + '\'' +
                    ", text1='" + text1 + '\'' +
                    ", text2='" + text2 + '\'' +
                    ", text3='" + text3 + '\'' +
                    ", text4='" + text4 + '\'' +
                    ", text5='" + text5 + '\'' +
                    ", image0='" + image0 + '\'' +
                    ", link0='" + link0 + '\'' +
                    '}';
        }

        /**
         * Returning 0 tells Android that the parcel contains no special objects such as file
         * descriptors. Each class in this model does the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * All eight fields go out as strings in declaration order. A null string is written as a
         * null marker and comes back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text0);
            dest.writeString(this.text1);
            dest.writeString(this.text2);
            dest.writeString(this.text3);
            dest.writeString(this.text4);
            dest.writeString(this.text5);
            dest.writeString(this.image0);
            dest.writeString(this.link0);
        }

        public XpcardAirportGuideData() {
        }

        /**
         * Reads in the same sequence writeToParcel used. Swapping two lines here would silently
         * swap the two texts rather than fail.
         */
        protected XpcardAirportGuideData(Parcel in) {
            this.text0 = in.readString();
            this.text1 = in.readString();
            this.text2 = in.readString();
            this.text3 = in.readString();
            this.text4 = in.readString();
            this.text5 = in.readString();
            this.image0 = in.readString();
            this.link0 = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field when it rebuilds the object.
         * XpcardAirportGuide's readParcelable depends on it to restore its data.
         */
        public static final Parcelable.Creator<XpcardAirportGuideData> CREATOR = new Parcelable.Creator<XpcardAirportGuideData>() {
            @Override
            public XpcardAirportGuideData createFromParcel(Parcel source) {
                return new XpcardAirportGuideData(source);
            }

            @Override
            public XpcardAirportGuideData[] newArray(int size) {
                return new XpcardAirportGuideData[size];
            }
        };
    }

    /**
     * Card model that wraps one XpcardAirportGuideData plus an id, a template name and an int
     * type. The nested data is parcelled as a full Parcelable, between the two strings and the
     * int.
     */
    public static class XpcardAirportGuide implements Parcelable {
        private String id;
        private String template;
        private XpcardAirportGuideData data;
        /**
         * 1机场旅客接机  2站内旅客接机 3站内旅客送机
         */
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public XpcardAirportGuideData getData() {
            return data;
        }

        public void setData(XpcardAirportGuideData data) {
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "XpcardAirportGuide{" +
                    "id='" + id + '\'' +
                    ", template='" + template + '\'' +
                    ", data=" + data +
                    ", type=" + type +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.template);
            // writeParcelable records the class name before the contents, and a null data is
            // written as a null marker. This is why the reader needs a class loader that can find
            // XpcardAirportGuideData.
            dest.writeParcelable(this.data, flags);
            dest.writeInt(this.type);
        }

        public XpcardAirportGuide() {
        }

        protected XpcardAirportGuide(Parcel in) {
            this.id = in.readString();
            this.template = in.readString();
            // Uses the data class's own loader to resolve the recorded class name. A null written
            // earlier comes back as null.
            this.data = in.readParcelable(XpcardAirportGuideData.class.getClassLoader());
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<XpcardAirportGuide> CREATOR = new Parcelable.Creator<XpcardAirportGuide>() {
            @Override
            public XpcardAirportGuide createFromParcel(Parcel source) {
                return new XpcardAirportGuide(source);
            }

            @Override
            public XpcardAirportGuide[] newArray(int size) {
                return new XpcardAirportGuide[size];
            }
        };
    }

    /**
     * Three strings for the missed-flight insurance notice. They are parcelled in the order
     * tipsMsg, subTipsMsg, url.
     */
    public static class InsuranceMissFlight implements Parcelable {
        private String tipsMsg;
        private String subTipsMsg;
        private String url;

        public String getTipsMsg() {
            return tipsMsg;
        }

        public void setTipsMsg(String tipsMsg) {
            this.tipsMsg = tipsMsg;
        }

        public String getSubTipsMsg() {
            return subTipsMsg;
        }

        public void setSubTipsMsg(String subTipsMsg) {
            this.subTipsMsg = subTipsMsg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "InsuranceMissFlight{" +
                    "tipsMsg='" + tipsMsg + '\'' +
                    ", subTipsMsg='" + subTipsMsg + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tipsMsg);
            dest.writeString(this.subTipsMsg);
            dest.writeString(this.url);
        }

        public InsuranceMissFlight() {
        }

        protected InsuranceMissFlight(Parcel in) {
            this.tipsMsg = in.readString();
            this.subTipsMsg = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<InsuranceMissFlight> CREATOR = new Parcelable.Creator<InsuranceMissFlight>() {
            @Override
            public InsuranceMissFlight createFromParcel(Parcel source) {
                return new InsuranceMissFlight(source);
            }

            @Override
            public InsuranceMissFlight[] newArray(int size) {
                return new InsuranceMissFlight[size];
            }
        };
    }

    /**
     * Insurance notice with two int estimates plus a tip text and a link. Ints missing from the
     * JSON stay 0, and a 0 here looks the same as a real zero.
     */
    public static class InsuranceNoCar implements Parcelable {
        private int estimateClaimPrice;
        private int estimateClaimTime;
        private String tipsMsg;
        private String url;

        public int getEstimateClaimPrice() {
            return estimateClaimPrice;
        }

        public void setEstimateClaimPrice(int estimateClaimPrice) {
            this.estimateClaimPrice = estimateClaimPrice;
        }

        public int getEstimateClaimTime() {
            return estimateClaimTime;
        }

        public void setEstimateClaimTime(int estimateClaimTime) {
            this.estimateClaimTime = estimateClaimTime;
        }

        public String getTipsMsg() {
            return tipsMsg;
        }

        public void setTipsMsg(String tipsMsg) {
            this.tipsMsg = tipsMsg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "InsuranceNoCar{" +
                    "estimateClaimPrice=" + estimateClaimPrice +
                    ", estimateClaimTime=" + estimateClaimTime +
                    ", tipsMsg='" + tipsMsg + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Both ints are written before the strings, and the Parcel constructor follows the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.estimateClaimPrice);
            dest.writeInt(this.estimateClaimTime);
            dest.writeString(this.tipsMsg);
            dest.writeString(this.url);
        }

        public InsuranceNoCar() {
        }

        protected InsuranceNoCar(Parcel in) {
            this.estimateClaimPrice = in.readInt();
            this.estimateClaimTime = in.readInt();
            this.tipsMsg = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<InsuranceNoCar> CREATOR = new Parcelable.Creator<InsuranceNoCar>() {
            @Override
            public InsuranceNoCar createFromParcel(Parcel source) {
                return new InsuranceNoCar(source);
            }

            @Override
            public InsuranceNoCar[] newArray(int size) {
                return new InsuranceNoCar[size];
            }
        };
    }

    /**
     * Groups the two insurance notices. Either may be null, and a null survives a parcel round
     * trip as null.
     */
    public static class InsuranceInfo implements Parcelable {
        private InsuranceNoCar noCar;
        private InsuranceMissFlight missFlight;

        public InsuranceNoCar getNoCar() {
            return noCar;
        }

        public void setNoCar(InsuranceNoCar noCar) {
            this.noCar = noCar;
        }

        public InsuranceMissFlight getMissFlight() {
            return missFlight;
        }

        public void setMissFlight(InsuranceMissFlight missFlight) {
            this.missFlight = missFlight;
        }

        @Override
        public String toString() {
            return "InsuranceInfo{" +
                    "noCar=" + noCar +
                    ", missFlight=" + missFlight +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each child goes through writeParcelable, so its class name is recorded and its own
         * writeToParcel handles the fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.noCar, flags);
            dest.writeParcelable(this.missFlight, flags);
        }

        public InsuranceInfo() {
        }

        protected InsuranceInfo(Parcel in) {
            this.noCar = in.readParcelable(InsuranceNoCar.class.getClassLoader());
            this.missFlight = in.readParcelable(InsuranceMissFlight.class.getClassLoader());
        }

        public static final Parcelable.Creator<InsuranceInfo> CREATOR = new Parcelable.Creator<InsuranceInfo>() {
            @Override
            public InsuranceInfo createFromParcel(Parcel source) {
                return new InsuranceInfo(source);
            }

            @Override
            public InsuranceInfo[] newArray(int size) {
                return new InsuranceInfo[size];
            }
        };
    }

    /**
     * Carpool state for the order: ids and counts, plus two typed lists, the route points and the
     * co-riders. friendCount is a separate field from the friends list and is parcelled on its
     * own.
     */
    public static class EOrderCarpoolInfo implements Parcelable {
        private String travelId;
        private int friendCount;
        private int searchPassenger;
        private String pushTips;
        private ArrayList<CarpoolLineData> lineData;
        private ArrayList<CarpoolFriend> friends;

        public String getTravelId() {
            return travelId;
        }

        public void setTravelId(String travelId) {
            this.travelId = travelId;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(int friendCount) {
            this.friendCount = friendCount;
        }

        public int getSearchPassenger() {
            return searchPassenger;
        }

        public void setSearchPassenger(int searchPassenger) {
            this.searchPassenger = searchPassenger;
        }

        public String getPushTips() {
            return pushTips;
        }

        public void setPushTips(String pushTips) {
            this.pushTips = pushTips;
        }

        public ArrayList<CarpoolLineData> getLineData() {
            return lineData;
        }

        public void setLineData(ArrayList<CarpoolLineData> lineData) {
            this.lineData = lineData;
        }

        public ArrayList<CarpoolFriend> getFriends() {
            return friends;
        }

        public void setFriends(ArrayList<CarpoolFriend> friends) {
            this.friends = friends;
        }

        @Override
        public String toString() {
            return "EOrderCarpoolInfo{" +
                    "travelId='" + travelId + '\'' +
                    ", friendCount=" + friendCount +
                    ", searchPassenger=" + searchPassenger +
                    ", pushTips='" + pushTips + '\'' +
                    ", lineData=" + lineData +
                    ", friends=" + friends +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.travelId);
            dest.writeInt(this.friendCount);
            dest.writeInt(this.searchPassenger);
            dest.writeString(this.pushTips);
            // writeTypedList writes the element count followed by each element's fields, without
            // class names. A null list is written as a count of -1.
            dest.writeTypedList(this.lineData);
            dest.writeTypedList(this.friends);
        }

        public EOrderCarpoolInfo() {
        }

        protected EOrderCarpoolInfo(Parcel in) {
            this.travelId = in.readString();
            this.friendCount = in.readInt();
            this.searchPassenger = in.readInt();
            this.pushTips = in.readString();
            // createTypedArrayList uses the element CREATOR directly. A count of -1 restores a
            // null list, and an empty list stays empty.
            this.lineData = in.createTypedArrayList(CarpoolLineData.CREATOR);
            this.friends = in.createTypedArrayList(CarpoolFriend.CREATOR);
        }

        public static final Parcelable.Creator<EOrderCarpoolInfo> CREATOR = new Parcelable.Creator<EOrderCarpoolInfo>() {
            @Override
            public EOrderCarpoolInfo createFromParcel(Parcel source) {
                return new EOrderCarpoolInfo(source);
            }

            @Override
            public EOrderCarpoolInfo[] newArray(int size) {
                return new EOrderCarpoolInfo[size];
            }
        };
    }

    /**
     * One co-rider as shown in the carpool view. passengerCount and carPoolComplete are strings
     * while status and levelValue are ints. The parcel writes all thirteen fields in declaration
     * order.
     */
    public static class CarpoolFriend implements Parcelable {
        private String uid;
        private String passengerCount;
        private String poolSeatTips;
        private String startingName;
        private String destName;
        private String carPoolComplete;
        private int status;
        private String headUrl;
        private String nick;
        private String name;
        private String homePage;
        private String levelName;
        private int levelValue;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPassengerCount() {
            return passengerCount;
        }

        public void setPassengerCount(String passengerCount) {
            this.passengerCount = passengerCount;
        }

        public String getPoolSeatTips() {
            return poolSeatTips;
        }

        public void setPoolSeatTips(String poolSeatTips) {
            this.poolSeatTips = poolSeatTips;
        }

        public String getStartingName() {
            return startingName;
        }

        public void setStartingName(String startingName) {
            this.startingName = startingName;
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getCarPoolComplete() {
            return carPoolComplete;
        }

        public void setCarPoolComplete(String carPoolComplete) {
            this.carPoolComplete = carPoolComplete;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHomePage() {
            return homePage;
        }

        public void setHomePage(String homePage) {
            this.homePage = homePage;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getLevelValue() {
            return levelValue;
        }

        public void setLevelValue(int levelValue) {
            this.levelValue = levelValue;
        }

        @Override
        public String toString() {
            return "CarpoolFriend{" +
                    "uid='" + uid + '\'' +
                    ", passengerCount='" + passengerCount + '\'' +
                    ", poolSeatTips='" + poolSeatTips + '\'' +
                    ", startingName='" + startingName + '\'' +
                    ", destName='" + destName + '\'' +
                    ", carPoolComplete='" + carPoolComplete + '\'' +
                    ", status=" + status +
                    ", headUrl='" + headUrl + '\'' +
                    ", nick='" + nick + '\'' +
                    ", name='" + name + '\'' +
                    ", homePage='" + homePage + '\'' +
                    ", levelName='" + levelName + '\'' +
                    ", levelValue=" + levelValue +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order uid, passengerCount, poolSeatTips, startingName, destName, carPoolComplete,
         * status, headUrl, nick, name, homePage, levelName, levelValue must match the Parcel
         * constructor one for one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.passengerCount);
            dest.writeString(this.poolSeatTips);
            dest.writeString(this.startingName);
            dest.writeString(this.destName);
            dest.writeString(this.carPoolComplete);
            dest.writeInt(this.status);
            dest.writeString(this.headUrl);
            dest.writeString(this.nick);
            dest.writeString(this.name);
            dest.writeString(this.homePage);
            dest.writeString(this.levelName);
            dest.writeInt(this.levelValue);
        }

        public CarpoolFriend() {
        }

        protected CarpoolFriend(Parcel in) {
            this.uid = in.readString();
            this.passengerCount = in.readString();
            this.poolSeatTips = in.readString();
            this.startingName = in.readString();
            this.destName = in.readString();
            this.carPoolComplete = in.readString();
            this.status = in.readInt();
            this.headUrl = in.readString();
            this.nick = in.readString();
            this.name = in.readString();
            this.homePage = in.readString();
            this.levelName = in.readString();
            this.levelValue = in.readInt();
        }

        public static final Parcelable.Creator<CarpoolFriend> CREATOR = new Parcelable.Creator<CarpoolFriend>() {
            @Override
            public CarpoolFriend createFromParcel(Parcel source) {
                return new CarpoolFriend(source);
            }

            @Override
            public CarpoolFriend[] newArray(int size) {
                return new CarpoolFriend[size];
            }
        };
    }

    /**
     * One point of the carpool route with its coordinates, a message, a type, the uid it belongs
     * to and a status.
     */
    public static class CarpoolLineData implements Parcelable {
        private double lng;
        private double lat;
        private String msg;
        private int type;
        private String uid;
        private int status;

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "CarpoolLineData{" +
                    "lng=" + lng +
                    ", lat=" + lat +
                    ", msg='" + msg + '\'' +
                    ", type=" + type +
                    ", uid='" + uid + '\'' +
                    ", status=" + status +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Longitude is written before latitude, the reverse of the getter order, and the
            // reader does the same. Changing only one side would quietly swap the two coordinates,
            // because both are doubles.
            dest.writeDouble(this.lng);
            dest.writeDouble(this.lat);
            dest.writeString(this.msg);
            dest.writeInt(this.type);
            dest.writeString(this.uid);
            dest.writeInt(this.status);
        }

        public CarpoolLineData() {
        }

        protected CarpoolLineData(Parcel in) {
            this.lng = in.readDouble();
            this.lat = in.readDouble();
            this.msg = in.readString();
            this.type = in.readInt();
            this.uid = in.readString();
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<CarpoolLineData> CREATOR = new Parcelable.Creator<CarpoolLineData>() {
            @Override
            public CarpoolLineData createFromParcel(Parcel source) {
                return new CarpoolLineData(source);
            }

            @Override
            public CarpoolLineData[] newArray(int size) {
                return new CarpoolLineData[size];
            }
        };
    }

    /**
     * Result code plus two link strings for the trip comment flow. The annotations name the same
     * keys as the fields, so renaming a field keeps the JSON mapping.
     */
    public static class TripCommentStatus implements Parcelable {
        private int result;

        // 自定义短链,被篡改的跳转域名
        @SerializedName("popUrl")
        private String popUrl;

        // 自定义高频短链,被篡改的跳转域名
        @SerializedName("webPopUrl")
        private String webPopUrl;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getPopUrl() {
            return popUrl;
        }

        public void setPopUrl(String popUrl) {
            this.popUrl = popUrl;
        }

        public String getWebPopUrl() {
            return webPopUrl;
        }

        public void setWebPopUrl(String webPopUrl) {
            this.webPopUrl = webPopUrl;
        }

        @Override
        public String toString() {
            return "TripCommentStatus{" +
                    "result=" + result +
                    ", popUrl='" + popUrl + '\'' +
                    ", webPopUrl='" + webPopUrl + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The int result comes first, then popUrl, then webPopUrl.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.result);
            dest.writeString(this.popUrl);
            dest.writeString(this.webPopUrl);
        }

        public TripCommentStatus() {
        }

        protected TripCommentStatus(Parcel in) {
            this.result = in.readInt();
            this.popUrl = in.readString();
            this.webPopUrl = in.readString();
        }

        public static final Parcelable.Creator<TripCommentStatus> CREATOR = new Parcelable.Creator<TripCommentStatus>() {
            @Override
            public TripCommentStatus createFromParcel(Parcel source) {
                return new TripCommentStatus(source);
            }

            @Override
            public TripCommentStatus[] newArray(int size) {
                return new TripCommentStatus[size];
            }
        };
    }

    /**
     * Holds a single link for the objection page. It parcels as one string.
     */
    public static class JudgeInfo implements Parcelable {
        private String objectionPageUrl;

        public String getObjectionPageUrl() {
            return objectionPageUrl;
        }

        public void setObjectionPageUrl(String objectionPageUrl) {
            this.objectionPageUrl = objectionPageUrl;
        }

        @Override
        public String toString() {
            return "JudgeInfo{" +
                    "objectionPageUrl='" + objectionPageUrl + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.objectionPageUrl);
        }

        public JudgeInfo() {
        }

        protected JudgeInfo(Parcel in) {
            this.objectionPageUrl = in.readString();
        }

        public static final Parcelable.Creator<JudgeInfo> CREATOR = new Parcelable.Creator<JudgeInfo>() {
            @Override
            public JudgeInfo createFromParcel(Parcel source) {
                return new JudgeInfo(source);
            }

            @Override
            public JudgeInfo[] newArray(int size) {
                return new JudgeInfo[size];
            }
        };
    }

    /**
     * Share texts and links, with no accessors here. Neither writeToParcel nor the Parcel
     * constructor goes through BaseObject's parcel code, so the two stay symmetrical. Adding a
     * super call on one side requires the same call on the other.
     */
    public static class ShareInfo extends BaseObject {
        private String title;
        private String content;
        private String smsContent;
        private String picurl;
        private String jumpurl;

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", smsContent='" + smsContent + '\'' +
                    ", picurl='" + picurl + '\'' +
                    ", jumpurl='" + jumpurl + '\'' +
                    '}';
        }

        /**
         * Writes the five strings in declaration order, matching the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.smsContent);
            dest.writeString(this.picurl);
            dest.writeString(this.jumpurl);
        }

        public ShareInfo() {
        }

        protected ShareInfo(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.smsContent = in.readString();
            this.picurl = in.readString();
            this.jumpurl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel source) {
                return new ShareInfo(source);
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
    }

    /**
     * Passenger contact data. isForSelf reads the phone field directly to decide whether an order
     * placed for others belongs to the current user.
     */
    public static class PassengerInfo implements Parcelable {
        private String nickname;
        private String phone;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getPhone() {
            return this.phone;
        }

        @Override
        public String toString() {
            return "PassengerInfo{" +
                    "nickname='" + nickname + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickname);
            dest.writeString(this.phone);
        }

        public PassengerInfo() {
        }

        protected PassengerInfo(Parcel in) {
            this.nickname = in.readString();
            this.phone = in.readString();
        }

        public static final Parcelable.Creator<PassengerInfo> CREATOR = new Parcelable.Creator<PassengerInfo>() {
            @Override
            public PassengerInfo createFromParcel(Parcel source) {
                return new PassengerInfo(source);
            }

            @Override
            public PassengerInfo[] newArray(int size) {
                return new PassengerInfo[size];
            }
        };
    }

    /**
     * Driver and car data plus the driver's live position. Unlike ShareInfo, it parcels
     * BaseObject's part first through super, then its own fourteen fields.
     */
    public static class DriverInfo extends BaseObject {
        private long driverId;
        private String avatarUrl;
        private String carVersion;
        private String carColor;
        private String carLicense;
        private String nickname;
        private float starLevel;
        private String phone;
        /**
         * Kept as an int flag from JSON. isProtectedPhone reports true only for the value 1.
         */
        private int isProtectedPhone;
        private double lat;
        private double lng;
        private String cntOrder;
        private String distance;//距离乘客起点距离
        private String carTypeTitle;

        @Override
        public String toString() {
            return "DriverInfo{" +
                    "driverId=" + driverId +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", carVersion='" + carVersion + '\'' +
                    ", carColor='" + carColor + '\'' +
                    ", carLicense='" + carLicense + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", starLevel=" + starLevel +
                    ", phone='" + phone + '\'' +
                    ", isProtectedPhone=" + isProtectedPhone +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", cntOrder='" + cntOrder + '\'' +
                    ", distance='" + distance + '\'' +
                    ", carTypeTitle='" + carTypeTitle + '\'' +
                    '}';
        }

        public float getStarLevel() {
            return starLevel;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCarVersion() {
            return carVersion;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarLicense() {
            return carLicense;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getCntOrder() {
            return cntOrder;
        }

        public void setDriverId(long driverId) {
            this.driverId = driverId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCarVersion(String carVersion) {
            this.carVersion = carVersion;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public void setCarLicense(String carLicense) {
            this.carLicense = carLicense;
        }

        public void setStarLevel(float starLevel) {
            this.starLevel = starLevel;
        }

        public void setCntOrder(String cntOrder) {
            this.cntOrder = cntOrder;
        }

        public long getDriverId() {
            return driverId;
        }

        public String getCarTypeTitle() {
            return carTypeTitle;
        }

        public void setCarTypeTitle(String carTypeTitle) {
            this.carTypeTitle = carTypeTitle;
        }

        /**
         * Only the exact value 1 counts. A value of 0, 2 or any other code returns false.
         */
        public boolean isProtectedPhone() {
            return isProtectedPhone == 1;
        }

        public DriverInfo() {
        }

        /**
         * @param esDriverInfo pb中驱动部分
         * @param esDetail     pb中位置部分
         */
        @Deprecated
        public void parseFromPb(ESDriverInfo esDriverInfo, ESLocationDetail esDetail) {
            // Does nothing unless both messages are present. The position and the driver data come
            // from the two different inputs.
            if (esDriverInfo != null && esDetail != null) {
                // An empty driver_id keeps the current driverId and copies the other fields
                // anyway. A non-empty id must parse as a long, so "12345" becomes 12345L.
                if (!TextUtils.isEmpty(esDriverInfo.driver_id)) {
                    try {
                        this.driverId = Long.parseLong(esDriverInfo.driver_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A non-numeric id such as "12a" ends the method before any other field is
                        // copied. The object keeps all its earlier values.
                        return;
                    }
                }

                this.carTypeTitle = esDriverInfo.car_type_title;
                this.carLicense = esDriverInfo.car_license;
                this.nickname = esDriverInfo.nickname;
                this.phone = esDriverInfo.phone;
                this.avatarUrl = esDriverInfo.avatar_url;
                this.starLevel = esDriverInfo.star_level;
                this.carVersion = esDriverInfo.car_version;
                // The order count is copied only when present, as text through String.valueOf.
                // Otherwise the previous cntOrder stays.
                if (esDriverInfo.cnt_order != null) {
                    this.cntOrder = String.valueOf(esDriverInfo.cnt_order);
                }
                // The coordinates come from the location message. carColor, isProtectedPhone and
                // distance are not set by this method and keep their current values.
                this.lat = esDetail.lat;
                this.lng = esDetail.lng;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The BaseObject part goes first, matching super(in) at the start of the Parcel
            // constructor.
            super.writeToParcel(dest, flags);
            dest.writeLong(this.driverId);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.carVersion);
            dest.writeString(this.carColor);
            dest.writeString(this.carLicense);
            dest.writeString(this.nickname);
            dest.writeFloat(this.starLevel);
            dest.writeString(this.phone);
            dest.writeInt(this.isProtectedPhone);
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            dest.writeString(this.cntOrder);
            dest.writeString(this.distance);
            dest.writeString(this.carTypeTitle);
        }

        /**
         * Reads BaseObject's part through super(in), then the fourteen fields in the order
         * writeToParcel wrote them: a long, strings, a float, an int and two doubles in between.
         */
        protected DriverInfo(Parcel in) {
            super(in);
            this.driverId = in.readLong();
            this.avatarUrl = in.readString();
            this.carVersion = in.readString();
            this.carColor = in.readString();
            this.carLicense = in.readString();
            this.nickname = in.readString();
            this.starLevel = in.readFloat();
            this.phone = in.readString();
            this.isProtectedPhone = in.readInt();
            this.lat = in.readDouble();
            this.lng = in.readDouble();
            this.cntOrder = in.readString();
            this.distance = in.readString();
            this.carTypeTitle = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DriverInfo> CREATOR = new Parcelable.Creator<DriverInfo>() {
            @Override
            public DriverInfo createFromParcel(Parcel source) {
                return new DriverInfo(source);
            }

            @Override
            public DriverInfo[] newArray(int size) {
                return new DriverInfo[size];
            }
        };
    }

    /**
     * Risk flag as an int plus an alert text, each mapped to a JSON key of the same name.
     * Parcelled in that order.
     */
    public static class Cheat implements Parcelable {
        @SerializedName("mayCheat")
        private int mayCheat;
        @SerializedName("cheatAlert")
        private String cheatAlert;

        public int getMayCheat() {
            return mayCheat;
        }

        public String getCheatAlert() {
            return cheatAlert;
        }

        public void setMayCheat(int mayCheat) {
            this.mayCheat = mayCheat;
        }

        public void setCheatAlert(String cheatAlert) {
            this.cheatAlert = cheatAlert;
        }

        @Override
        public String toString() {
            return "Cheat{" +
                    "mayCheat=" + mayCheat +
                    ", cheatAlert='" + cheatAlert + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mayCheat);
            dest.writeString(this.cheatAlert);
        }

        public Cheat() {
        }

        protected Cheat(Parcel in) {
            this.mayCheat = in.readInt();
            this.cheatAlert = in.readString();
        }

        public static final Parcelable.Creator<Cheat> CREATOR = new Parcelable.Creator<Cheat>() {
            @Override
            public Cheat createFromParcel(Parcel source) {
                return new Cheat(source);
            }

            @Override
            public Cheat[] newArray(int size) {
                return new Cheat[size];
            }
        };
    }

    /**
     * Holds a single text for the cancel judgement result, mapped from the snake-case key
     * cancel_judge_result_text.
     */
    public static class CancelJudgeInfo implements Parcelable {

        @SerializedName("cancel_judge_result_text")
        private String cancelJudgeResultText;

        public String getCancelJudgeResultText() {
            return cancelJudgeResultText;
        }

        public void setCancelJudgeResultText(String cancelJudgeResultText) {
            this.cancelJudgeResultText = cancelJudgeResultText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cancelJudgeResultText);
        }

        public CancelJudgeInfo() {
        }

        protected CancelJudgeInfo(Parcel in) {
            this.cancelJudgeResultText = in.readString();
        }

        public static final Parcelable.Creator<CancelJudgeInfo> CREATOR = new Parcelable.Creator<CancelJudgeInfo>() {
            @Override
            public CancelJudgeInfo createFromParcel(Parcel source) {
                return new CancelJudgeInfo(source);
            }

            @Override
            public CancelJudgeInfo[] newArray(int size) {
                return new CancelJudgeInfo[size];
            }
        };
    }

    /**
     * Named note with a description. Unlike most classes here, it also has a constructor that sets
     * both values directly.
     */
    public static class Note implements Parcelable {
        private String noteName;
        private String noteDesc;

        public Note(String noteName, String noteDesc) {
            this.noteName = noteName;
            this.noteDesc = noteDesc;
        }

        /**
         * Both getters turn null into "", so callers can show the text without a check. toString
         * still prints the raw null.
         */
        public String getNoteName() {
            return noteName == null ? "" : noteName;
        }

        public String getNoteDesc() {
            return noteDesc == null ? "" : noteDesc;
        }

        public void setNoteName(String noteName) {
            this.noteName = noteName;
        }

        public void setNoteDesc(String noteDesc) {
            this.noteDesc = noteDesc;
        }

        public Note() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Note{" +
                    "noteName='" + noteName + '\'' +
                    ", noteDesc='" + noteDesc + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.noteName);
            dest.writeString(this.noteDesc);
        }

        protected Note(Parcel in) {
            this.noteName = in.readString();
            this.noteDesc = in.readString();
        }

        public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
            @Override
            public Note createFromParcel(Parcel source) {
                return new Note(source);
            }

            @Override
            public Note[] newArray(int size) {
                return new Note[size];
            }
        };
    }

    /**
     * Text and push messages for one order tip, keyed by oid. It can be filled by Gson through the
     * snake-case annotations or by parse from a raw JSON string.
     */
    public static class TipsInfo implements Parcelable {

        @SerializedName("oid")
        private String oid;

        @SerializedName("msg")
        private String msg;

        @SerializedName("push_msg")
        private String pushMsg;

        @SerializedName("msg_arrived_immediately")
        private String msgArrivedImmediately;

        @SerializedName("push_arrived_immediately")
        private String pushArrivedImmediately;

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPushMsg() {
            return pushMsg;
        }

        public void setPushMsg(String pushMsg) {
            this.pushMsg = pushMsg;
        }

        public String getMsgArrivedImmediately() {
            return msgArrivedImmediately;
        }

        public void setMsgArrivedImmediately(String msgArrivedImmediately) {
            this.msgArrivedImmediately = msgArrivedImmediately;
        }

        public String getPushArrivedImmediately() {
            return pushArrivedImmediately;
        }

        public void setPushArrivedImmediately(String pushArrivedImmediately) {
            this.pushArrivedImmediately = pushArrivedImmediately;
        }

        @Override
        public String toString() {
            return "TipsInfo{" +
                    "oid='" + oid + '\'' +
                    ", msg='" + msg + '\'' +
                    ", pushMsg='" + pushMsg + '\'' +
                    ", msgArrivedImmediately='" + msgArrivedImmediately + '\'' +
                    ", pushArrivedImmediately='" + pushArrivedImmediately + '\'' +
                    '}';
        }

        /**
         * Fills the five fields from a JSON string using the same keys as the annotations.
         */
        public void parse(String data) {
            // null or empty input leaves every field unchanged.
            if (TextUtils.isEmpty(data)) {
                return;
            }

            try {
                // Invalid JSON throws here, before any assignment. The exception is printed and
                // the object stays as it was.
                JSONObject object = new JSONObject(data);

                // Keys missing from the JSON become "" rather than null. A parsed TipsInfo
                // therefore shows "" for absent texts, while a Gson-mapped one shows null.
                this.oid = object.optString("oid", "");
                this.msg = object.optString("msg", "");
                this.pushMsg = object.optString("push_msg", "");
                this.msgArrivedImmediately = object.optString("msg_arrived_immediately", "");
                this.pushArrivedImmediately = object.optString("push_arrived_immediately", "");

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.oid);
            dest.writeString(this.msg);
            dest.writeString(this.pushMsg);
            dest.writeString(this.msgArrivedImmediately);
            dest.writeString(this.pushArrivedImmediately);
        }

        public TipsInfo() {
        }

        protected TipsInfo(Parcel in) {
            this.oid = in.readString();
            this.msg = in.readString();
            this.pushMsg = in.readString();
            this.msgArrivedImmediately = in.readString();
            this.pushArrivedImmediately = in.readString();
        }

        public static final Parcelable.Creator<TipsInfo> CREATOR = new Parcelable.Creator<TipsInfo>() {
            @Override
            public TipsInfo createFromParcel(Parcel source) {
                return new TipsInfo(source);
            }

            @Override
            public TipsInfo[] newArray(int size) {
                return new TipsInfo[size];
            }
        };
    }

    /**
     * One button of the travel sharing guide: an int type, a link, text, an icon and a phone
     * number. The int type is parcelled first.
     */
    public static class TravelSharingGuideBtnModel implements Parcelable {
        private int type;
        private String url;
        private String text;
        private String icon;
        private String phone;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public String toString() {
            return "TravelSharingGuideBtnModel{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", text='" + text + '\'' +
                    ", icon='" + icon + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.url);
            dest.writeString(this.text);
            dest.writeString(this.icon);
            dest.writeString(this.phone);
        }

        public TravelSharingGuideBtnModel() {
        }

        protected TravelSharingGuideBtnModel(Parcel in) {
            this.type = in.readInt();
            this.url = in.readString();
            this.text = in.readString();
            this.icon = in.readString();
            this.phone = in.readString();
        }

        public static final Creator<TravelSharingGuideBtnModel> CREATOR = new Creator<TravelSharingGuideBtnModel>() {
            @Override
            public TravelSharingGuideBtnModel createFromParcel(Parcel source) {
                return new TravelSharingGuideBtnModel(source);
            }

            @Override
            public TravelSharingGuideBtnModel[] newArray(int size) {
                return new TravelSharingGuideBtnModel[size];
            }
        };
    }

    /**
     * Guide shown for sharing a trip. Its event code is mapped from the JSON key event but exposed
     * as getEventType. Its buttons travel as a typed list.
     */
    public static class TravelSharingGuide implements Parcelable {

        @SerializedName("event")
        private int event;

        @SerializedName("show_pic")
        private String showPic;

        @SerializedName("tips_image")
        private String tipsImage;

        @SerializedName("tips_url")
        private String tipsUrl;

        private List<TravelSharingGuideBtnModel> buttons;

        public String getTipsImage() {
            return tipsImage;
        }

        public void setTipsImage(String tipsImage) {
            this.tipsImage = tipsImage;
        }

        public String getTipsUrl() {
            return tipsUrl;
        }

        public void setTipsUrl(String tipsUrl) {
            this.tipsUrl = tipsUrl;
        }

        /**
         * Returns the field named event. toString labels the same value eventType.
         */
        public int getEventType() {
            return event;
        }

        public void setEventType(int eventType) {
            this.event = eventType;
        }

        public String getShowPic() {
            return showPic;
        }

        public void setShowPic(String showPic) {
            this.showPic = showPic;
        }

        /**
         * Availability depends only on showPic being non-empty. The buttons, tips image and tips
         * URL are not checked, so a guide with buttons but no picture reports false.
         */
        public boolean isAvailable() {
            return !TextUtils.isEmpty(showPic);
        }

        public List<TravelSharingGuideBtnModel> getButtons() {
            return buttons;
        }

        public void setButtons(List<TravelSharingGuideBtnModel> buttons) {
            this.buttons = buttons;
        }

        @Override
        public String toString() {
            return "TravelSharingGuide{" +
                    "eventType=" + event +
                    ", showPic='" + showPic + '\'' +
                    ", tipsImage='" + tipsImage + '\'' +
                    ", tipsUrl='" + tipsUrl + '\'' +
                    ", buttons=" + buttons +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.event);
            dest.writeString(this.showPic);
            dest.writeString(this.tipsImage);
            dest.writeString(this.tipsUrl);
            // Written with writeTypedList and read with createTypedArrayList. A null buttons list
            // round-trips as null, and element order is preserved.
            dest.writeTypedList(this.buttons);
        }

        public TravelSharingGuide() {
        }

        protected TravelSharingGuide(Parcel in) {
            this.event = in.readInt();
            this.showPic = in.readString();
            this.tipsImage = in.readString();
            this.tipsUrl = in.readString();
            this.buttons = in.createTypedArrayList(TravelSharingGuideBtnModel.CREATOR);
        }

        public static final Parcelable.Creator<TravelSharingGuide> CREATOR = new Parcelable.Creator<TravelSharingGuide>() {
            @Override
            public TravelSharingGuide createFromParcel(Parcel source) {
                return new TravelSharingGuide(source);
            }

            @Override
            public TravelSharingGuide[] newArray(int size) {
                return new TravelSharingGuide[size];
            }
        };
    }


    /**
     * Holds a single int comment type. It parcels as one int.
     */
    public static class Comment implements Parcelable {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Comment() {
        }

        @Override
        public String toString() {
            return "Comment{" +
                    "type=" + type +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
        }

        protected Comment(Parcel in) {
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel source) {
                return new Comment(source);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }

    /**
     * True only for status codes 3, 10, 11, 12 and 17, and false for every other value, including
     * getStatus's -1 sentinel. Example: 11 gives true, 5 gives false.
     */
    public static boolean beforServing(int status) {
        if (status == 3 || status == 11 || status == 17
                || status == 10 || status == 12) {
            return true;
        }
        return false;
    }

    /**
     * Main order record, with more than eighty fields covering addresses, times, prices, payment
     * and flags. Through BaseObject its parcel layout starts with super's part, then every field
     * in the order of writeToParcel below.
     */
    public static class OrderDetail extends BaseObject {
        /**
         * A JSON mapper that creates OrderDetail through its no-arg constructor runs this
         * initialiser, so an absent proof_status key leaves -1 rather than 0. A detail built by
         * getOrderDetail also starts at -1.
         */
        @SerializedName("proof_status")
        private int proofStatus = -1;//证明信的状态

        private String orderId;
        private int status;             //订单状态
        private int payStatus;          //支付状态
        private String msgHoldpayFail;  //支付失败时显示的文案
        private String addrFrom;        // 出发地址名
        private String addrTo;          // 目的地址名
        private int realtime;           // 是否急单 0 预约单 1 即刻单 2 抢单 3 中途接驾(相当于预约单)
        private int fromCityId;         // 订单出发城市id
        private int toCityId;           // 订单目的城市id
        private double latFrom;                // 出发位置纬度
        private double latTo;                  // 终点纬度
        private double lngFrom;                // 出发位置经度
        private double lngTo;                  // 终点经度
        private int userFunc;           // 订单类型 1自己订 2为别人
        private int serviceType;        // 订单服务类型
        private long departTime;         //出发时间
        private long createTime;        //创建时间
        private int carTypeId;          //车型ID
        private String carTitle;        // 车型title 的服务类型
        private String bubbleDesc;      // 车辆动画 气泡上的固定文案
        private int showDriverInfoTime;  // 司机信息展示时间
        private int settlementType;      // 结算方式(C S M) --0 个人      1 全公司      2 公司+个人
        private int subSettlementType;
        private String rechangePriceTip;   // 感叹号悬浮文案
        private String rechangePersonalPrice;   //补差价价格
        private String msgBanner;           // 行程中 banner提示信息
        private String msgPTip;             // 支付中 支付成功后个人仍要支付的文案提示
        private long beginServiceTime;       //订单执行(由待服务->服务中)的时间
        private double totalPrice;          // 总价格
        private String companyPay;          // 全公司需要支付费用
        private String personPay;           // 个人需要支付费用
        private String companyCardPay;      // 解冻通勤卡费用
        private String totalDuration;       // 总时长
        private double totalDistance;       // 总距离
        private String rentDuration;        // 时长
        private String airCodeArrived;      //目的机场code
        private String airCodeStart;        //出发机场code
        private String flightNo;            // 航班号
        private String payType;             // 当前支付方式
        private int balanceStatus;          //是否是预付费单
        private String balanceTip;          //偿付成功后的提示文案，此时订单个人还未支付完成
        private String rechangeFinishPriceTip;
        private int finish;
        private String personal_pay_msg; //支付页个人支付提示文案
        private int carTypeRelfId;
        private int productId;          //产品线Id
        private String mapIconUrl;
        private String ruleId; // 计价模型id
        private String ruleName; // 计价模型名称
        private String customServiceUrl;
        private String customServiceReason;
        private int upgradeType;//0 --不在升级时间，1 --处于升级时间
        private String upgradeTypeTitle;
        private String carUseCarTypeTitile;
        private String carRequireLevelTitle;
        private String customServiceTitle;
        private String preOrderId;
        private String nextOrderId;
        private String errMsg;
        private String carCostDiscountMoney;
        private String carImage;
        /**
         * 车辆跟随Card
         */
        private String msgContent;

        /**
         * 是否为立即付款
         */
        private int isPrepayOrder;

        /**
         * 立即付款开关
         */
        private int isPrepayActive;

        /**
         * 是否为立即付款
         */
        private int isPrepay;

        // 订单可疑 提示文案
        private String sensitiveTipMsg;

        // 可疑详情页 右上角点击按钮 文案，如果文案为空 则右上角不出现按钮
        private String sensitiveRemark;

        // 敏感订单类型, 1-普通可信订单; 2-敏感，可信; 3-敏感，不可信;
        private int sensitiveOperationType;

        // 是内部订单时，内部编号
        private String innerOrderId;

        // 通勤卡参与优惠时 自定义文案，如果后台下发此文案，直接显示，不需前端处理语句
        @SerializedName("activity_discount_tip")
        private String activityDisCountTip;

        @SerializedName("company_quota_pay")
        private String companyQuotaPay;

        @SerializedName("thirdparty_pay")
        private String thirdPartyPay;

        @SerializedName("company_real_pay")
        private String companyRealPay;

        @SerializedName("personal_real_pay")
        private String personalRealPay;

        private int comboType;

        private int sceneType;// 订单所属业务场景 1:常规商务差旅 2:商务出行

        private int carpoolConsultTime;

        private String budgetCenterId;
        private String budgetProjectId;
        private String budgetItemId;

        public int getCarpoolConsultTime() {
            return carpoolConsultTime;
        }

        public void setCarpoolConsultTime(int carpoolConsultTime) {
            this.carpoolConsultTime = carpoolConsultTime;
        }

        public int getComboType() {
            return comboType;
        }

        public void setComboType(int comboType) {
            this.comboType = comboType;
        }

        public int getSceneType() {
            return sceneType;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getCompanyQuotaPay() {
            return companyQuotaPay;
        }

        public void setCompanyQuotaPay(String companyQuotaPay) {
            this.companyQuotaPay = companyQuotaPay;
        }

        public String getThirdPartyPay() {
            return thirdPartyPay;
        }

        public void setThirdPartyPay(String thirdPartyPay) {
            this.thirdPartyPay = thirdPartyPay;
        }

        public String getCompanyRealPay() {
            return companyRealPay;
        }

        public String getPersonalRealPay() {
            return personalRealPay;
        }

        public String getRuleId() {
            return ruleId;
        }

        public int getProofStatus() {
            return proofStatus;
        }

        public String getRechangeFinishPriceTip() {
            return rechangeFinishPriceTip;
        }

        public String getCustomServiceTitle() {
            return customServiceTitle;
        }

        public void setCustomServiceTitle(String customServiceTitle) {
            this.customServiceTitle = customServiceTitle;
        }

        public void setUserFunc(int userFunc) {
            this.userFunc = userFunc;
        }

        public String getBudgetCenterId() {
            return budgetCenterId;
        }

        public void setBudgetCenterId(String budgetCenterId) {
            this.budgetCenterId = budgetCenterId;
        }

        public String getBudgetProjectId() {
            return budgetProjectId;
        }

        public void setBudgetProjectId(String budgetProjectId) {
            this.budgetProjectId = budgetProjectId;
        }

        public String getBudgetItemId() {
            return budgetItemId;
        }

        public void setBudgetItemId(String budgetItemId) {
            this.budgetItemId = budgetItemId;
        }

        public String getCustomServiceUrl() {
            return customServiceUrl;
        }

        public void setCustomServiceUrl(String customServiceUrl) {
            this.customServiceUrl = customServiceUrl;
        }

        public void setRechangeFinishPriceTip(String rechangeFinishPriceTip) {
            this.rechangeFinishPriceTip = rechangeFinishPriceTip;
        }

        public int getBalanceStatus() {
            return balanceStatus;
        }

        public void setBalanceStatus(int balanceStatus) {
            this.balanceStatus = balanceStatus;
        }

        public String getBalanceTip() {
            return balanceTip;
        }

        public void setBalanceTip(String balanceTip) {
            this.balanceTip = balanceTip;
        }

        /**
         * Static accessor for the CREATOR constant, for callers that prefer a method to the field.
         */
        public static Parcelable.Creator<OrderDetail> getCREATOR() {
            return CREATOR;
        }

        public int getFromCityId() {
            return fromCityId;
        }

        public int getToCityId() {
            return toCityId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsgBanner() {
            return msgBanner;
        }

        public void setMsgBanner(String msgBanner) {
            this.msgBanner = msgBanner;
        }

        public int getCarTypeId() {
            return carTypeId;
        }

        public void setAddrFrom(String addrFrom) {
            this.addrFrom = addrFrom;
        }

        public void setAddrTo(String addrTo) {
            this.addrTo = addrTo;
        }

        public String getAddrFrom() {
            return addrFrom;
        }

        public void setLatFrom(double latFrom) {
            this.latFrom = latFrom;
        }

        public void setLngFrom(double lngFrom) {
            this.lngFrom = lngFrom;
        }

        public double getLatFrom() {
            return latFrom;
        }

        public double getLngFrom() {
            return lngFrom;
        }

        public void setLatTo(double latTo) {
            this.latTo = latTo;
        }

        public void setLngTo(double lngTo) {
            this.lngTo = lngTo;
        }

        public String getAddrTo() {
            return addrTo;
        }

        public double getLatTo() {
            return latTo;
        }

        public double getLngTo() {
            return lngTo;
        }

        public int getUserFunc() {
            return userFunc;
        }

        public int getServiceType() {
            return serviceType;
        }

        /**
         * Turns the stored int into a label by calling ServiceType.from and taking its toString.
         * The raw code stays available through getServiceType.
         */
        public String getServiceTypeName() {
            return ServiceType.from(serviceType).toString();
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getRentDuration() {
            return rentDuration;
        }

        public String getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(String totalDuration) {
            this.totalDuration = totalDuration;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public void setTotalDistance(double totalDistance) {
            this.totalDistance = totalDistance;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getCompanyPay() {
            return companyPay;
        }

        public void setCompanyPay(String companyPay) {
            this.companyPay = companyPay;
        }

        public String getPersonPay() {
            return personPay;
        }

        public void setPersonPay(String personPay) {
            this.personPay = personPay;
        }

        public String getBubbleDesc() {
            return bubbleDesc;
        }

        public int getSettlementType() {
            return settlementType;
        }

        /**
         * Delegates to Settlement.getInstance with the stored settlementType. Only the int is
         * stored, so nothing here caches the returned object.
         */
        public Settlement getSettlement() {
            return Settlement.getInstance(settlementType);
        }

        public void setSettlementType(int settlementType) {
            this.settlementType = settlementType;
        }

        public int getSubSettlementType() {
            return subSettlementType;
        }

        public void setSubSettlementType(int subSettlementType) {
            this.subSettlementType = subSettlementType;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getMsgPTip() {
            return msgPTip;
        }

        public void setMsgPTip(String msgPTip) {
            this.msgPTip = msgPTip;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getMsgHoldpayFail() {
            return msgHoldpayFail;
        }

        public int getRealtime() {
            return realtime;
        }

        public void setRealtime(int realtime) {
            this.realtime = realtime;
        }

        public long getDepartTime() {
            return departTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getAirCodeStart() {
            return airCodeStart;
        }

        public String getRechangePriceTip() {
            return rechangePriceTip;
        }

        public void setRechangePriceTip(String rechangePriceTip) {
            this.rechangePriceTip = rechangePriceTip;
        }

        public String getRechangePersonalPrice() {
            return rechangePersonalPrice;
        }

        public void setRechangePersonalPrice(String rechangePersonalPrice) {
            this.rechangePersonalPrice = rechangePersonalPrice;
        }

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public String getPersonal_pay_msg() {
            return personal_pay_msg;
        }

        public void setPersonal_pay_msg(String personal_pay_msg) {
            this.personal_pay_msg = personal_pay_msg;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getProductId() {
            return productId;
        }

        public void setCarTypeRelfId(int carTypeRelfId) {
            this.carTypeRelfId = carTypeRelfId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public void setFromCityId(int fromCityId) {
            this.fromCityId = fromCityId;
        }

        public void setToCityId(int toCityId) {
            this.toCityId = toCityId;
        }

        public void setDepartTime(long departTime) {
            this.departTime = departTime;
        }

        public void setCarTypeId(int carTypeId) {
            this.carTypeId = carTypeId;
        }

        public String getCarTitle() {
            return carTitle;
        }

        public void setCarTitle(String carTitle) {
            this.carTitle = carTitle;
        }

        public int getCarTypeRelfId() {
            return carTypeRelfId;
        }

        public void setMapIconUrl(String mapIconUrl) {
            this.mapIconUrl = mapIconUrl;
        }

        public String getMapIconUrl() {
            return mapIconUrl;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(int upgradeType) {
            this.upgradeType = upgradeType;
        }

        public String getUpgradeTypeTitle() {
            return upgradeTypeTitle;
        }

        public void setUpgradeTypeTitle(String upgradeTypeTitle) {
            this.upgradeTypeTitle = upgradeTypeTitle;
        }

        public String getCarUseCarTypeTitile() {
            return carUseCarTypeTitile;
        }

        public void setCarUseCarTypeTitile(String carUseCarTypeTitile) {
            this.carUseCarTypeTitile = carUseCarTypeTitile;
        }

        public String getCarRequireLevelTitle() {
            return carRequireLevelTitle;
        }

        public void setCarRequireLevelTitle(String carRequireLevelTitle) {
            this.carRequireLevelTitle = carRequireLevelTitle;
        }

        public String getPreOrderId() {
            return preOrderId;
        }

        public void setPreOrderId(String preOrderId) {
            this.preOrderId = preOrderId;
        }

        public String getNextOrderId() {
            return nextOrderId;
        }

        public void setNextOrderId(String nextOrderId) {
            this.nextOrderId = nextOrderId;
        }

        public int getShowDriverInfoTime() {
            return showDriverInfoTime;
        }

        public void setShowDriverInfoTime(int showDriverInfoTime) {
            this.showDriverInfoTime = showDriverInfoTime;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getCarCostDiscountMoney() {
            return carCostDiscountMoney;
        }

        public void setCarCostDiscountMoney(String carCostDiscountMoney) {
            this.carCostDiscountMoney = carCostDiscountMoney;
        }

        public String getActivityDisCountTip() {
            return activityDisCountTip;
        }

        public void setActivityDisCountTip(String activityDisCountTip) {
            this.activityDisCountTip = activityDisCountTip;
        }

        public String getCompanyCardPay() {
            return companyCardPay;
        }

        public void setCompanyCardPay(String companyCardPay) {
            this.companyCardPay = companyCardPay;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getCustomServiceReason() {
            return customServiceReason;
        }

        public void setCustomServiceReason(String customServiceReason) {
            this.customServiceReason = customServiceReason;
        }

        public String getCarImage() {
            return carImage;
        }

        public void setCarImage(String carImage) {
            this.carImage = carImage;
        }

        public void setProofStatus(int proofStatus) {
            this.proofStatus = proofStatus;
        }

        public void setMsgHoldpayFail(String msgHoldpayFail) {
            this.msgHoldpayFail = msgHoldpayFail;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setBubbleDesc(String bubbleDesc) {
            this.bubbleDesc = bubbleDesc;
        }

        public long getBeginServiceTime() {
            return beginServiceTime;
        }

        public void setBeginServiceTime(long beginServiceTime) {
            this.beginServiceTime = beginServiceTime;
        }

        public void setRentDuration(String rentDuration) {
            this.rentDuration = rentDuration;
        }

        public String getAirCodeArrived() {
            return airCodeArrived;
        }

        public void setAirCodeArrived(String airCodeArrived) {
            this.airCodeArrived = airCodeArrived;
        }

        public void setAirCodeStart(String airCodeStart) {
            this.airCodeStart = airCodeStart;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public String getInnerOrderId() {
            return innerOrderId;
        }

        public void setInnerOrderId(String innerOrderId) {
            this.innerOrderId = innerOrderId;
        }

        public int getIsPrepayOrder() {
            return isPrepayOrder;
        }

        public void setIsPrepayOrder(int isPrepayOrder) {
            this.isPrepayOrder = isPrepayOrder;
        }

        public int getIsPrepayActive() {
            return isPrepayActive;
        }

        public void setIsPrepayActive(int isPrepayActive) {
            this.isPrepayActive = isPrepayActive;
        }

        public int getIsPrepay() {
            return isPrepay;
        }

        public void setIsPrepay(int isPrepay) {
            this.isPrepay = isPrepay;
        }

        public String getSensitiveRemark() {
            return sensitiveRemark;
        }

        public void setSensitiveRemark(String sensitiveRemark) {
            this.sensitiveRemark = sensitiveRemark;
        }

        /**
         * Feeds isSuspiciousOrder in the outer class, which treats values 2 and 3 as suspicious.
         */
        public int getSensitiveOperationType() {
            return sensitiveOperationType;
        }

        public void setSensitiveTipMsg(String sensitiveTipMsg) {
            this.sensitiveTipMsg = sensitiveTipMsg;
        }

        public void setSensitiveOperationType(int sensitiveOperationType) {
            this.sensitiveOperationType = sensitiveOperationType;
        }

        public String getSensitiveTipMsg() {
            return sensitiveTipMsg;
        }

        @Override
        public String toString() {
            return "OrderDetail{" +
                    "proofStatus=" + proofStatus +
                    ", orderId='" + orderId + '\'' +
                    ", status=" + status +
                    ", payStatus=" + payStatus +
                    ", msgHoldpayFail='" + msgHoldpayFail + '\'' +
                    ", addrFrom='" + addrFrom + '\'' +
                    ", addrTo='" + addrTo + '\'' +
                    ", realtime=" + realtime +
                    ", fromCityId=" + fromCityId +
                    ", toCityId=" + toCityId +
                    ", latFrom=" + latFrom +
                    ", latTo=" + latTo +
                    ", lngFrom=" + lngFrom +
                    ", lngTo=" + lngTo +
                    ", userFunc=" + userFunc +
                    ", serviceType=" + serviceType +
                    ", departTime=" + departTime +
                    ", createTime=" + createTime +
                    ", carTypeId=" + carTypeId +
                    ", carTitle='" + carTitle + '\'' +
                    ", bubbleDesc='" + bubbleDesc + '\'' +
                    ", showDriverInfoTime=" + showDriverInfoTime +
                    ", settlementType=" + settlementType +
                    ", subSettlementType=" + subSettlementType +
                    ", rechangePriceTip='" + rechangePriceTip + '\'' +
                    ", rechangePersonalPrice='" + rechangePersonalPrice + '\'' +
                    ", msgBanner='" + msgBanner + '\'' +
                    ", msgPTip='" + msgPTip + '\'' +
                    ", beginServiceTime=" + beginServiceTime +
                    ", totalPrice=" + totalPrice +
                    ", companyPay='" + companyPay + '\'' +
                    ", personPay='" + personPay + '\'' +
                    ", companyCardPay='" + companyCardPay + '\'' +
                    ", totalDuration='" + totalDuration + '\'' +
                    ", totalDistance=" + totalDistance +
                    ", rentDuration='" + rentDuration + '\'' +
                    ", airCodeArrived='" + airCodeArrived + '\'' +
                    ", airCodeStart='" + airCodeStart + '\'' +
                    ", flightNo='" + flightNo + '\'' +
                    ", payType='" + payType + '\'' +
                    ", balanceStatus=" + balanceStatus +
                    ", balanceTip='" + balanceTip + '\'' +
                    ", rechangeFinishPriceTip='" + rechangeFinishPriceTip + '\'' +
                    ", finish=" + finish +
                    ", personal_pay_msg='" + personal_pay_msg + '\'' +
                    ", carTypeRelfId=" + carTypeRelfId +
                    ", productId=" + productId +
                    ", mapIconUrl='" + mapIconUrl + '\'' +
                    ", ruleId='" + ruleId + '\'' +
                    ", ruleName='" + ruleName + '\'' +
                    ", customServiceUrl='" + customServiceUrl + '\'' +
                    ", customServiceReason='" + customServiceReason + '\'' +
                    ", upgradeType=" + upgradeType +
                    ", upgradeTypeTitle='" + upgradeTypeTitle + '\'' +
                    ", carUseCarTypeTitile='" + carUseCarTypeTitile + '\'' +
                    ", carRequireLevelTitle='" + carRequireLevelTitle + '\'' +
                    ", customServiceTitle='" + customServiceTitle + '\'' +
                    ", preOrderId='" + preOrderId + '\'' +
                    ", nextOrderId='" + nextOrderId + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    ", carCostDiscountMoney='" + carCostDiscountMoney + '\'' +
                    ", carImage='" + carImage + '\'' +
                    ", msgContent='" + msgContent + '\'' +
                    ", isPrepayOrder=" + isPrepayOrder +
                    ", isPrepayActive=" + isPrepayActive +
                    ", isPrepay=" + isPrepay +
                    ", sensitiveTipMsg='" + sensitiveTipMsg + '\'' +
                    ", sensitiveRemark='" + sensitiveRemark + '\'' +
                    ", sensitiveOperationType=" + sensitiveOperationType +
                    ", innerOrderId='" + innerOrderId + '\'' +
                    ", activityDisCountTip='" + activityDisCountTip + '\'' +
                    ", companyQuotaPay='" + companyQuotaPay + '\'' +
                    ", thirdPartyPay='" + thirdPartyPay + '\'' +
                    ", companyRealPay='" + companyRealPay + '\'' +
                    ", personalRealPay='" + personalRealPay + '\'' +
                    ", comboType=" + comboType +
                    ", sceneType=" + sceneType +
                    ", carpoolConsultTime=" + carpoolConsultTime +
                    ", budgetCenterId='" + budgetCenterId + '\'' +
                    ", budgetProjectId='" + budgetProjectId + '\'' +
                    ", budgetItemId='" + budgetItemId + '\'' +
                    '}';
        }

        public OrderDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes super's part, then all fields one by one. Ints, longs, doubles and strings are
         * interleaved, so the reader must use the matching read call at each position. Reading a
         * long where an int was written shifts everything after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay first, because the Parcel constructor calls super(in) before reading any
            // field.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.proofStatus);
            dest.writeString(this.orderId);
            dest.writeInt(this.status);
            dest.writeInt(this.payStatus);
            dest.writeString(this.msgHoldpayFail);
            dest.writeString(this.addrFrom);
            dest.writeString(this.addrTo);
            dest.writeInt(this.realtime);
            dest.writeInt(this.fromCityId);
            dest.writeInt(this.toCityId);
            dest.writeDouble(this.latFrom);
            dest.writeDouble(this.latTo);
            dest.writeDouble(this.lngFrom);
            dest.writeDouble(this.lngTo);
            dest.writeInt(this.userFunc);
            dest.writeInt(this.serviceType);
            dest.writeLong(this.departTime);
            dest.writeLong(this.createTime);
            dest.writeInt(this.carTypeId);
            dest.writeString(this.carTitle);
            dest.writeString(this.bubbleDesc);
            dest.writeInt(this.showDriverInfoTime);
            dest.writeInt(this.settlementType);
            dest.writeInt(this.subSettlementType);
            dest.writeString(this.rechangePriceTip);
            dest.writeString(this.rechangePersonalPrice);
            dest.writeString(this.msgBanner);
            dest.writeString(this.msgPTip);
            dest.writeLong(this.beginServiceTime);
            dest.writeDouble(this.totalPrice);
            dest.writeString(this.companyPay);
            dest.writeString(this.personPay);
            dest.writeString(this.companyCardPay);
            dest.writeString(this.totalDuration);
            dest.writeDouble(this.totalDistance);
            dest.writeString(this.rentDuration);
            dest.writeString(this.airCodeArrived);
            dest.writeString(this.airCodeStart);
            dest.writeString(this.flightNo);
            dest.writeString(this.payType);
            dest.writeInt(this.balanceStatus);
            dest.writeString(this.balanceTip);
            dest.writeString(this.rechangeFinishPriceTip);
            dest.writeInt(this.finish);
            dest.writeString(this.personal_pay_msg);
            dest.writeInt(this.carTypeRelfId);
            dest.writeInt(this.productId);
            dest.writeString(this.mapIconUrl);
            dest.writeString(this.ruleId);
            dest.writeString(this.ruleName);
            dest.writeString(this.customServiceUrl);
            dest.writeString(this.customServiceReason);
            dest.writeInt(this.upgradeType);
            dest.writeString(this.upgradeTypeTitle);
            dest.writeString(this.carUseCarTypeTitile);
            dest.writeString(this.carRequireLevelTitle);
            dest.writeString(this.customServiceTitle);
            dest.writeString(this.preOrderId);
            dest.writeString(this.nextOrderId);
            dest.writeString(this.errMsg);
            dest.writeString(this.carCostDiscountMoney);
            dest.writeString(this.carImage);
            dest.writeString(this.msgContent);
            dest.writeInt(this.isPrepayOrder);
            dest.writeInt(this.isPrepayActive);
            dest.writeInt(this.isPrepay);
            dest.writeString(this.sensitiveTipMsg);
            dest.writeString(this.sensitiveRemark);
            dest.writeInt(this.sensitiveOperationType);
            dest.writeString(this.innerOrderId);
            dest.writeString(this.activityDisCountTip);
            dest.writeString(this.companyQuotaPay);
            dest.writeString(this.thirdPartyPay);
            dest.writeString(this.companyRealPay);
            dest.writeString(this.personalRealPay);
            dest.writeInt(this.comboType);
            dest.writeInt(this.sceneType);
            dest.writeInt(this.carpoolConsultTime);
            dest.writeString(this.budgetCenterId);
            dest.writeString(this.budgetProjectId);
            dest.writeString(this.budgetItemId);
        }

        /**
         * Reads exactly as writeToParcel wrote. When adding a field, append it at the same
         * relative position in both methods, for example after budgetItemId at the end.
         */
        protected OrderDetail(Parcel in) {
            super(in);
            this.proofStatus = in.readInt();
            this.orderId = in.readString();
            this.status = in.readInt();
            this.payStatus = in.readInt();
            this.msgHoldpayFail = in.readString();
            this.addrFrom = in.readString();
            this.addrTo = in.readString();
            this.realtime = in.readInt();
            this.fromCityId = in.readInt();
            this.toCityId = in.readInt();
            this.latFrom = in.readDouble();
            this.latTo = in.readDouble();
            this.lngFrom = in.readDouble();
            this.lngTo = in.readDouble();
            this.userFunc = in.readInt();
            this.serviceType = in.readInt();
            this.departTime = in.readLong();
            this.createTime = in.readLong();
            this.carTypeId = in.readInt();
            this.carTitle = in.readString();
            this.bubbleDesc = in.readString();
            this.showDriverInfoTime = in.readInt();
            this.settlementType = in.readInt();
            this.subSettlementType = in.readInt();
            this.rechangePriceTip = in.readString();
            this.rechangePersonalPrice = in.readString();
            this.msgBanner = in.readString();
            this.msgPTip = in.readString();
            this.beginServiceTime = in.readLong();
            this.totalPrice = in.readDouble();
            this.companyPay = in.readString();
            this.personPay = in.readString();
            this.companyCardPay = in.readString();
            this.totalDuration = in.readString();
            this.totalDistance = in.readDouble();
            this.rentDuration = in.readString();
            this.airCodeArrived = in.readString();
            this.airCodeStart = in.readString();
            this.flightNo = in.readString();
            this.payType = in.readString();
            this.balanceStatus = in.readInt();
            this.balanceTip = in.readString();
            this.rechangeFinishPriceTip = in.readString();
            this.finish = in.readInt();
            this.personal_pay_msg = in.readString();
            this.carTypeRelfId = in.readInt();
            this.productId = in.readInt();
            this.mapIconUrl = in.readString();
            this.ruleId = in.readString();
            this.ruleName = in.readString();
            this.customServiceUrl = in.readString();
            this.customServiceReason = in.readString();
            this.upgradeType = in.readInt();
            this.upgradeTypeTitle = in.readString();
            this.carUseCarTypeTitile = in.readString();
            this.carRequireLevelTitle = in.readString();
            this.customServiceTitle = in.readString();
            this.preOrderId = in.readString();
            this.nextOrderId = in.readString();
            this.errMsg = in.readString();
            this.carCostDiscountMoney = in.readString();
            this.carImage = in.readString();
            this.msgContent = in.readString();
            this.isPrepayOrder = in.readInt();
            this.isPrepayActive = in.readInt();
            this.isPrepay = in.readInt();
            this.sensitiveTipMsg = in.readString();
            this.sensitiveRemark = in.readString();
            this.sensitiveOperationType = in.readInt();
            this.innerOrderId = in.readString();
            this.activityDisCountTip = in.readString();
            this.companyQuotaPay = in.readString();
            this.thirdPartyPay = in.readString();
            this.companyRealPay = in.readString();
            this.personalRealPay = in.readString();
            this.comboType = in.readInt();
            this.sceneType = in.readInt();
            this.carpoolConsultTime = in.readInt();
            this.budgetCenterId = in.readString();
            this.budgetProjectId = in.readString();
            this.budgetItemId = in.readString();
        }

        public static final Parcelable.Creator<OrderDetail> CREATOR = new Parcelable.Creator<OrderDetail>() {
            @Override
            public OrderDetail createFromParcel(Parcel source) {
                return new OrderDetail(source);
            }

            @Override
            public OrderDetail[] newArray(int size) {
                return new OrderDetail[size];
            }
        };
    }

    /**
     * Voucher data used to display and apply a coupon. It parcels BaseObject's part first, then
     * four strings.
     */
    public static class CouponInfo extends BaseObject {
        private String voucherId;
        private String voucherPay;
        private String voucherDeductionType;
        private String voucherName;

        /**
         * Turns a missing id into "", so callers can compare or send it without a null check. The
         * other three getters return raw values.
         */
        public String getVoucherId() {
            if (voucherId == null) {
                return "";
            }
            return voucherId;
        }

        public String getVoucherPay() {
            return voucherPay;
        }

        public String getVoucherDeductionType() {
            return voucherDeductionType;
        }

        public String getVoucherName() {
            return voucherName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.voucherId);
            dest.writeString(this.voucherPay);
            dest.writeString(this.voucherDeductionType);
            dest.writeString(this.voucherName);
        }

        public CouponInfo() {
        }

        protected CouponInfo(Parcel in) {
            super(in);
            this.voucherId = in.readString();
            this.voucherPay = in.readString();
            this.voucherDeductionType = in.readString();
            this.voucherName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
            @Override
            public CouponInfo createFromParcel(Parcel source) {
                return new CouponInfo(source);
            }

            @Override
            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };
    }

    /**
     * Goes through getStatus, so a missing detail gives -1 and the answer false. Example: status 7
     * gives true, status 5 gives false.
     */
    public boolean isOrderFinish() {

        // Read once into a local, so the chain below compares one value.
        int status = getStatus();

        // order states in which the trip is over
        return status == 6
                || status == 7
                || status == 8
                || status == 2
                || status == 16
                || status == 18
                || status == 15;
    }

    /**
     * Writes BaseResult's part, then the nested objects and strings in field order. commonMsgObj
     * is left out because it can be rebuilt from commonMsg. Each nested object goes through
     * writeParcelable, so each records its class name and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.orderDetail, flags);
        dest.writeParcelable(this.couponInfo, flags);
        dest.writeParcelable(this.prepayParams, flags);
        dest.writeParcelable(this.cheat, flags);
        dest.writeParcelable(this.note, flags);
        // writeList records each element with its type, and a null list is written as a count of
        // -1.
        dest.writeList(this.paymentModes);
        dest.writeString(this.waitTime);
        // Only the raw text is written. The parsed cache comes back on demand after the reader
        // restores this string.
        dest.writeString(this.commonMsg);
        dest.writeString(this.arriveTime);
        dest.writeString(this.imSecret);
        dest.writeParcelable(this.passengerInfo, flags);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.driverInfo, flags);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeParcelable(this.judgeInfo, flags);
        dest.writeParcelable(this.tipsInfo, flags);
        dest.writeParcelable(this.cancelJudgeInfo, flags);
        dest.writeParcelable(this.xcardAirportGuide, flags);
        dest.writeParcelable(this.tripCommentStatus, flags);
        dest.writeParcelable(this.insuranceInfo, flags);
        dest.writeParcelable(this.travelSharingGuide, flags);
        dest.writeParcelable(this.carpoolInfo, flags);
        dest.writeParcelable(this.banInfo, flags);
        dest.writeParcelable(this.complaintDetail, flags);
    }

    /**
     * Mirrors writeToParcel call by call. Each readParcelable gets the loader of the class it
     * expects, so that the recorded class names can be resolved.
     */
    protected EOrderInfoModel(Parcel in) {
        super(in);
        this.orderDetail = in.readParcelable(OrderDetail.class.getClassLoader());
        this.couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
        this.prepayParams = in.readParcelable(OrderPrePaymentInfo.class.getClassLoader());
        this.cheat = in.readParcelable(Cheat.class.getClassLoader());
        this.note = in.readParcelable(Note.class.getClassLoader());
        // Starts from a fresh empty list, so paymentModes is never null after unparcelling, even
        // when a null list was written. The codes are restored as Integer through readList.
        this.paymentModes = new ArrayList<>();
        in.readList(this.paymentModes, Integer.class.getClassLoader());
        this.waitTime = in.readString();
        this.commonMsg = in.readString();
        this.arriveTime = in.readString();
        this.imSecret = in.readString();
        this.passengerInfo = in.readParcelable(PassengerInfo.class.getClassLoader());
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        this.driverInfo = in.readParcelable(DriverInfo.class.getClassLoader());
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.judgeInfo = in.readParcelable(JudgeInfo.class.getClassLoader());
        this.tipsInfo = in.readParcelable(TipsInfo.class.getClassLoader());
        this.cancelJudgeInfo = in.readParcelable(CancelJudgeInfo.class.getClassLoader());
        this.xcardAirportGuide = in.readParcelable(XpcardAirportGuide.class.getClassLoader());
        this.tripCommentStatus = in.readParcelable(TripCommentStatus.class.getClassLoader());
        this.insuranceInfo = in.readParcelable(InsuranceInfo.class.getClassLoader());
        this.travelSharingGuide = in.readParcelable(TravelSharingGuide.class.getClassLoader());
        this.carpoolInfo = in.readParcelable(EOrderCarpoolInfo.class.getClassLoader());
        this.banInfo = in.readParcelable(PassengerBanModel.PassengerBanDetail.class.getClassLoader());
        this.complaintDetail = in.readParcelable(EComplaintModel.class.getClassLoader());
    }

    /**
     * True for status codes 3, 5, 17 and 21, and for 10 through 15. Any other code falls to the
     * switch default and returns false. Example: 13 gives true, 4 gives false, and getStatus's -1
     * sentinel gives false.
     */
    public static boolean isImShowByOrderStatus(int status) {
        if (status != 3 && status != 5 && status != 17 && status != 21) {
            // Reached only when the status is none of the four codes tested above. The listed
            // cases break out of the switch and so reach return true.
            switch (status) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point Android uses to rebuild the whole model from a Parcel. It hands the Parcel to
     * the protected constructor above.
     */
    public static final Parcelable.Creator<EOrderInfoModel> CREATOR = new Parcelable.Creator<EOrderInfoModel>() {
        @Override
        public EOrderInfoModel createFromParcel(Parcel source) {
            return new EOrderInfoModel(source);
        }

        @Override
        public EOrderInfoModel[] newArray(int size) {
            return new EOrderInfoModel[size];
        }
    };
}
