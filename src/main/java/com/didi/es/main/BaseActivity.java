/*
 * Common base for the app's screens: each instance registers itself with a shared ActivityStack on
 * creation and unregisters on finish or destroy, and the lifecycle callbacks feed foreground
 * tracking, the score helper and trace logging. On every resume where AppConfigHolder holds no
 * current address, it starts a reverse-geocode request guarded by a static in-flight flag shared
 * by all subclasses. It also turns an order-recovery model into one of two dialogs. One leads to
 * fetching an order's details and opening the waiting-for-response screen; the other leads to the
 * trip list or the waiting-for-arrival screen. Helpers cover one reusable progress dialog and
 * generic view lookup.
 */
package com.didi.es.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.didi.biz.activity.NewUserGuideActivity;
import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.ServiceType;
import com.didi.biz.trip.Activity.TripManagerActivity;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.biz.web.activity.WebActivity;
import com.didi.es.comm.dialog.CommDialog;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ESScoreHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.location.LocationHelper;
import com.didi.es.log.DebugLog;
import com.didi.es.main.manager.AppConfigHolder;
import com.didi.es.main.manager.ForegroundTracker;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.model.Address;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.EOrderRecoverModel;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.ConfigService;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.DateUtil;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didichuxing.es.comp.swarm.helper.SwarmHelper;
import com.lidroid.xutils.ViewUtils;

/**
 * descriptoin:页面基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The single progress dialog held by this activity; showProgressDialog replaces any existing
     * one, and dismissProgressDialog cancels it and nulls the field so the next show starts fresh.
     */
    private CommDialog progressDialog;

    /**
     * Set by finish() and onDestroy(); onDestroy reads it to skip the ActivityStack removal when
     * finish() has already done it.
     */
    public boolean isFinished = false;

    /**
     * Shared intent extra keys for an order id, its status and a recovery marker.
     */
    public static final String OID = "oid";
    public static final String STATUS = "status";
    public static final String FROMRECOVERY = "fromRecovery";
    private static boolean reverseGeoRequesting = false;

    public BaseActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes ahead of
        // super.onCreate and the subclasses' setContentView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Pairs with the removal in finish() or onDestroy(); the logged top class name is read
        // after this activity has been added.
        ActivityStack.getInstance().addActivity(this);
        Logger.debug("TopClassName=" + ActivityStack.getInstance().getTopClassName());
        DebugLog.trace(this.getClass().getSimpleName(), "common lifecircle", "onCreate");
    }

    /**
     * Call before setContentView, because requestWindowFeature fails once content has been added
     * to the window.
     */
    protected void setFullScreen() {
        // 去掉窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set through here is followed by xUtils annotation-based view injection,
        // except in WebActivity, which skips it.
        if (!(this instanceof WebActivity)) {
            ViewUtils.inject(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.trace(this.getClass().getSimpleName(), "common lifecircle", "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.trace(this.getClass().getName(), "common lifecircle", "onPause");
        // ForegroundTracker is told of each pause here and of each resume in onResume, so
        // subclasses report foreground changes without code of their own.
        ForegroundTracker.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When finish() ran first it already removed the activity and set the flag; this branch
        // covers activities destroyed without finish(), such as on a configuration change.
        if (!isFinished) {
            ActivityStack.getInstance().removeActivity(this);
        }
        isFinished = true;
        DebugLog.trace(this.getClass().getName(), "common lifecircle", "onDestroy");
    }

    @Override
    public void finish() {
        super.finish();
        isFinished = true;
        Logger.debug("Actopname=onBase");
        // The shared DialogHelper dialog is closed on every finish except the new-user guide's;
        // the loading indicator is closed in all cases.
        if (!(this instanceof NewUserGuideActivity)) {
            DialogHelper.dismissDialog();
        }
        DialogHelper.dismissLoading();
        // Because isFinished is now true, the later onDestroy skips a second removal.
        ActivityStack.getInstance().removeActivity(this);
        DebugLog.trace(this.getClass().getName(), "common lifecircle", "finish");
    }

    public boolean isFinished() {
        return isFinished;
    }


    /**
     * 订单状态恢复
     */
    public void onRecovery(final EOrderRecoverModel model) {
        Logger.debug("RecoverStatus=" + model);
        // Nothing is shown without a model or when the stored token is empty.
        if (model == null || StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            return;
        }

        Logger.debug("RecoverStatus=" + model.getRecoverStatus());
        // Status 0 asks for confirmation and then loads order details; 1 and 2 take the same path,
        // marking the trip red dot and offering the trip list or the arrival screen. Any other
        // status shows nothing.
        switch (model.getRecoverStatus()) {
            case 0:
                showRecoverConfirmDialog(model);
                break;
            case 1:
                showTripRedPoint(model);
                showRecoverDialog(model);
                break;
            case 2:
                showTripRedPoint(model);
                showRecoverDialog(model);

                break;

        }
    }

    private void showTripRedPoint(EOrderRecoverModel model) {
        // Returns early on an empty id list; otherwise the dot is set only when MainActivity is on
        // top and checkNewOrders reports new orders for the stored phone.
        if (model == null || model.getOrderIds() == null || model.getOrderIds().isEmpty()) {
            return;
        }
        boolean showRed = OrderStatusManager.getInstance().checkNewOrders(model.getOrderIds(), ConfigManager.getInstance().getPhone());
        // Comparing class names first keeps the cast to MainActivity from failing when another
        // screen is on top.
        if (MainActivity.class.getName().equals(ActivityStack.getInstance().getTopClassName())) {
            MainActivity activity = (MainActivity) ActivityStack.getInstance().getTopActivity();
            if (activity !=null && showRed) {
                activity.titleBar.setTripRedPoint(true);
            }
        }
    }

    protected void showProgressDialog(int resId, boolean isCancelOnBackPress) {
        // Cancelling the old dialog first keeps at most one progress dialog from this activity on
        // screen; isCancelOnBackPress decides whether Back dismisses the new one.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        progressDialog = new DialogHelper.DialogBuilder(this)
                .setMessage(getString(resId))
                .build();

        progressDialog.setCancelable(isCancelOnBackPress);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 显示订单详情
     */
    public void showOrdrInfo(final String oid) {

        // A new OrderRequestHelper per call; the trailing arguments give getOrderInfo a loading
        // message and three flags.
        OrderRequestHelper mEsOrderHelper = new OrderRequestHelper();
        mEsOrderHelper.getOrderInfo(oid,
                new ResponseListener() {
                    @Override
                    public void onFailure(Object baseModel) {
                        showOrderError((EOrderInfoModel) baseModel);
                    }

                    @Override
                    public void onSuccess(Object baseModel) {
                        showOrderInfo((EOrderInfoModel) baseModel);
                    }

                    // Builds start and end addresses, which stay empty Address objects when the
                    // order lacks them, picks a display time, then opens the waiting-for-response
                    // screen only if passenger info and order detail are both present.
                    public void showOrderInfo(EOrderInfoModel response) {
                        Address startAddress = new Address();
                        if (response.fromAddrAvaliable()) {
                            startAddress.setDisplayname(response.getOrderDetail().getAddrFrom());
                            startAddress.setLat(response.getOrderDetail().getLatFrom());
                            startAddress.setLng(response.getOrderDetail().getLngFrom());
                        }

                        Address endAddress = new Address();
                        if (response.toAddrAvaliable()) {
                            endAddress.setDisplayname(response.getOrderDetail().getAddrTo());
                            endAddress.setLat(response.getOrderDetail().getLatTo());
                            endAddress.setLng(response.getOrderDetail().getLngTo());
                        }

                        // Realtime orders show the current time; any other service type shows the
                        // order's depart time instead, so a booked order displays its scheduled
                        // departure rather than now.
                        long chooseTime = System.currentTimeMillis();

                        if (response != null && response.getOrderDetail() != null) {
                            if (response.getOrderDetail().getServiceType() != ServiceType.Realtime.mId)
                                chooseTime = response.getOrderDetail().getDepartTime();
                        }
                        String ChoiceTimeStr = DateUtil.formatTime(chooseTime);


                        EOrderInfoModel.OrderDetail orderDetail = response.getOrderDetail();
                        if (response != null && response.getPassengerInfo() != null && orderDetail != null) {

                            WaitForCarResponseActivity.start(BaseActivity.this
                                    , oid, response.getPassengerInfo().getPhone(), response.getPassengerInfo().getNickname(), ChoiceTimeStr,
                                    startAddress, endAddress, orderDetail.getCreateTime(),
                                    orderDetail.getServiceType(), orderDetail.getRentDuration(),
                                    orderDetail.getCarTypeId(), orderDetail.getRealtime());
                        }
                    }


                    // Runs the listener's inherited failure handling, then shows the response's
                    // error message as a short toast.
                    public void showOrderError(EOrderInfoModel baseModel) {
                        super.onFailure(baseModel);
                        ToastHelper.showShortInfo(baseModel.getErrmsg());
                    }
                }, true, ResourceUtils.getString(R.string.common_loading_msg), true, true);


    }

    /**
     * 开始请求逆地址编码
     */
    private void requestReverseGeo() {

        // The flag is static, so there is at most one reverse-geocode request across all
        // activities. The success and failure handlers clear it.
        if (reverseGeoRequesting ) {
            //已有请求进行中时不重复请求
            return;
        }

        // A zero latitude or longitude counts as no fix yet: a location request is made instead,
        // and the next resume without an address tries again.
        if (LocationHelper.getInstance().getLatitude() == 0 ||
                LocationHelper.getInstance().getLongitude() == 0) {
            LocationHelper.getInstance().requestLocation();
            return;
        }

        // Returns before the flag is set, so a later resume can retry once the network is back.
        if (!ClickUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            return;
        }

        ConfigService service = new ConfigService();
        RequestParams requestParams = new RequestParams();
        // Only the method name and two fixed parameters are set here.
        requestParams.setMethod("eReverseGeo");
        requestParams.put("product_line", 1);
        requestParams.put("toponly", 1);

        // Set only after every early return above, right before sending, so a skipped request
        // never leaves the flag stuck.
        reverseGeoRequesting = true;
        service.request(requestParams, new ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                handleReverseGeo((EReverseGeoModel) response);

            }

            @Override
            public void onError(Object response) {
                handleReverseGeoFailure((EReverseGeoModel) response);
            }

            // The first address becomes the app-wide current address, which stops later resumes
            // from requesting again; an empty list leaves it null, so the next resume retries.
            public void handleReverseGeo(EReverseGeoModel response) {
                reverseGeoRequesting = false;
                if (response != null && response.getAddrList() != null && !response.getAddrList().isEmpty()) {
                    AppConfigHolder.setCurrentAddress(response.getAddrList().get(0));
                    SwarmHelper.updateCity(AppConfigHolder.getCityId(), null, AppConfigHolder.getCityId());
                }
            }

            // Runs the listener's inherited error handling before clearing the flag.
            public void handleReverseGeoFailure(EReverseGeoModel response) {
                super.onError(response);
                reverseGeoRequesting = false;
            }
        });


    }


    private void showRecoverConfirmDialog(final EOrderRecoverModel model) {
        // Confirming loads the order's details and, on success, opens the waiting-for-response
        // screen.
        DialogHelper.showAlertDialog(model.getDescribe(), model.getConfirmBtnTitle(), false, new CommonDialog.ClickListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                showOrdrInfo(model.getOrderId());
            }
        });
    }

    private void showRecoverDialog(final EOrderRecoverModel model){
        Logger.debug("RecoverStatus=" + model.getRecoverStatus());
        DialogHelper.showConfirmDialog(model.getDescribe(), model.getConfirmBtnTitle(), model.getCancelBtnTitle(),
                false, new CommonDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        String currentClassName = MainActivity.class.getName();
                        // With more than one recovered order, the trip red dot and new-trip flag
                        // are cleared if MainActivity is on top, stored orders for this phone are
                        // cleared, and the trip list opens; a single order goes straight to the
                        // waiting-for-arrival screen with its id and status.
                        if (model.getRecoverCount() > 1) {
                            if (currentClassName.equals(ActivityStack.getInstance().getTopClassName())) {
                                MainActivity activity = (MainActivity) ActivityStack.getInstance().getTopActivity();
                                if (activity !=null ) {
                                    activity.titleBar.setTripRedPoint(false);
                                }
                                // The new-trip flag is cleared only when new orders are recorded,
                                // before clearOrders below wipes them.
                                if (OrderStatusManager.getInstance().hasNewOrders(ConfigManager.getInstance().getPhone())) {
                                    ConfigManager.getInstance().setHasNewTrip(false);
                                }
                            }
                            OrderStatusManager.getInstance().clearOrders(ConfigManager.getInstance().getPhone());

                            Intent intent = new Intent(BaseActivity.this, TripManagerActivity.class);
                            startActivity(intent);
                        }else {
                            WaitForCarArriveActivity.start(BaseActivity.this, model.getOrderId(),model.getStatus(),0);
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.trace(this.getClass().getSimpleName(), "common lifecircle", "onResume");
        ForegroundTracker.onResume();
        // ESScoreHelper is paired with this resume call and the stop call in onStop.
        ESScoreHelper.getInstance().onResume();
        // Every resumed screen retries address resolution until one succeeds, so a screen opened
        // before location or network was ready still gets an address.
        if (AppConfigHolder.getCurrentAddress() == null) {
            requestReverseGeo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.trace(this.getClass().getSimpleName(), "common lifecircle", "onStop");
        ESScoreHelper.getInstance().onStop();
    }

    public <T> T findView(int rId) {
        T view = null;
        try {

            // Because T is erased, this cast checks nothing at run time; a type mismatch surfaces
            // as a ClassCastException where the caller assigns the result. Returns null when no
            // view has the id.
            view = (T) findViewById(rId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public <T> T findView(int rId, View root) {
        View view = null;
        try {
            // Searches only under root; a null root returns null.
            if (root != null)
                view = root.findViewById(rId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) view;
    }


}
