/*
 * Models the order-query reply as a tree of nested static classes that mirror the JSON objects
 * under it. Callers read it through getters. getOrderDetail and getCouponInfo create empty parts
 * on demand, while getStatus, getOrderId, isSuspiciousOrder and isForSelf read the raw field so
 * they can tell when a detail is missing. Status helpers sort the int status code into sets, and
 * isForSelf, getPayConfirm and isChainOrder each derive an answer from several parts. Pushes patch
 * an existing instance in place through setters, DriverInfo.parseFromPb and TipsInfo.parse. The
 * model, and DriverInfo on its own, travel as a single JSON string written and read by the shared
 * GSON instance.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.ordercreator.CallType;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.comp.compNewBooking.model.RightInfo;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.travel.core.pay.Settlement;
import com.didi.es.psngr.esbase.protobuf.ESDriverInfo;
import com.didi.es.psngr.esbase.protobuf.ESLocationDetail;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an order query: the order ({@link OrderDetail}), its driver, passenger and the
 * cards the order pages show. Gson fills it; it goes between pages as its JSON in a Parcel.
 *
 * <p>Order statuses: 3, 10, 11, 12 and 17 are before the trip; 5 is the trip; 2, 6, 7, 8, 15,
 * 16 and 18 are over. Without a detail the status reads -1.
 */
public class EOrderInfoModel extends BaseResult {
    /** The driver's expected wait in minutes, as a push gives it. */
    private String arriveTime;

    /**
     * Stores the push value as given, with no parsing or check. The field is not transient, so
     * Gson includes it when the model is parcelled.
     */
    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }


    private static final Gson GSON = new Gson();

    /**
     * Stays null after parsing when the reply has no orderDetail key. getStatus and getOrderId
     * rely on that null to answer -1 and null.
     */
    private OrderDetail orderDetail;
    private CouponInfo couponInfo;
    private OrderPrePaymentInfo prepayParams;
    private Cheat cheat;
    private Note note;
    /**
     * Kept as the raw JSON text of a separate object. getPayConfirm parses it on every call and
     * does not store the result.
     */
    private String commonMsg;
    @SerializedName("im_secret")
    private String imSecret;
    /**
     * isForSelf reads this part for the passenger's phone. It may be null when the reply has none.
     */
    private PassengerInfo passengerInfo;
    private Comment comment;
    private DriverInfo driverInfo;
    private JudgeInfo judgeInfo;
    private TipsInfo tipsInfo;
    private CancelJudgeInfo cancelJudgeInfo;
    /**
     * The key read is xcardAirportGuide, the field's own name, even though the type is named
     * XpcardAirportGuide.
     */
    private XpcardAirportGuide xcardAirportGuide;
    private TripCommentStatus tripCommentStatus;
    private InsuranceInfo insuranceInfo;
    private TravelSharingGuide travelSharingGuide;
    /**
     * Filled from the key carpoolInfo. It is separate from OrderDetail.comboType, which is what
     * isCarpoolType reads.
     */
    private EOrderCarpoolInfo carpoolInfo;
    @SerializedName("ban_info")
    private PassengerBanModel.PassengerBanDetail banInfo;
    private EComplaintModel complaintDetail;
    private ApprovalInfo approvalInfo;
    private RightInfos rightInfos;
    private TransferPayInfo transferPayInfo;
    private QingfengBlockModel qingfengCardInfo;
    /**
     * Only lastOrderId is read here, by isChainOrder.
     */
    private ChainLinkOrder chainLinkOrder;
    /**
     * favorInfo, frequency and isPreferentialGoven are ints, so a missing key reads as 0 and
     * cannot be told apart from a 0 that was sent.
     */
    private int favorInfo;
    private int frequency;
    private int isPreferentialGoven;

    public EOrderInfoModel() {
    }

    /** Never null: without a detail an empty one is put in and kept. */
    public OrderDetail getOrderDetail() {
        // Example: on a reply with no detail, getStatus() returns -1 before this call and 0 after
        // it, because the created OrderDetail has status 0 and is kept. Call orderDetailAvaliable
        // or getStatus first when absence matters. The created detail is also written out when the
        // model is parcelled.
        if (orderDetail == null) {
            orderDetail = new OrderDetail();
        }
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /** Whether the answer brought a detail; getOrderDetail() makes it so. */
    public boolean orderDetailAvaliable() {
        return orderDetail != null;
    }

    /** The order's status; -1 without a detail. */
    public int getStatus() {
        // Reads the field, not getOrderDetail(), so asking for the status never creates a detail.
        // -1 lies outside every status set below, so isOrderFinish, isOnServing and the static
        // checks all answer false for it.
        return orderDetail == null ? -1 : orderDetail.status;
    }

    public String getOrderId() {
        // Null both without a detail and when the detail carries no orderId.
        return orderDetail == null ? null : orderDetail.orderId;
    }

    /** Never null: without one an empty voucher is put in and kept. */
    public CouponInfo getCouponInfo() {
        // The empty voucher created here has a null voucherId, so callers must still check that.
        if (couponInfo == null) {
            couponInfo = new CouponInfo();
        }
        return couponInfo;
    }

    /** Sensitive operations 2 and 3 mark a suspicious order. */
    public boolean isSuspiciousOrder() {
        // Short-circuits on a missing detail, so no empty detail is created. Any other operation
        // type, including the default 0, is not suspicious.
        return orderDetail != null && (orderDetail.sensitiveOperationType == 2 || orderDetail.sensitiveOperationType == 3);
    }

    public boolean isOrderFinish() {
        // Goes through getStatus, so a missing detail gives -1 and false. The codes are matched
        // one by one, so 9, 13 or 14 do not count as over.
        int status = getStatus();
        return status == 2 || status == 6 || status == 7 || status == 8 || status == 15 || status == 16 || status == 18;
    }

    public boolean isOnServing() {
        // Only 5 counts. A model without a detail gives -1 and false.
        return getStatus() == 5;
    }

    /** Whether this order follows on from another one. */
    public boolean isChainOrder() {
        // Needs a non-empty lastOrderId, so an empty string from the server counts the same as no
        // link.
        return chainLinkOrder != null && chainLinkOrder.lastOrderId != null && !chainLinkOrder.lastOrderId.isEmpty();
    }

    /**
     * Static so that it can sort a status code without a model. Example: beforServing(10) is true,
     * and beforServing(5) is false.
     */
    public static boolean beforServing(int status) {
        return status == 3 || status == 10 || status == 11 || status == 12 || status == 17;
    }

    /** Statuses in which the user can talk to the driver: 3, 5, 10 to 15, 17 and 21. */
    public static boolean isImShowByOrderStatus(int status) {
        // This set overlaps the finished set at 15, so a status-15 order counts as over in
        // isOrderFinish and still allows talking to the driver. Status 21 appears in none of the
        // other checks.
        return status == 3 || status == 5 || status == 17 || status == 21 || (status >= 10 && status <= 15);
    }

    /** The pay confirmation of the common message; null when there is none. */
    public EOrderInfoCommonMsg.PayConfirm getPayConfirm() {
        // An empty string is handled like null, before Gson sees it.
        if (commonMsg == null || commonMsg.isEmpty()) {
            return null;
        }
        // Malformed text makes Gson throw a JsonSyntaxException, a RuntimeException, which is
        // turned into null just like an absent message.
        try {
            EOrderInfoCommonMsg msg = GSON.fromJson(commonMsg, EOrderInfoCommonMsg.class);
            // Gson returns null for text that is just the JSON literal null, hence this second
            // check.
            return msg == null ? null : msg.getPayConfirm();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Replaces the whole tips object. TipsInfo.parse, by contrast, overwrites the fields of the
     * existing one.
     */
    public void setTipsInfo(TipsInfo tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    /**
     * Passing null, or a link with an empty lastOrderId, makes isChainOrder false.
     */
    public void setChainLinkOrder(ChainLinkOrder chainLinkOrder) {
        this.chainLinkOrder = chainLinkOrder;
    }

    /**
     * The value comes from the key prepayParams, the field's name, even though this getter is
     * named differently.
     */
    public OrderPrePaymentInfo getPrePaymentInfo() {
        return prepayParams;
    }

    public Cheat getCheat() {
        return cheat;
    }

    public Note getNote() {
        return note;
    }

    public String getImSecret() {
        return imSecret;
    }

    public PassengerInfo getPassengerInfo() {
        return passengerInfo;
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * Returns the live instance, so setLat, setLng, setDistance and parseFromPb on it change this
     * model directly.
     */
    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public JudgeInfo getJudgeInfo() {
        return judgeInfo;
    }

    /**
     * Null until the reply or setTipsInfo provides one, so TipsInfo.parse can only be called after
     * a null check.
     */
    public TipsInfo getTipsInfo() {
        return tipsInfo;
    }

    public CancelJudgeInfo getCancelJudgeInfo() {
        return cancelJudgeInfo;
    }

    public XpcardAirportGuide getXcardAirportGuide() {
        return xcardAirportGuide;
    }

    public TripCommentStatus getTripCommentStatus() {
        return tripCommentStatus;
    }

    public InsuranceInfo getInsuranceInfo() {
        return insuranceInfo;
    }

    public TravelSharingGuide getTravelSharingGuide() {
        return travelSharingGuide;
    }

    public EOrderCarpoolInfo getCarpoolInfo() {
        return carpoolInfo;
    }

    public PassengerBanModel.PassengerBanDetail getBanInfo() {
        return banInfo;
    }

    public EComplaintModel getComplaintDetail() {
        return complaintDetail;
    }

    public void setComplaintDetail(EComplaintModel complaintDetail) {
        this.complaintDetail = complaintDetail;
    }

    /**
     * Whether the signed-in user (by phone) rides: an order called for self, or a booked order
     * called for others whose passenger is that user.
     */
    public boolean isForSelf(String phone) {
        // Without a detail nobody can be matched, so the answer is false. This avoids going
        // through the empty detail that getOrderDetail would create.
        if (orderDetail == null) {
            return false;
        }
        // The passenger's phone decides only for a non-realtime order called for others. Example:
        // a booked ForOthers order whose passenger phone equals phone gives true. The same order
        // placed as realtime skips this branch and gives false, since its userFunc is not ForSelf.
        if (orderDetail.getServiceType() != ServiceType.Realtime.mId && orderDetail.getUserFunc() == CallType.ForOthers.mID) {
            // Compares with equals, so a null phone argument gives false. A missing passenger, or
            // a missing passenger phone, also gives false.
            return passengerInfo != null && passengerInfo.getPhone() != null && passengerInfo.getPhone().equals(phone);
        }
        // In every other case, realtime included, only orders called for self count.
        return orderDetail.getUserFunc() == CallType.ForSelf.mID;
    }

    public ApprovalInfo getApprovalInfo() {
        return approvalInfo;
    }

    public RightInfos getRightInfos() {
        return rightInfos;
    }

    public TransferPayInfo getTransferPayInfo() {
        return transferPayInfo;
    }

    public QingfengBlockModel getQingfengCardInfo() {
        return qingfengCardInfo;
    }

    public ChainLinkOrder getChainLinkOrder() {
        return chainLinkOrder;
    }

    public int getFavorInfo() {
        return favorInfo;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getIsPreferentialGoven() {
        return isPreferentialGoven;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole model becomes one JSON string, with every nested part and any fields inherited
        // from BaseResult, since Gson includes superclass fields and skips statics. Null fields
        // are dropped and read back as null.
        dest.writeString(GSON.toJson(this));
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<EOrderInfoModel> CREATOR = new Parcelable.Creator<EOrderInfoModel>() {
        @Override
        public EOrderInfoModel createFromParcel(Parcel source) {
            // Reads the single string written above. Gson builds a fresh instance whose parts
            // share no objects with the sender's.
            return GSON.fromJson(source.readString(), EOrderInfoModel.class);
        }

        @Override
        public EOrderInfoModel[] newArray(int size) {
            return new EOrderInfoModel[size];
        }
    };

    /** The order itself: status, route, times, car and what each side pays. */
    public static class OrderDetail implements Serializable {
        /**
         * Gson fills these by field name. Numbers left out of the JSON stay 0 and strings stay
         * null, and the getters pass them on unchanged.
         */
        private String carImage;
        private String countPricePrefix;
        private int finish;
        private String innerOrderId;
        private String mapIconUrl;
        private String nextOrderId;
        private String rechangePersonalPrice;
        private String ruleDetailUrl;
        private String ruleName;
        private String sensitiveRemark;
        private String sensitiveTipMsg;
        /**
         * Separate from sensitiveOperationType; isSuspiciousOrder reads only the latter.
         */
        private int sensitiveType;
        private double totalPrice;
        private double totalDistance;
        private String useCarType;
        private int userFunc;

        /**
         * manageType, isDelete and settlementType are public, so they can be set directly;
         * settlementType can also be set through setSettlementType.
         */
        public int manageType;
        public int isDelete;
        public int settlementType;
        /**
         * setStatus changes this field in place. Every status check of the enclosing model reads
         * this field, so each one sees the new value at once.
         */
        private int status;
        private String orderId;
        private int payStatus;
        private String msgHoldpayFail;
        private String addrFrom;
        private String addrTo;
        private int realtime;
        private int fromCityId;
        private int toCityId;
        private double latFrom;
        private double latTo;
        private double lngFrom;
        private double lngTo;
        private int serviceType;
        /**
         * departTime and createTime are longs kept in whatever unit the server sends; nothing here
         * converts them.
         */
        private long departTime;
        private long createTime;
        private String carTitle;
        private String beginChargeTime;
        private int carTypeId;
        private int carTypeRelfId;
        private int productId;
        private String bubbleDesc;
        private int subSettlementType;
        private SubSettlementTypeInfo subSettlementTypeInfo;
        private String msgBanner;
        private String msgPTip;
        private String msgContent;
        /**
         * The pay amounts are strings kept as the server formats them; nothing here parses or sums
         * them.
         */
        private String personPay;
        private String companyCardPay;
        private String companyQuotaPay;
        private String thirdPartyPay;
        private String companyRealPay;
        private String personalRealPay;
        private String rentDuration;
        private String payType;
        private String payMore;
        private String ruleId;
        private String customServiceUrl;
        private String customServiceReason;
        private String customServiceBackgroudColor;
        private int upgradeType;
        private String upgradeTypeTitle;
        private String carRequireLevelTitle;
        private String carFeeDetailUrl;
        private String errMsg;
        private int isPrepayOrder;
        private int isPrepayActive;
        private int isPrepay;
        /**
         * Read by isSuspiciousOrder in the enclosing class, which treats 2 and 3 as suspicious.
         */
        private int sensitiveOperationType;
        private String activityDisCountTip;
        private int comboType;
        private int carpoolConsultTime;
        private String budgetCenterId;
        private String budgetCenterName;
        private String institutionId;
        private String orderSource;
        private int showCostSetting;
        private int updateDestinationType;
        private boolean showMultiRoute;
        private PriceMsgModel multiRouteCountPriceMsg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getMsgHoldpayFail() {
            return msgHoldpayFail;
        }

        public String getAddrFrom() {
            return addrFrom;
        }

        public String getAddrTo() {
            return addrTo;
        }

        public int getRealtime() {
            return realtime;
        }

        public int getFromCityId() {
            return fromCityId;
        }

        public int getToCityId() {
            return toCityId;
        }

        public double getLatFrom() {
            return latFrom;
        }

        public double getLatTo() {
            return latTo;
        }

        public double getLngFrom() {
            return lngFrom;
        }

        public double getLngTo() {
            return lngTo;
        }

        public int getServiceType() {
            return serviceType;
        }

        public long getDepartTime() {
            return departTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCarTitle() {
            return carTitle;
        }

        public String getBeginChargeTime() {
            return beginChargeTime;
        }

        public int getCarTypeId() {
            return carTypeId;
        }

        public int getCarTypeRelfId() {
            return carTypeRelfId;
        }

        public int getProductId() {
            return productId;
        }

        public String getBubbleDesc() {
            return bubbleDesc;
        }

        public int getSubSettlementType() {
            return subSettlementType;
        }

        /**
         * May be null, so check it before reading isOfflineCashPay.
         */
        public SubSettlementTypeInfo getSubSettlementTypeInfo() {
            return subSettlementTypeInfo;
        }

        public String getMsgBanner() {
            return msgBanner;
        }

        public void setMsgBanner(String msgBanner) {
            this.msgBanner = msgBanner;
        }

        public String getMsgPTip() {
            return msgPTip;
        }

        public void setMsgPTip(String msgPTip) {
            this.msgPTip = msgPTip;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getPersonPay() {
            return personPay;
        }

        public String getCompanyCardPay() {
            return companyCardPay;
        }

        public String getCompanyQuotaPay() {
            return companyQuotaPay;
        }

        public String getThirdPartyPay() {
            return thirdPartyPay;
        }

        public String getCompanyRealPay() {
            return companyRealPay;
        }

        public String getPersonalRealPay() {
            return personalRealPay;
        }

        public String getRentDuration() {
            return rentDuration;
        }

        public String getPayType() {
            return payType;
        }

        public String getPayMore() {
            return payMore;
        }

        public String getRuleId() {
            return ruleId;
        }

        public String getCustomServiceUrl() {
            return customServiceUrl;
        }

        public String getCustomServiceReason() {
            return customServiceReason;
        }

        public String getCustomServiceBackgroudColor() {
            return customServiceBackgroudColor;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public String getUpgradeTypeTitle() {
            return upgradeTypeTitle;
        }

        public String getCarRequireLevelTitle() {
            return carRequireLevelTitle;
        }

        public String getCarFeeDetailUrl() {
            return carFeeDetailUrl;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public int getIsPrepayOrder() {
            return isPrepayOrder;
        }

        public int getIsPrepayActive() {
            return isPrepayActive;
        }

        public int getIsPrepay() {
            return isPrepay;
        }

        public int getSensitiveOperationType() {
            return sensitiveOperationType;
        }

        public String getActivityDisCountTip() {
            return activityDisCountTip;
        }

        public int getComboType() {
            return comboType;
        }

        public int getCarpoolConsultTime() {
            return carpoolConsultTime;
        }

        public String getBudgetCenterId() {
            return budgetCenterId;
        }

        public String getBudgetCenterName() {
            return budgetCenterName;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public String getOrderSource() {
            return orderSource;
        }

        public int getShowCostSetting() {
            return showCostSetting;
        }

        public int getUpdateDestinationType() {
            return updateDestinationType;
        }

        public PriceMsgModel getMultiRouteCountPriceMsg() {
            return multiRouteCountPriceMsg;
        }

        public int getSettlementType() {
            return settlementType;
        }

        /** Who pays, from settlementType. */
        public Settlement getSettlement() {
            // Calls Settlement.getInstance on each call, so a change made through
            // setSettlementType or the public field shows in the next result.
            return Settlement.getInstance(settlementType);
        }

        /** Combo 4 is carpool. */
        public boolean isCarpoolType() {
            return comboType == 4;
        }

        public boolean isShowMultiRoute() {
            return showMultiRoute;
        }
        public String getCarImage() {
            return carImage;
        }

        public String getCountPricePrefix() {
            return countPricePrefix;
        }

        public int getFinish() {
            return finish;
        }

        public String getInnerOrderId() {
            return innerOrderId;
        }

        public String getMapIconUrl() {
            return mapIconUrl;
        }

        public String getNextOrderId() {
            return nextOrderId;
        }

        public void setNextOrderId(String nextOrderId) {
            this.nextOrderId = nextOrderId;
        }

        public String getRechangePersonalPrice() {
            return rechangePersonalPrice;
        }

        public String getRuleDetailUrl() {
            return ruleDetailUrl;
        }

        public String getRuleName() {
            return ruleName;
        }

        public String getSensitiveRemark() {
            return sensitiveRemark;
        }

        public void setSensitiveRemark(String sensitiveRemark) {
            this.sensitiveRemark = sensitiveRemark;
        }

        public String getSensitiveTipMsg() {
            return sensitiveTipMsg;
        }

        public int getSensitiveType() {
            return sensitiveType;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public String getUseCarType() {
            return useCarType;
        }

        public int getUserFunc() {
            return userFunc;
        }

        public void setTotalPrice(Double totalPrice) {
            // Takes a boxed Double so that null can be passed. Null stores 0, so afterwards a
            // missing total cannot be told apart from a zero total.
            this.totalPrice = totalPrice == null ? 0 : totalPrice;
        }

        public void setTotalDistance(Double totalDistance) {
            // Follows the same null rule as setTotalPrice: null becomes 0.
            this.totalDistance = totalDistance == null ? 0 : totalDistance;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setSettlementType(int settlementType) {
            this.settlementType = settlementType;
        }

    }

    /** How a personal payment is made; non-zero isOfflineCashPay means in cash to the driver. */
    public static class SubSettlementTypeInfo implements Serializable {
        public int isOfflineCashPay;
    }

    /** The driver and the car. The position is where the driver was last seen. */
    public static class DriverInfo implements Parcelable {
        /** The driver's distance from the pick-up point, as a push gives it (not parcelled). */
        private String distance;

        public void setDistance(String distance) {
            this.distance = distance;
        }

        private String carTypeTitle;

        /**
         * A long here but a string in the push; parseFromPb converts it.
         */
        private long driverId;
        private String nickname;
        private String phone;
        private String avatarUrl;
        private String carLicense;
        private String carVersion;
        private String carColor;
        private String carLabelUrl;
        private String driverLabelUrl;
        private String company;
        private String jobNum;
        private String cntOrder;
        /**
         * starLevel, lat and lng are primitives, so they read 0 for a driver who was never sent.
         */
        private float starLevel;
        private double lat;
        private double lng;

        public long getDriverId() {
            return driverId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCarLicense() {
            return carLicense;
        }

        public String getCarVersion() {
            return carVersion;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarLabelUrl() {
            return carLabelUrl;
        }

        public String getDriverLabelUrl() {
            return driverLabelUrl;
        }

        public String getCompany() {
            return company;
        }

        public String getJobNum() {
            return jobNum;
        }

        public String getCntOrder() {
            return cntOrder;
        }

        public float getStarLevel() {
            return starLevel;
        }

        public double getLat() {
            return lat;
        }

        /**
         * setLat and setLng are separate, so a caller moving the driver must set both to keep the
         * pair consistent.
         */
        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcels through the outer class's static GSON, so a DriverInfo can be passed between
            // pages without the whole order.
            dest.writeString(GSON.toJson(this));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DriverInfo> CREATOR = new Parcelable.Creator<DriverInfo>() {
            @Override
            public DriverInfo createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), DriverInfo.class);
            }

            @Override
            public DriverInfo[] newArray(int size) {
                return new DriverInfo[size];
            }
        };
        public String getCarTypeTitle() {
            return carTypeTitle;
        }

        /** Takes the driver and the position from the push message; both must be there. */
        public void parseFromPb(ESDriverInfo esDriverInfo, ESLocationDetail esDetail) {
            // Both parts are needed. With either one missing nothing changes, not even the fields
            // the other part would supply.
            if (esDriverInfo == null || esDetail == null) {
                return;
            }
            // A null or empty driver_id keeps the current driverId, and the update goes on with
            // the other fields.
            if (esDriverInfo.driver_id != null && !esDriverInfo.driver_id.isEmpty()) {
                try {
                    driverId = Long.parseLong(esDriverInfo.driver_id);
                } catch (NumberFormatException e) {
                    // A driver_id that is not a whole number in long range aborts the update
                    // before any field is written, so the instance keeps all its old values.
                    // Example: "12ab" leaves everything as it was, while "" only skips the id.
                    return;
                }
            }
            // These strings are copied as they come, so a field absent from the push overwrites an
            // old value with null.
            carTypeTitle = esDriverInfo.car_type_title;
            carLicense = esDriverInfo.car_license;
            nickname = esDriverInfo.nickname;
            phone = esDriverInfo.phone;
            avatarUrl = esDriverInfo.avatar_url;
            // Boxed number fields are copied only when present, so a missing star level keeps the
            // old value instead of becoming 0.
            if (esDriverInfo.star_level != null) {
                starLevel = esDriverInfo.star_level;
            }
            carVersion = esDriverInfo.car_version;
            // The order count is stored as text; for example, 42 becomes "42". A missing count
            // keeps the old text.
            if (esDriverInfo.cnt_order != null) {
                cntOrder = String.valueOf(esDriverInfo.cnt_order);
            }
            // The position changes only as a pair. If either coordinate is missing, both keep
            // their old values, so lat and lng never come from different messages.
            if (esDetail.lat != null && esDetail.lng != null) {
                lat = esDetail.lat;
                lng = esDetail.lng;
            }
        }

    }

    /** The passenger the car is for. */
    public static class PassengerInfo implements Serializable {
        private String nickname;
        private String phone;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }
    }

    /** The voucher used for the order. */
    public static class CouponInfo implements Serializable {
        private String voucherId;

        public String getVoucherId() {
            return voucherId;
        }
    }

    /** The remark given with the order. */
    public static class Note implements Serializable {
        private String noteDesc;

        private String noteName;

        public String getNoteName() {
            return noteName;
        }
        public String getNoteDesc() {
            return noteDesc;
        }

    }

    /** Whether the trip may be a fraud, and what to tell the user then. */
    public static class Cheat implements Serializable {
        private int mayCheat;
        private String cheatAlert;

        public int getMayCheat() {
            return mayCheat;
        }

        public String getCheatAlert() {
            return cheatAlert;
        }
    }

    /** The kind of evaluation given. */
    public static class Comment implements Serializable {
        private int type;

        public int getType() {
            return type;
        }
    }

    /** Where to object to the fee. */
    public static class JudgeInfo implements Serializable {
        private String objectionPageUrl;

        public String getObjectionPageUrl() {
            return objectionPageUrl;
        }
    }

    /** Notes shown while waiting for the driver. */
    public static class TipsInfo implements Serializable {
        private BookingAssignInfo bookingAssignInfo;

        private String msg;
        private String msgArrivedImmediately;

        public String getMsg() {
            return msg;
        }

        public String getMsgArrivedImmediately() {
            return msgArrivedImmediately;
        }
        public BookingAssignInfo getBookingAssignInfo() {
            return bookingAssignInfo;
        }

        /** Takes the tips of a push (their JSON, named as in the order's reply). */
        public void parse(String json) {
            // Parses into a separate instance and then copies the fields over, so callers holding
            // this TipsInfo see the update. A null json makes Gson return null, and nothing
            // changes. Malformed json throws a JsonSyntaxException out of this method.
            TipsInfo tips = new com.google.gson.Gson().fromJson(json, TipsInfo.class);
            if (tips != null) {
                // All three fields are replaced, so one that is missing from the push becomes null
                // here.
                bookingAssignInfo = tips.bookingAssignInfo;
                msg = tips.msg;
                msgArrivedImmediately = tips.msgArrivedImmediately;
            }
        }

    }

    /** What cancelling costs now. */
    public static class CancelJudgeInfo implements Serializable {
        private String cancelJudgeResultText;

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
        public String getCancelJudgeResultText() {
            return cancelJudgeResultText;
        }

    }

    /** Whether the trip was evaluated, and the page to do it. */
    public static class TripCommentStatus implements Serializable {
        private int result;
        private String popUrl;

        public int getResult() {
            return result;
        }

        public String getPopUrl() {
            return popUrl;
        }
    }

    /** The trip's insurance against a missed flight or no car. */
    public static class InsuranceInfo implements Serializable {
        /**
         * Either cover may be null when the order does not have it.
         */
        private InsuranceMissFlight missFlight;
        private InsuranceNoCar noCar;

        public InsuranceMissFlight getMissFlight() {
            return missFlight;
        }

        public InsuranceNoCar getNoCar() {
            return noCar;
        }
    }

    /** The missed-flight cover. */
    public static class InsuranceMissFlight implements Serializable {
        private String tipsMsg;
        private String subTipsMsg;

        public String getTipsMsg() {
            return tipsMsg;
        }

        public String getSubTipsMsg() {
            return subTipsMsg;
        }
    }

    /** The no-car cover and its estimated claim. */
    public static class InsuranceNoCar implements Serializable {
        private String tipsMsg;
        private int estimateClaimPrice;

        public String getTipsMsg() {
            return tipsMsg;
        }

        public int getEstimateClaimPrice() {
            return estimateClaimPrice;
        }
    }

    /** The guide to sharing the trip. */
    public static class TravelSharingGuide implements Serializable {
        private String showPic;

        private String tipsImage;
        private String tipsUrl;
        private List<TravelSharingGuideBtnModel> buttons;

        public String getTipsImage() {
            return tipsImage;
        }

        public String getTipsUrl() {
            return tipsUrl;
        }

        public List<TravelSharingGuideBtnModel> getButtons() {
            return buttons;
        }
        /** The guide shows only with its picture. */
        public boolean isAvailable() {
            // Example: a showPic of "" gives false even when tipsImage and buttons are set.
            return showPic != null && !showPic.isEmpty();
        }

    }

    /** A button of the sharing guide. */
    public static class TravelSharingGuideBtnModel implements Serializable {
        private int type;
        private String text;
        private String icon;
        private String url;
        private String phone;

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getPhone() {
            return phone;
        }
    }

    /** The carpool of the trip and who rides along. */
    public static class EOrderCarpoolInfo implements Serializable {
        private int isCarpoolSuccess;
        private int isDualCarpoolPrice;

        private String travelId;
        private int friendCount;
        /**
         * Declared as an ArrayList, so Gson builds an ArrayList for it. friendCount is sent
         * separately and is not derived from the size of this list.
         */
        private ArrayList<CarpoolFriend> friends;
        private String carpoolTips;
        private String tripTxt;

        public String getTravelId() {
            return travelId;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public ArrayList<CarpoolFriend> getFriends() {
            return friends;
        }

        public String getCarpoolTips() {
            return carpoolTips;
        }

        public String getTripTxt() {
            return tripTxt;
        }
        public int getIsCarpoolSuccess() {
            return isCarpoolSuccess;
        }

        public int getIsDualCarpoolPrice() {
            return isDualCarpoolPrice;
        }

    }

    /** One passenger riding along. */
    public static class CarpoolFriend implements Serializable {
        private String nick;
        private String headUrl;
        private String levelName;
        private String startingName;
        private String destName;
        private String carPoolComplete;
        private String poolSeatTips;

        public String getNick() {
            return nick;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getStartingName() {
            return startingName;
        }

        public String getDestName() {
            return destName;
        }

        public String getCarPoolComplete() {
            return carPoolComplete;
        }

        public String getPoolSeatTips() {
            return poolSeatTips;
        }
    }

    /** The airport guide card. */
    public static class XpcardAirportGuide implements Serializable {
        private int type;
        private XpcardAirportGuideData data;

        public int getType() {
            return type;
        }

        public XpcardAirportGuideData getData() {
            return data;
        }
    }

    /** The airport guide card's texts, picture and link. */
    public static class XpcardAirportGuideData implements Serializable {
        private String image0;
        private String link0;
        private String text0;
        private String text1;
        private String text3;
        private String text4;
        private String text5;

        public String getImage0() {
            return image0;
        }

        public String getLink0() {
            return link0;
        }

        public String getText0() {
            return text0;
        }

        public String getText1() {
            return text1;
        }

        public String getText3() {
            return text3;
        }

        public String getText4() {
            return text4;
        }

        public String getText5() {
            return text5;
        }
    }

    /** The rights the order comes with. */
    public static class RightInfos implements Serializable {
        private String title;
        /**
         * RightInfo is filled by Gson through its own field names, like the rest of this tree.
         */
        private List<RightInfo> rightList;

        public String getTitle() {
            return title;
        }

        public List<RightInfo> getRightList() {
            return rightList;
        }
    }

    /** Paying the order in another way than ordered. */
    public static class TransferPayInfo implements Serializable {
        /**
         * An int flag; when the key is absent it reads 0.
         */
        private int isShow;
        private String entranceText;
        private String entranceUrl;
        private int transferredPayType;
        private PayInfo payInfo;

        public int getIsShow() {
            return isShow;
        }

        public String getEntranceText() {
            return entranceText;
        }

        public String getEntranceUrl() {
            return entranceUrl;
        }

        public int getTransferredPayType() {
            return transferredPayType;
        }

        public PayInfo getPayInfo() {
            return payInfo;
        }
    }

    /** What each side pays then. */
    public static class PayInfo implements Serializable {
        /**
         * The key read is peronalPay, spelled exactly as the field is, since Gson takes keys from
         * field names.
         */
        private String peronalPay;
        private String companyPay;

        public String getPeronalPay() {
            return peronalPay;
        }

        public String getCompanyPay() {
            return companyPay;
        }
    }

    /** The order this one follows on from. */
    public static class ChainLinkOrder implements Serializable {
        /**
         * Public, so it can be filled directly before setChainLinkOrder. isChainOrder requires it
         * to be non-empty.
         */
        public String lastOrderId;
    }
}
