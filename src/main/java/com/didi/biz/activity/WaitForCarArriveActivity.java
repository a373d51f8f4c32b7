/*
 * Order-tracking screen that holds a map, a title bar, a compact and a full driver panel, a status
 * tip and a confirm-pay view, and exposes public methods to show, hide and animate those views. It
 * is launched through the static start methods with "oid" and "orderStatus" extras; onCreate first
 * closes WaitForCarResponseActivity through ActivityStack, then initViews reads the extras and
 * opens WaitForCarArriveFragment. orderStatus and settlementType can later be changed through
 * changeOrderStatus. They pick the title, the analytics events on back and title taps, and the
 * result that finish() returns to the caller. The activity's own lifecycle callbacks are forwarded
 * to the MapView.
 */
package com.didi.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.didi.biz.util.ActivityUtils;
import com.didi.biz.state.OrderStatusTitles;
import com.didi.biz.state.ProcessActivity;
import com.didi.biz.ui.fragment.WaitForCarArriveFragment;
import com.didi.biz.ui.view.DriverInfoView;
import com.didi.biz.ui.view.DriverInfoViewInTitle;
import com.didi.biz.ui.view.RiderInfoView;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.anim.AnimationUtils2;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.es.location.LocationView;
import com.didi.es.main.ActivityStack;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.view.wait_for_car_arrive_activity.itf.ConfirmPayController;
import com.didi.es.view.wait_for_car_arrive_activity.itf.ConfirmPayView;
import com.didichuxing.es.comp.map.MapView;

/**
 * 等待车辆页
 */
public class WaitForCarArriveActivity extends ProcessActivity {


    /**
     * Receives start/resume/pause/stop/destroy from this activity's matching callbacks; its parent
     * is what getMapLayout returns.
     */
    private MapView mapView;
    private LocationView locationView;

    /**
     * Overlay whose VISIBLE state is what isLoading reports; while it is visible, taps on the
     * title views are ignored.
     */
    private View loadingPage;
    /**
     * Read from the "oid" extra in initViews and onNewIntent; changeOrderStatus only applies
     * updates whose oid equals it exactly, and finish returns it to the caller.
     */
    private String orderId;
    /**
     * Defaults to 0 when the launch intent has no "orderStatus" extra; it selects the title, the
     * analytics events and the result data.
     */
    private int orderStatus;
    /**
     * Null when the intent has no "fromFlag" extra; isFromNotify is true only for the exact value
     * "notify".
     */
    private String fromFlag;
    private TitleBar titleBar;
    private DriverInfoViewInTitle driverInfoViewInTitle;
    /**
     * 司机详情
     */
    private DriverInfoView driverInfoView;
    /**
     * 订单状态Tip
     */
    private TextView statusInfoView;

    /**
     * 确认支付View
     */
    private ConfirmPayView confirmPayView;


    /**
     * Stays 0 until changeOrderStatus sets it; it chooses between two back events when the status
     * is 14, and it is added to the result only when the status is 6.
     */
    private int settlementType;
    /**
     * Visible while the full driver panel is open and gone when the panel is collapsed into the
     * title; tapping it collapses the panel, and setTitleText keeps its text equal to the title.
     */
    private TextView transparentTitle;


    //返回监听
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        // Records at most one event, checking in order the statuses matched by requestReverseGeo,
        // then 14 (split on settlementType, e.g. 0 gives the first of the two), then 5; any other
        // status records nothing before going back.
        @Override
        public void onClick(View v) {
            if (requestReverseGeo()) {
                Analytics.trackEvent("zeusapp_x_waans_back7_ck");
            } else if (orderStatus == 14) {
                if (settlementType == 0) {
                    Analytics.trackEvent("zeusapp_x_wapay_back8_ck");
                } else {
                    Analytics.trackEvent("zeusapp_x_wapay_back9_ck");
                }
            } else if (orderStatus == 5) {
                Analytics.trackEvent("zeusapp_x_trip_back11_ck");
            }
            onBackPressed();
        }
    };

    /**
     * True for exactly the statuses 3, 17, 10 and 12; in this class it only decides which
     * analytics events are recorded.
     */
    public boolean requestReverseGeo() {
        return (orderStatus == 3
                || orderStatus == 17
                || orderStatus == 10
                || orderStatus == 12);
    }

    /**
     * Does nothing for a null or finishing activity. SINGLE_TOP means a relaunch while this screen
     * is already on top is delivered to onNewIntent instead of creating a second instance.
     */
    public static void start(Activity activity, String orderId, int orderStatus, int requestCode) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, WaitForCarArriveActivity.class);
            intent.putExtra("oid", orderId);
            intent.putExtra("orderStatus", orderStatus);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The result goes to the fragment's onActivityResult. Unlike the Activity variant, this one
     * sets no launch flags.
     */
    public static void start(Fragment fragment, String orderId, int orderStatus, int requestCode) {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                Intent intent = new Intent(activity, WaitForCarArriveActivity.class);
                intent.putExtra("oid", orderId);
                intent.putExtra("orderStatus", orderStatus);
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Logger.debug("Actopname=onCreate");
        // Runs before super.onCreate, so the tracked WaitForCarResponseActivity is closed before
        // this screen builds anything.
        ActivityStack.getInstance().finishActivity(WaitForCarResponseActivity.class.getName());
        super.onCreate(savedInstanceState);
        Logger.debug("on======create===");
        // Must follow super.onCreate, because initViews calls setContentView and looks up views.
        initViews();
    }

    /**
     * Told true when a tap on the title driver view or arrow expands the panel, and false when a
     * tap on transparentTitle collapses it; the programmatic show, hide and collapse methods do
     * not call it.
     */
    public interface DriverPanelListener {
        void onToggle(boolean expand);
    }

    private DriverPanelListener driverPanelListener;

    /**
     * Holds a single listener: a new call replaces the old one, and null stops the callbacks.
     */
    public void setDriverPanelListener(DriverPanelListener driverPanelListener) {
        this.driverPanelListener = driverPanelListener;
    }


    public LocationView getLocationView() {
        return locationView;
    }


    /**
     * Looked up on every call instead of being cached in a field.
     */
    public RiderInfoView getRiderInfoView() {
        return (RiderInfoView) findViewById(R.id.rider_info_layout);
    }


    public DriverInfoView getDriverInfoView() {
        return driverInfoView;
    }

    public TextView getStatusInfoView() {
        return statusInfoView;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // setContentView must come first so the findViewById lookups below find the views. The
        // extras are read before openFragment and the title because both use orderId and
        // orderStatus.
        setContentView(R.layout.activity_wait_for_car_arrive);
        mapView = (MapView) findViewById(R.id.mapView);
        locationView = (LocationView) findViewById(R.id.response_located_icon);
        loadingPage = findViewById(R.id.loadingPage);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("oid");
        orderStatus = intent.getIntExtra("orderStatus", 0);
        //判断启动来源
        fromFlag = intent.getStringExtra("fromFlag");
        //填充内容
        openFragment(orderId, intent.getExtras(), WaitForCarArriveFragment.class);

        // The fragment is opened with the full extras bundle of the launch intent before the title
        // bar is wired.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        setBackListener();

        titleBar.setTitle(OrderStatusTitles.getTitle(orderStatus));

        driverInfoViewInTitle = (DriverInfoViewInTitle) findViewById(R.id.driverInfoViewInTitle);
        driverInfoView = (DriverInfoView) findViewById(R.id.driverInfoView);
        // The title driver view and transparentTitle share titleClickListener, which branches on
        // the clicked view's id.
        driverInfoViewInTitle.setOnDownArrowClick(titleClickListener);

        transparentTitle = (TextView) findViewById(R.id.transparentTitle);
        transparentTitle.setOnClickListener(titleClickListener);

        transparentTitle.getPaint().setFakeBoldText(true);

        statusInfoView = (TextView) findViewById(R.id.statusInfoTV);
        confirmPayView = (ConfirmPayView) findView(R.id.confirmPayView);

    }

    //点击事件
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the loading overlay is visible, taps neither move the panel nor notify the
            // listener.
            if (isLoading()) {
                //do nothing
                return;
            }
            switch (v.getId()) {
                case R.id.transparentTitle:
                    //等待车辆上车打点
                    if (requestReverseGeo()) {
                        Analytics.trackEvent("zeusapp_x_waans_waitbt_ck");
                    }
                    // A null animation listener means no callback when the collapse animation
                    // ends.
                    hideDriverPanel(null);
                    if (driverPanelListener != null) {
                        driverPanelListener.onToggle(false);
                    }
                    break;
                case R.id.driverInfoViewInTitle:
                case R.id.downArrowIV:
                    //展开司机信息面板
                    if (orderStatus == 5) {
                        Analytics.trackEvent("zeusapp_x_trip_driver_ck");
                    }
                    showDriverPanel(null);
                    if (driverPanelListener != null) {
                        driverPanelListener.onToggle(true);
                    }
                    break;
            }
        }
    };

    public boolean isFromNotify() {
        Logger.debug("reassignment isFromNotify=" + fromFlag);
        return "notify".equals(fromFlag);
    }

    public void setBackListener() {
        titleBar.setBackDrawableListener(backClickListener);
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * 显示loading页面，用于拦截点击事件
     */
    public void showLoading() {
        Logger.debug("order info onLoading");
        // Only a GONE overlay is made visible; an INVISIBLE one is left as it is.
        if (loadingPage != null && loadingPage.getVisibility() == View.GONE) {
            loadingPage.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLoading() {
        return loadingPage != null && loadingPage.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift the loading page is handed to ActivityUtils.handleTouchUp, and the event
        // still goes on to super.
        if (event.getAction() == MotionEvent.ACTION_UP) {//抬起时处理
            ActivityUtils.handleTouchUp(this, loadingPage, null);
        }
        return super.onTouchEvent(event);
    }

    public void setTitleText(String title) {
        // Null or empty text falls back to the status title, e.g. setTitleText("") with status 5
        // shows OrderStatusTitles.getTitle(5).
        if (StringUtils.isEmpty(title)) {
            title = OrderStatusTitles.getTitle(orderStatus);
        }
        if (titleBar != null) {
            titleBar.setTitle(title);
            transparentTitle.setText(title);
        }
    }


    public void setRightText(String action, View.OnClickListener l) {
        titleBar.setRightText(action, l);
    }

    /**
     * The title bar as the page first shows it: the back action and the current status's title.
     */
    public void resetTitleBar() {
        // Puts backClickListener back on the title bar, replacing any back listener attached
        // through getTitleBar.
        setBackListener();
        titleBar.setTitle(OrderStatusTitles.getTitle(orderStatus));
    }

    /**
     * Back to the state before an order is shown: no status tip and the plain title bar.
     */
    public void reset() {
        // Hides the tip at once, without the slide animation.
        hideStatusInfo(false);
        resetTitleBar();
    }

    /**
     * The layout that holds the map and the locate button.
     */
    public ViewGroup getMapLayout() {
        // The cast requires the map's parent to be a ViewGroup.
        return (ViewGroup) mapView.getParent();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 隐藏loading页面
     */
    public void hideLoading() {
        Logger.debug("order info hiddenLoading");
        // Only a VISIBLE overlay is hidden, mirroring showLoading.
        if (loadingPage != null && loadingPage.getVisibility() == View.VISIBLE) {
            loadingPage.setVisibility(View.GONE);
        }
    }

    public void showMap() {
        if (mapView.getVisibility() == View.GONE) {
            mapView.setVisibility(View.VISIBLE);
        }
    }


    public void hideMap() {
        if (mapView.getVisibility() == View.VISIBLE) {
            mapView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // orderId, orderStatus, fromFlag and the title are refreshed from the new intent.
        // getIntent() still returns the first launch intent.
        orderId = intent.getStringExtra("oid");
        // The current status is the default here, unlike the 0 default in initViews, so a new
        // intent without "orderStatus" keeps e.g. status 5.
        orderStatus = intent.getIntExtra("orderStatus", orderStatus);
        // orderId and fromFlag become null if the new intent lacks those extras.
        fromFlag = intent.getStringExtra("fromFlag");
        titleBar.setTitle(OrderStatusTitles.getTitle(orderStatus));
        Logger.debug("ArrivelOid=" + orderId);
        // The fragment is reopened with the new intent's extras.
        openFragment(orderId, intent.getExtras(), WaitForCarArriveFragment.class);
    }

    @Override
    protected void openFragment(String orderId, Bundle bundle, Class<? extends Fragment> fragmentClass) {
        // Always passes WaitForCarArriveFragment to the superclass, whatever class the caller
        // gives.
        super.openFragment(orderId, bundle, WaitForCarArriveFragment.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each map lifecycle call runs after the matching super call.
        mapView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK with the status and oid, including a close from back;
        // settlementType is added only for status 6.
        Intent i = new Intent();
        i.putExtra("orderStatus", orderStatus);
        i.putExtra("oid", orderId);
        if (orderStatus == 6) {
            i.putExtra("settlementType", settlementType);
        }
        setResult(Activity.RESULT_OK, i);
        // Open dialogs are dismissed before super.finish.
        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissDialog();
        super.finish();
    }


    /**
     * 更新当前订单状态
     *
     * @param oid
     * @param orderStatus
     */
    public void changeOrderStatus(String oid, int orderStatus, int settlementType) {
        // Ignored when either id is null or empty, so nothing is updated before an order id is
        // known.
        if (StringUtils.isEmpty(oid) || StringUtils.isEmpty(orderId)) {
            return;
        }
        // The log compares ignoring case, but the update below needs an exact match: "AB1" against
        // "ab1" logs true yet changes nothing.
        Logger.debug("changeOrderStatus oid=" + oid + ",orderStatus=" + orderStatus + " ，this.oid=" +
                orderId + ",isEquals=" + oid.equalsIgnoreCase(orderId));
        if (orderId.equals(oid)) {
            // The new values take effect on later back taps and in finish; the title is not
            // refreshed here.
            this.orderStatus = orderStatus;
            this.settlementType = settlementType;

        }
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * The same visibility value is applied to both title views.
     */
    public void setDriverTitleVisibility(int visible) {
        Logger.debug("showOrHiddenDriverInTitle visible=" + visible);
        driverInfoViewInTitle.setVisibility(visible);
        transparentTitle.setVisibility(visible);
    }

    public void setDriverInfo(EOrderInfoModel.DriverInfo info) {
        driverInfoViewInTitle.setDriverInfo(info);
    }

    /**
     * Collapses the full panel into the title: shows the compact view, hides transparentTitle,
     * then slides statusInfoView up by the panel height plus 1 dp over 200 ms. If the panel was
     * not showing, no animation runs and the listener is never called.
     */
    public void hideDriverPanel(Animation.AnimationListener listener) {
        if (driverInfoViewInTitle != null) {
            if (!driverInfoViewInTitle.isShowing()) {
                driverInfoViewInTitle.show();
            }
            transparentTitle.setVisibility(View.GONE);
        }
        if (driverInfoView != null) {
            if (driverInfoView.isShowing()) {
                Logger.debug("statusInfoView hideDriver");
                driverInfoView.hide();
                // Example: a 300 px panel at a density where 1 dp is 3 px gives a move from 0 to
                // -303 px.
                AnimationUtils2.translate(statusInfoView, 0.0F, 0.0F, 0.0F, -driverInfoView.getHeight() - DensityUtils.dpToPx(1.0F), 200, listener);
            }
        }
    }

    /**
     * Reaches the same end state as hideDriverPanel but without animation: the compact view
     * appears without animation, the panel hides immediately, and the translate lasts 0 ms.
     */
    public void collapseDriverPanel(Animation.AnimationListener listener) {
        if (driverInfoViewInTitle != null) {
            if (!driverInfoViewInTitle.isShowing()) {
                driverInfoViewInTitle.showWithoutAnimation();
            }
            transparentTitle.setVisibility(View.GONE);
        }
        if (driverInfoView != null) {
            // True when the full panel is currently showing, which is the case that needs
            // collapsing.
            boolean collapsed = driverInfoView.isShowing();
            Logger.debug("StatusInfo=" + collapsed);
            if (collapsed) {
                driverInfoView.hideImmediately();
                AnimationUtils2.translate(statusInfoView, 0.0F, 0.0F, 0.0F, -driverInfoView.getHeight() - DensityUtils.dpToPx(1.0F), 0, listener);
            }
        }
    }

    /**
     * Reverse of hideDriverPanel: hides the compact view, shows transparentTitle and the panel,
     * and slides statusInfoView from minus (panel height + 1 dp) back to 0 over 200 ms.
     */
    public void showDriverPanel(Animation.AnimationListener listener) {
        if (driverInfoViewInTitle != null) {
            if (driverInfoViewInTitle.isShowing()) {
                driverInfoViewInTitle.hide();
            }
            transparentTitle.setVisibility(View.VISIBLE);
        }
        if (driverInfoView != null) {
            if (!driverInfoView.isShowing()) {
                driverInfoView.show();
                Logger.debug("statusInfoView aass");
                AnimationUtils2.translate(statusInfoView, 0.0F, 0.0F, -driverInfoView.getHeight() - DensityUtils.dpToPx(1.0F), 0.0F, 200, listener);
            }
        }
    }

    public void showStatusInfo() {
        Logger.debug("statusInfoView show");
        // Only a GONE tip is made visible; there is no null check on statusInfoView, unlike
        // hideStatusInfo.
        if (statusInfoView.getVisibility() == View.GONE) {
            statusInfoView.setVisibility(View.VISIBLE);
        }
    }

    public void hideStatusInfo(boolean anim) {
        Logger.debug("statusInfoView hidden");
        if (statusInfoView != null) {
            // With anim set, a 0 ms translate down by the tip's own height is started, and the tip
            // is then set GONE.
            if (anim) {
                AnimationUtils2.translate(statusInfoView, 0.0F, 0.0F, 0.0F, statusInfoView.getHeight(), 0, null);
            }
            statusInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Returned as the ConfirmPayController interface, which ConfirmPayView must implement for this
     * to compile.
     */
    public ConfirmPayController getConfirmPayController() {
        return confirmPayView;
    }

}
