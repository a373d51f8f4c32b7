/*
 * Connects a host activity to the route-choosing page. The chosen route parameters, the order
 * stage and the host callbacks live in static fields. RouteChooserActivity is launched with
 * wrapper callbacks packed into the intent, and route requests tell the host whether the route
 * entry can be shown. The wrappers are static and read the static host callback and push provider
 * at each call, so they forward to whatever the latest constructor or setter installed. Order
 * updates flow the other way: the host calls the MRealTimeInfoGetter set on its callback, which
 * passes them to the getter stored through the inner callback's setRealTimeInfoGetter.
 */
package com.didi.sdk.psgroutechooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback;
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider;
import com.didi.sdk.psgroutechooser.callbacks.OrderRealTimeInfoGetter;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.model.IModel;
import com.didi.sdk.psgroutechooser.model.RouteChooserModel;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.utils.RCOmegaUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;

import java.util.ArrayList;
import java.util.List;

public class RouteChooserEntry {

    private Activity mHostActivity;
    private IModel mRouteChooserModel;
    /**
     * Static, so it is shared by every instance. It is overwritten by the constructor, by
     * showChooseRoutePage and by getEntranceShowInfoAsync when a non-null value is passed, and a
     * later entry replaces an earlier one's parameters.
     */
    public static ChooseRouteParams mChooseRouteParams;
    public static OrderStageInfo mCurrentOrderStageInfo;

    /**
     * Assigned only through InnerChooseRouteInfoCbImpl.setRealTimeInfoGetter. While it is null,
     * MRealTimeInfoGetter drops stage, push and price updates.
     */
    private static OrderRealTimeInfoGetter mOrderRealTimeInfoGetter;
    private static ChooseRouteInfoCallback mChooseRouteInfoCallback;
    /**
     * Point to the wrappers most recently put into a launch intent; each launch replaces them.
     */
    public static ChooseRouteInfoCallback mInnerCallback;
    private static IPushAbilityProvider mPushAbilityProvider;
    public static IPushAbilityProvider mInnerPushProvider;

    /**
     * Only read in this class. When it is true, both showChooseRoutePage overloads return at once,
     * without launching a page or logging the click event.
     */
    public static volatile boolean isOpenRouteChooserActivity = false;
    private EntranceShowInfo mEntranceInfo = null;
    /**
     * Set once by release and never cleared. Each route request callback checks it before
     * reporting to the host.
     */
    private volatile boolean isReleased = false;

    /**
     * Written only by a successful wait-for-pick request, with that response's route count.
     * On-trip requests and failures leave the previous value in place.
     */
    public static long routeNum = 0;

    /**
     * The host callback is stored statically, so the inner wrapper of any page already open starts
     * forwarding to this new callback. The real-time getter is handed to the callback only when cb
     * is non-null; otherwise the host has no way to push order updates in.
     */
    public RouteChooserEntry(Activity hostActivity, ChooseRouteParams chooseRouteParams, ChooseRouteInfoCallback cb) {
        mHostActivity = hostActivity;
        mChooseRouteParams = chooseRouteParams;
        mChooseRouteInfoCallback = cb;
        mRouteChooserModel = new RouteChooserModel();
        mRouteChooserModel.init(mHostActivity.getApplicationContext());
        if (mChooseRouteInfoCallback != null) {
            mChooseRouteInfoCallback.setRealTimeInfoGetter(new MRealTimeInfoGetter());
        }
        RCTraceLog.i("--RouteChooserEntry init finished--");
    }

    /**
     * Does not cancel requests in flight. It only stops their results from reaching the host, and
     * nothing sets the flag back to false.
     */
    public void release() {
        isReleased = true;
    }

    private class MRealTimeInfoGetter implements OrderRealTimeInfoGetter {

        @Override
        public void onOrderStageChanged(OrderStageInfo orderStageInfo) {
            // The cached stage is updated only when a getter is registered. With no getter, an
            // incoming stage change is neither stored nor forwarded.
            if (mOrderRealTimeInfoGetter != null) {
                mCurrentOrderStageInfo = orderStageInfo;
                mOrderRealTimeInfoGetter.onOrderStageChanged(mCurrentOrderStageInfo);
            }

            // stages 4 and -1 end the order, so the cached route choice is dropped
            if (orderStageInfo != null
                    && (orderStageInfo.currentOrderStage == 4
                        || orderStageInfo.currentOrderStage == -1)) {
                // This clearing runs even when no getter is registered, so an ended order always
                // drops its selected-route cache, provided the model exists.
                if (mRouteChooserModel != null) {
                    mRouteChooserModel.clearSelectedRouteCache();
                }
            }

        }

        @Override
        public void onPushMsgReceived(byte[] data) {
            // The raw push bytes are passed through unchanged.
            if (mOrderRealTimeInfoGetter != null) {
                mOrderRealTimeInfoGetter.onPushMsgReceived(data);
            }
        }

        @Override
        public void onEstimatedPriceReceived(List<EstimatedPriceInfo> list) {
            if (mOrderRealTimeInfoGetter != null) {
                mOrderRealTimeInfoGetter.onEstimatedPriceReceived(list);
            }
        }
    }

    /**
     * Static, so it holds no reference to an entry instance. Each method looks up
     * mChooseRouteInfoCallback at call time and does nothing when it is null.
     */
    private static class InnerChooseRouteInfoCbImpl implements ChooseRouteInfoCallback {

        @Override
        public void setRealTimeInfoGetter(OrderRealTimeInfoGetter orderRealTimeInfoGetter) {
            // The only writer of mOrderRealTimeInfoGetter, and the last call wins. Passing null
            // turns off forwarding of later order updates.
            mOrderRealTimeInfoGetter = orderRealTimeInfoGetter;
        }

        @Override
        public void onEntranceShowInfoChanged(EntranceShowInfo entranceInfo) {
            if (mChooseRouteInfoCallback != null) {
                mChooseRouteInfoCallback.onEntranceShowInfoChanged(entranceInfo);
            }
        }

        @Override
        public void onRouteChosen(ChooseRouteInfo info) {
            if (mChooseRouteInfoCallback != null) {
                mChooseRouteInfoCallback.onRouteChosen(info);
            }
        }

        @Override
        public void onGetRoutesEstimatedPrice(ArrayList<OutRouteInfo> array) {
            if (mChooseRouteInfoCallback != null) {
                mChooseRouteInfoCallback.onGetRoutesEstimatedPrice(array);
            }
        }

        @Override
        public void onEstimatedPriceInfoClicked(long price) {
            if (mChooseRouteInfoCallback != null) {
                mChooseRouteInfoCallback.onEstimatedPriceInfoClicked(price);
            }
        }
    }

    private static class InnerPushAbilityProviderImpl implements IPushAbilityProvider {

        @Override
        public boolean isPushConnected() {
            // With no provider installed, it reports the push channel as not connected and
            // silently drops doPush data.
            if (mPushAbilityProvider != null) {
                return mPushAbilityProvider.isPushConnected();
            }
            return false;
        }

        @Override
        public void doPush(Context context, byte[] data) {
            if (mPushAbilityProvider != null) {
                mPushAbilityProvider.doPush(context, data);
            }
        }
    }

    /**
     * Uses only the parameters already stored by the constructor or by earlier calls. A page
     * starts only when the host activity, the stored parameters and orderStageInfo are all
     * non-null.
     */
    @Deprecated
    public void showChooseRoutePage(OrderStageInfo orderStageInfo) {
        if (isOpenRouteChooserActivity) {
            RCTraceLog.i("--RouteChooserEntry--showChooseRoutePage()-do not show more than one page, just return !!!!!! --");
            return;
        }

        if (orderStageInfo != null) {
            mCurrentOrderStageInfo = orderStageInfo;
        }

        if (mHostActivity != null
                && mChooseRouteParams != null
                && orderStageInfo != null) {
            // Fresh wrappers are made for each launch. The static fields keep the latest pair,
            // while the intent carries the same pair to the page.
            InnerChooseRouteInfoCbImpl currInnerCb = new InnerChooseRouteInfoCbImpl();
            InnerPushAbilityProviderImpl currInnerPushProvider = new InnerPushAbilityProviderImpl();
            mInnerCallback = currInnerCb;
            mInnerPushProvider = currInnerPushProvider;
            Intent intent = new Intent(mHostActivity, RouteChooserActivity.class);
            intent.putExtra("key_name_choose_route_params", mChooseRouteParams);
            intent.putExtra("key_name_choose_route_push_provider", currInnerPushProvider);
            intent.putExtra("key_name_choose_route_callback", currInnerCb);
            intent.putExtra("key_name_choose_route_order_stage_info", mCurrentOrderStageInfo);
            mHostActivity.startActivity(intent);
        }

        // Logged whenever the guard above did not return, even if no page was started because an
        // argument was null.
        RCOmegaUtil.pax_multiroute_choose_click();
        RCTraceLog.i("--RouteChooserEntry-showChooseRoutePage()-orderStageInfo:" + ((orderStageInfo != null) ? orderStageInfo.toString() : "orderStageInfo = null"));
    }

    /**
     * A null chooseRouteParams keeps the previously stored parameters rather than blocking the
     * launch. A null orderStageInfo still prevents the launch, though the click event is still
     * logged.
     */
    public void showChooseRoutePage(OrderStageInfo orderStageInfo
            , ChooseRouteParams chooseRouteParams) {
        if (isOpenRouteChooserActivity) {
            RCTraceLog.i("--RouteChooserEntry--showChooseRoutePage()-do not show more than one page, just return !!!!!! --");
            return;
        }

        if (chooseRouteParams != null) {
            mChooseRouteParams = chooseRouteParams;
        }

        if (orderStageInfo != null) {
            mCurrentOrderStageInfo = orderStageInfo;
        }

        if (mHostActivity != null
                && mChooseRouteParams != null
                && orderStageInfo != null) {
            InnerChooseRouteInfoCbImpl currInnerCb = new InnerChooseRouteInfoCbImpl();
            InnerPushAbilityProviderImpl currInnerPushProvider = new InnerPushAbilityProviderImpl();
            mInnerCallback = currInnerCb;
            mInnerPushProvider = currInnerPushProvider;
            Intent intent = new Intent(mHostActivity, RouteChooserActivity.class);
            intent.putExtra("key_name_choose_route_params", mChooseRouteParams);
            intent.putExtra("key_name_choose_route_push_provider", currInnerPushProvider);
            intent.putExtra("key_name_choose_route_callback", currInnerCb);
            intent.putExtra("key_name_choose_route_order_stage_info", mCurrentOrderStageInfo);
            mHostActivity.startActivity(intent);
        }

        RCOmegaUtil.pax_multiroute_choose_click();
        RCTraceLog.i("--RouteChooserEntry-showChooseRoutePage()-orderStageInfo:" + ((orderStageInfo != null) ? orderStageInfo.toString() : "orderStageInfo = null"));
    }

    /**
     * Static, so it applies to every entry. Push wrappers already handed to a running page use the
     * new provider on their next call.
     */
    public void setPushAbilityProvider(IPushAbilityProvider pushAbilityProvider) {
        mPushAbilityProvider = pushAbilityProvider;
    }

    /**
     * Always returns null. The real result arrives later through onEntranceShowInfoChanged from
     * the request started here, and only if the preconditions in getEntranceShowInfoAsync hold.
     */
    @Deprecated
    public EntranceShowInfo getEntranceShowInfoSync(OrderStageInfo.Stage orderStage) {
        RCTraceLog.i("--RouteChooserEntry-getEntranceShowInfoSync-stage = " + orderStage + "--");
        getEntranceShowInfoAsync(orderStage);
        return null;
    }

    /**
     * Also always returns null, but it first stores chooseRouteParams when non-null, through the
     * two-argument async method.
     */
    public EntranceShowInfo getEntranceShowInfoSync(OrderStageInfo.Stage orderStage, ChooseRouteParams chooseRouteParams) {
        RCTraceLog.i("--RouteChooserEntry-getEntranceShowInfoSync-stage = " + orderStage + "--");
        getEntranceShowInfoAsync(orderStage, chooseRouteParams);
        return null;
    }

    /**
     * Non-null parameters are stored before the precondition check, so they persist even when the
     * method returns early because there is no host callback or activity.
     */
    public void getEntranceShowInfoAsync(OrderStageInfo.Stage orderStage, ChooseRouteParams chooseRouteParams) {
        if (chooseRouteParams != null) {
            mChooseRouteParams = chooseRouteParams;
        }
        if (mChooseRouteInfoCallback == null
                || mChooseRouteParams == null
                || mHostActivity == null
                || mRouteChooserModel == null) {
            return;
        }
        // Any stage other than WAIT_FOR_PICK, including null, is treated as on-trip.
        if (orderStage == OrderStageInfo.Stage.WAIT_FOR_PICK) {
            getWaitForPickRouesInfo();
        } else {
            getOnTripRouesInfo();
        }
    }

    @Deprecated
    public void getEntranceShowInfoAsync(OrderStageInfo.Stage orderStage) {
        if (mChooseRouteInfoCallback == null
                || mChooseRouteParams == null
                || mHostActivity == null
                || mRouteChooserModel == null) {
            return;
        }
        if (orderStage == OrderStageInfo.Stage.WAIT_FOR_PICK) {
            getWaitForPickRouesInfo();
        } else {
            getOnTripRouesInfo();
        }
    }

    private void getWaitForPickRouesInfo() {
        // The wait-for-pick and on-trip requests differ only in the second boolean passed to
        // getPsgMultiRoute. All other flags are false in both.
        mRouteChooserModel.getPsgMultiRoute(false, false, mChooseRouteParams, false, false, new SearchMultiRouteCallback() {
            @Override
            public void onSearchStart() {
                RCTraceLog.i("--RouteChooserEntry-getWaitForPickRouesInfo-request-onSearchStart--");
            }

            @Override
            public void onSearchSuccess(PsgMultiRouteResponse response) {
                // A null response ends here without reporting anything, so the host receives no
                // entrance info for this request.
                if (response == null) {
                    return;
                }
                RCTraceLog.i("--RouteChooserEntry--getWaitForPickRouesInfo-request-onSearchSuccess-response:" + response.toString());
                // routeNum is written before the release check. A response arriving after release
                // still updates the shared count.
                routeNum = response.routeNum;
                // Code 0 marks success. mEntranceInfo is one field shared by both request kinds,
                // so whichever response arrives last overwrites it.
                mEntranceInfo = new EntranceShowInfo(0);
                mEntranceInfo.stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                if (!isReleased
                        && mChooseRouteInfoCallback != null) {
                    mChooseRouteInfoCallback.onEntranceShowInfoChanged(mEntranceInfo);
                }
            }

            @Override
            public void onSearchFail(int errorCode) {
                RCTraceLog.i("--RouteChooserEntry--getWaitForPickRouesInfo-request-onSearchFail-errorCode:" + errorCode);
                if (!isReleased) {
                    RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchFail errorCode = " + errorCode + "--");
                    mEntranceInfo = new EntranceShowInfo(errorCode);
                    mEntranceInfo.stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                    // For example, errorCode 30035 yields EntranceShowInfo(30035) with stage
                    // WAIT_FOR_PICK and the not-ready message. Any unlisted code, such as 500,
                    // gets the general unsupported message.
                    if (errorCode == 30029) { // driver app version too low
                        String msgTitle = "司机软件版本过低，不支持路线选择功能";
                        mEntranceInfo.errorMsg = msgTitle;
                    } else if (errorCode == 30035) { // driver not ready yet
                        String msgContent = "司机尚未准备好，请稍后再尝试路线选择功能";
                        mEntranceInfo.errorMsg = msgContent;
                    } else {  // any other error
                        String msgOther = "很抱歉，该订单不支持路线选择功能";
                        mEntranceInfo.errorMsg = msgOther;
                    }
                    if (mChooseRouteInfoCallback != null) {
                        mChooseRouteInfoCallback.onEntranceShowInfoChanged(mEntranceInfo);
                    }
                }
            }
        });
    }

    private void getOnTripRouesInfo() {
        mRouteChooserModel.getPsgMultiRoute(false, true, mChooseRouteParams, false, false, new SearchMultiRouteCallback() {
            @Override
            public void onSearchStart() {
                RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchStart--");
            }

            @Override
            public void onSearchSuccess(PsgMultiRouteResponse response) {
                // Unlike the wait-for-pick path, this path does not null-check the response and
                // leaves routeNum unchanged. Any success reports code 0 with stage ON_TRIP.
                if (!isReleased) {
                    RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchSuccess--");
                    mEntranceInfo = new EntranceShowInfo(0);
                    mEntranceInfo.stage = OrderStageInfo.Stage.ON_TRIP;

                    if (mChooseRouteInfoCallback != null) {
                        mChooseRouteInfoCallback.onEntranceShowInfoChanged(mEntranceInfo);
                    }
                }
            }

            @Override
            public void onSearchFail(int errorCode) {
                if (!isReleased) {
                    RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchFail errorCode = " + errorCode + "--");
                    // Same code-to-message mapping as the wait-for-pick failure, but the info is
                    // tagged ON_TRIP, so the host can tell which request failed.
                    mEntranceInfo = new EntranceShowInfo(errorCode);
                    mEntranceInfo.stage = OrderStageInfo.Stage.ON_TRIP;
                    if (errorCode == 30029) { // driver app version too low
                        String msgTitle = "司机软件版本过低，不支持路线选择功能";
                        mEntranceInfo.errorMsg = msgTitle;
                    } else if (errorCode == 30035) { // driver not ready yet
                        String msgContent = "司机尚未准备好，请稍后再尝试路线选择功能";
                        mEntranceInfo.errorMsg = msgContent;
                    } else {  // any other error
                        String msgOther = "很抱歉，该订单不支持路线选择功能";
                        mEntranceInfo.errorMsg = msgOther;
                    }
                    if (mChooseRouteInfoCallback != null) {
                        mChooseRouteInfoCallback.onEntranceShowInfoChanged(mEntranceInfo);
                    }
                }
            }
        });
    }
}
