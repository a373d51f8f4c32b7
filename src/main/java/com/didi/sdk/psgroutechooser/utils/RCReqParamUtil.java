/*
 * Builds serialized route chooser requests from ChooseRouteParams. Two private helpers produce the
 * OrderInfo and VisitorInfo sub-messages, and the three public methods fill the outer builders and
 * return build().toByteArray(). Every method returns null when params is null. The two
 * generatePsgMultiRouteReq overloads differ in the order stage they send: the version without
 * lastGroupId sends stage 3, while the version with lastGroupId sends stage 4 and also sets that
 * field. The select request takes its stage from isInTrip and does not set a language.
 */
package com.didi.sdk.psgroutechooser.utils;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.OrderInfo;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteReq;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectReq;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;

public class RCReqParamUtil {

    /**
     * Maps the order identity and its two end points into OrderInfo; isInTrip alone decides
     * orderStage.
     */
    private static OrderInfo generateOrderInfo(ChooseRouteParams params, boolean isInTrip) {
        if (params == null) {
            return null;
        }
        OrderInfo.Builder orderInfoBuilder = new OrderInfo.Builder();
        orderInfoBuilder.orderId = params.getOrderId();
        orderInfoBuilder.passengerId = params.getPassengerId();
        orderInfoBuilder.driverId = params.getDriverId();
        orderInfoBuilder.bizType = params.getBizType();

        DoublePoint.Builder fromBuilder = new DoublePoint.Builder();
        // Coordinates are narrowed from double to float, which keeps about seven significant
        // digits, so a latitude like 39.123456789 keeps roughly five decimal places.
        fromBuilder.lat((float)params.getOrderGetOnPosition().latitude);
        fromBuilder.lng((float)params.getOrderGetOnPosition().longitude);
        // The get-on position is sent as pickupEndPoint, and the destination is sent below as
        // orderEndPoint.
        orderInfoBuilder.pickupEndPoint = fromBuilder.build();

        DoublePoint.Builder destBuilder = new DoublePoint.Builder();
        destBuilder.lat((float)params.getOrderDestPosition().latitude);
        destBuilder.lng((float)params.getOrderDestPosition().longitude);
        orderInfoBuilder.orderEndPoint = destBuilder.build();

        // 4 代表行中，3 未行中
        orderInfoBuilder.orderStage = isInTrip ? 4 : 3;

        return orderInfoBuilder.build();
    }

    private static VisitorInfo generateVisitorInfo(ChooseRouteParams params) {
        if (params == null) {
            return null;
        }

        VisitorInfo.Builder visitorInfoBuilder = new VisitorInfo.Builder();
        // imei and phoneNum are always sent as empty strings, so the token and the app version are
        // the only caller-specific visitor fields.
        visitorInfoBuilder.imei = "";
        visitorInfoBuilder.OS = enumOSType.Android;
        visitorInfoBuilder.token = params.getToken();
        visitorInfoBuilder.didiVersion = params.getAppVersion();
        visitorInfoBuilder.phoneNum = "";

        return visitorInfoBuilder.build();
    }

    public static byte[] generatePsgMultiRouteReq(ChooseRouteParams params, boolean isRefresh, boolean needRouteInfo) {
        if (params == null) {
            return null;
        }

        PassengerMultiRouteReq.Builder mPsgMultiRouteReqBuilder = new PassengerMultiRouteReq.Builder();
        // Passing false sends order stage 3, before the trip; this overload does not set
        // lastGroupId.
        mPsgMultiRouteReqBuilder.orderInfo = generateOrderInfo(params, false);
        mPsgMultiRouteReqBuilder.visitorInfo = generateVisitorInfo(params);
        mPsgMultiRouteReqBuilder.version = "1";
        mPsgMultiRouteReqBuilder.needRefresh = isRefresh;
        mPsgMultiRouteReqBuilder.needRouteInfo = needRouteInfo;
        mPsgMultiRouteReqBuilder.lang = LocaleCodeHolder.getInstance().getCurrentLang();

        return mPsgMultiRouteReqBuilder.build().toByteArray();
    }

    public static byte[] generatePsgMultiRouteReq(ChooseRouteParams params, boolean isRefresh,
                                                  boolean needRouteInfo, long lastGroupId) {
        if (params == null) {
            return null;
        }

        PassengerMultiRouteReq.Builder mPsgMultiRouteReqBuilder = new PassengerMultiRouteReq.Builder();
        // Passing true sends order stage 4, in trip, together with the caller's lastGroupId.
        mPsgMultiRouteReqBuilder.orderInfo = generateOrderInfo(params, true);
        mPsgMultiRouteReqBuilder.visitorInfo = generateVisitorInfo(params);
        mPsgMultiRouteReqBuilder.version = "1";
        mPsgMultiRouteReqBuilder.needRefresh = isRefresh;
        mPsgMultiRouteReqBuilder.needRouteInfo = needRouteInfo;
        mPsgMultiRouteReqBuilder.lastGroupId = lastGroupId;
        mPsgMultiRouteReqBuilder.lang = LocaleCodeHolder.getInstance().getCurrentLang();

        return mPsgMultiRouteReqBuilder.build().toByteArray();
    }

    public static byte[] generatePsgMultiRouteSelectReq (ChooseRouteParams params,
                                                        Long selectRouteId,
                                                        boolean isInTrip,
                                                        String traceId) {
        if (params == null) {
            return null;
        }

        PassengerMultiRouteSelectReq.Builder mPsgMultiRouteSelectReqBuilder =
                new PassengerMultiRouteSelectReq.Builder();
        // The stage follows isInTrip, so one method serves route selection both before and during
        // the trip.
        mPsgMultiRouteSelectReqBuilder.orderInfo = generateOrderInfo(params, isInTrip);
        mPsgMultiRouteSelectReqBuilder.visitorInfo = generateVisitorInfo(params);
        mPsgMultiRouteSelectReqBuilder.version = "1";
        mPsgMultiRouteSelectReqBuilder.selectRouteId = selectRouteId;
        mPsgMultiRouteSelectReqBuilder.traceId = traceId;

        return mPsgMultiRouteSelectReqBuilder.build().toByteArray();
    }

}
