/*
 * Runs the home screen: onCreate builds the title bar, side drawer, both tab presenters and the
 * approval banner, starts location, push and IM setup, and shows a settings dialog when location
 * access is missing. Location updates go through locationListener. The first fix requests nearby
 * drivers, whose positions, whether polled or pushed, end in NearDriverRules. Reverse geocoding
 * repeats until a response arrives or a current city exists. A saved token decides whether the
 * user is logged in, and it gates the drawer, the trips button and calling a car. IM login is a
 * chain: eimInfoListener stores the id, imUserSigListener stores the signature,
 * checkPermissionsThenLogin checks permissions, and loginIm signs in.
 */
package com.didi.es.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.didi.approval.ApprovalTopNotifyView;
import com.didi.approval.ApprovalView;
import com.didi.approval.SearchResult;
import com.didi.biz.location.LocationInitializer;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.hybird.HybridInitializer;
import com.didi.biz.menu.DDDrawerLayout;
import com.didi.biz.menu.MenuFragment;
import com.didi.biz.neardriver.NearDriverRules;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.CarType;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.DriverLocPushListener;
import com.didi.biz.push.listener.PushListener;
import com.didi.biz.renwoxing.XUploadGpsInfoService;
import com.didi.biz.state.StateManager;
import com.didi.biz.trip.Activity.TripManagerActivity;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.analytics.LogReporter;
import com.didi.es.appearance.TitleBarStyler;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.comm.appupdate.core.UpdateVersion;
import com.didi.es.comm.appupdate.task.UpdateTask;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.helper.ChannelHelper;
import com.didi.es.comm.helper.ExitHelper;
import com.didi.es.comm.helper.SessionHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.comm.state.AppStateCleaner;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.location.LocationDispatcher;
import com.didi.es.location.LocationHelper;
import com.didi.es.location.LocationListener;
import com.didi.es.main.manager.AppConfigHolder;
import com.didi.es.main.manager.ForegroundTracker;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.main.ui.view.CallTypeView;
import com.didi.es.main.ui.view.MainActivityTabs;
import com.didi.es.model.ApprovalV1MessageModel;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EIMInfoDataModel;
import com.didi.es.model.EIMInfoModel;
import com.didi.es.model.ENearDriverModel;
import com.didi.es.model.EOrderRecoverModel;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.model.EStartViewModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.presenter.home.TabOnePresenterImpl;
import com.didi.es.presenter.home.TabTwoPresenterImpl;
import com.didi.es.presenter.home.contract.TabOnePresenter;
import com.didi.es.presenter.home.contract.TabTwoPresenter;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.service.AuthService;
import com.didi.es.service.ConfigService;
import com.didi.es.service.ImRequester;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didi.es.view.home.TabOneView;
import com.didi.es.view.home.TabTwoView;
import com.didi.frame.push.PushHelper;
import com.didi.im.model.ImSessionManager;
import com.didi.im.ui.ChatActivity;
import com.didi.im.utils.ImSyncHelper;
import com.didi.im.utils.ImUtils;
import com.didichuxing.es.comp.panoramaimageview.GyroscopeObserver;
import com.didichuxing.es.comp.panoramaimageview.PanoramaImageView;
import com.didichuxing.es.comp.swarm.client.SwarmManager;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.garvidor.didi.protobuf.PublicPrivateCarsMessage;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements ApprovalView {
    /**
     * Static, so all instances share it: the end of onCreate sets it true and any instance's
     * onDestroy sets it false.
     */
    public static boolean isRunning = false;
    /**
     * Its lock mode follows login state through updateDrawerLockMode, which onCreate (via
     * initTitleBar) and onResume both call.
     */
    public DDDrawerLayout drawerLayout;
    /**
     * The left drawer's content view; every open, close and isDrawerOpen call passes it to name
     * the drawer meant.
     */
    View leftDrawerView;
    TitleBar titleBar;
    /**
     * Looked up from the drawer_left container in onCreate and again on drawer open if still null;
     * applyTodo assumes it is set.
     */
    private MenuFragment menuFragment;
    private ApprovalTopNotifyView topNotifyView;
    /**
     * Built with this activity as its ApprovalView, whose methods here are applyApprovalMessages
     * and applyTodo; onResume asks it for messages only when a token exists.
     */
    private SearchResult approvalHelper;
    /**
     * Shared by the panorama image and the tab one presenter; onResume registers it and onPause
     * unregisters it, so it is only registered while this screen is resumed.
     */
    private GyroscopeObserver panoramaObserver;
    private MainActivityTabs mainTabs;
    private TabOnePresenter tabOnePresenter;
    private TabTwoPresenter tabTwoPresenter;
    /**
     * Stays null when the network was down in initPresenters; onPause dismisses it only when set.
     */
    private UpdateTask appUpdateTask;
    /**
     * Set by the first successful eReverseGeo response, even one with no addresses, and from then
     * on locationListener stops asking.
     */
    private boolean reverseGeoDone;
    /**
     * Guards the first-fix work in locationListener so nearby drivers are requested once, not on
     * every update.
     */
    private boolean locationReceived;
    /**
     * Filled by eimInfoListener; loginIm runs only once both this and imUserSig are non-empty.
     */
    private String imId;
    /**
     * With no token it opens login; otherwise it opens the drawer. onActivityResult also calls it
     * with a null view, which it never reads.
     */
    private View.OnClickListener meClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Analytics.trackEvent("zeusapp_x_home_personal_ck");

            if (StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
                LoginPwdActivity.start(MainActivity.this);

            } else {
                // The status request is sent only when the drawer was closed, so a tap on an
                // already open drawer does not request again.
                if (!drawerLayout.isDrawerOpen(leftDrawerView)) {
                    // No listener is passed, so this class does nothing with the reply.
                    new AuthService().requestStatus((ResponseListener) null);
                }

                drawerLayout.openDrawer(leftDrawerView);
            }
        }
    };
    /**
     * Filled by imUserSigListener and handed to the IM session in loginIm.
     */
    private String imUserSig;
    /**
     * Passed to UpdateVersion.check in initPresenters; the upgrade starts only when that flow
     * calls onUpgrade.
     */
    private UpdateVersion.UpdateListener appUpdateListener = new UpdateVersion.UpdateListener() {
        @Override
        public void onUpgrade() {
            UpdateVersion.startUpgrade((Context) MainActivity.this);
        }
    };
    /**
     * Attached to tabOneCallBtn in initPresenters.
     */
    private View.OnClickListener callClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Analytics.trackEvent("zeusapp_x_home_call_ck");
            onCallClick();
        }
    };
    /**
     * Added in onCreate and removed either in onDestroy or as soon as reverse geocoding returns at
     * least one address.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location) {
            if (!locationReceived) {
                locationReceived = true;
                LocationHelper.getInstance().markLocated();
                requestNearDriver();
            }
            // Each update retries reverse geocoding until a response has arrived or a current city
            // is already known.
            if (!reverseGeoDone && AppConfigHolder.getCurrentCity() == null) {
                requestReverseGeo2();
            }
        }

    };
    /**
     * Registered in onCreate and removed in onDestroy; each login stores the company name for the
     * logged-in phone and initialises location again.
     */
    private LoginListener loginListener = new LoginListener() {

        @Override
        public void onLogin() {
            Logger.debug("");
            loadCompanyName();
            LocationInitializer.init(getApplicationContext());
        }
    };
    /**
     * One-shot: onCallClick adds it when a logged-out user taps call. On login it removes itself,
     * retries the call and logs in to swarm with the new token. onResume also removes it, so it
     * does not outlive the next return to this screen.
     */
    private LoginListener reloginListener = new LoginListener() {
        @Override
        public void onLogin() {
            LoginManager.removeListener(this);
            onCallClick();//直接调用约车
            SwarmManager.login(ConfigManager.getInstance().getPhone(), "", ConfigManager.getInstance().getToken());
        }
    };
    /**
     * Polled nearby drivers are passed to gulfstreamListener, so polled and pushed positions take
     * the same path.
     */
    private ResponseListener<ENearDriverModel> nearDriverListener = new ResponseListener<ENearDriverModel>() {

        @Override
        public void onFail(ENearDriverModel model) {
            super.onFail(model);
        }

        @Override
        public void onSuccess(ENearDriverModel response) {
            gulfstreamListener.onReceive(response.getReq());
        }

    };// end of nearDriverListener
    /**
     * Registered with PushDispatcher under this class name, and also fed by nearDriverListener;
     * positions are handled against the current latitude and longitude.
     */
    private DriverLocPushListener gulfstreamListener = new DriverLocPushListener() {

        @Override
        public void onReceive(GulfstreamPassengerDriverLocReq gulfstreamPassengerDriverLocReq, Object... others) {
            Logger.debug("Push sm gulfstreamPassengerDriverLocReq=" + gulfstreamPassengerDriverLocReq);
            // Messages are dropped once isFinished is set or when there is no message.
            if (!isFinished && gulfstreamPassengerDriverLocReq != null) {
                NearDriverRules.handleDriverLoc(gulfstreamPassengerDriverLocReq, LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude());
            }
        }

    };
    /**
     * Used for both IM requests; requestImInfo and requestImInfoWithoutId recreate it if it is
     * null.
     */
    private ImRequester imInfoRequest = new ImRequester();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main);
        topNotifyView = (ApprovalTopNotifyView) findViewById(R.id.approvalTopNotifyView);
        /********修改状态栏颜色*********/
        if (Build.VERSION.SDK_INT >= 19) {
            Logger.debug("location==00=0=");
            /** for status bar background big image */
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View topCrop = findViewById(R.id.topCrop);
            topCrop.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams topCropParams = (RelativeLayout.LayoutParams) topCrop.getLayoutParams();
            topCropParams.height = DensityUtils.getStatusBarHeight(this);
            // setStatusBarColor exists only from API 21, hence the stricter check inside the outer
            // one.
            if (Build.VERSION.SDK_INT > 20) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));//android 5.0
            }
        }
        /********修改状态栏颜色*********/
        LocationHelper.getInstance().init(this);
        initSwarm();//login swarm
        AppStateCleaner.clean();
        LocationDispatcher.addListener(locationListener);
        // Title bar and drawer come first: the order-change listener set in initPresenters and
        // applyTabOneIcons both use titleBar.
        initTitleBar();
        // Creates mainTabs and both presenters, which setupTabListener and the gyroscope line
        // below need.
        initPresenters();
        initPush();
        registerPushListeners();
        Logger.debug("channel id:" + ChannelHelper.getChannelId() + "," + getClass().getCanonicalName() + ",simpleName=" + getClass().getSimpleName());
        Logger.debug("pid=" + Process.myPid() + ",uid=" + Process.myUid() + ",tid=" + Process.myTid());
        //fragment init
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_left);
        // Removing before adding leaves exactly one registration of this listener.
        LoginManager.removeListener(loginListener);
        LoginManager.addListener(loginListener);
        approvalHelper = new SearchResult(this);
        panoramaObserver=new GyroscopeObserver();
        // 20 degrees in radians: 20 × π / 180 ≈ 0.349.
        panoramaObserver.setMaxRotateRadian(20 * (Math.PI / 180d));
        ((PanoramaImageView)findViewById(R.id.panoramaImageView)).setGyroscopeObserver(panoramaObserver);
        tabOnePresenter.setGyroscopeObserver(panoramaObserver);
        setupTabListener();
        isRunning = true;
        // A change in the banner's visibility makes tab one lay itself out again.
        topNotifyView.setShowListener(new ApprovalTopNotifyView.ShowListener() {
            @Override
            public void onStateChanged() {
            	Logger.debug("tabOnePresenter refreshLayout");
                tabOnePresenter.refreshLayout();
            }
        });
        applyTabOneIcons();

        //初始化im
        LocationInitializer.init(getApplicationContext());
        // IM info is requested only when the chat screen is not active; its reply starts the id,
        // signature and login chain.
        if (!ChatActivity.isActive()) {
            requestImInfo(eimInfoListener, true, ConfigManager.getInstance().getPhone());
        }
        HybridInitializer.init(getApplication());

        // Both the fine location permission and the system location switch must be on; if either
        // is off, a dialog the user cannot dismiss by tapping outside or pressing back offers the
        // settings screen.
        if(ClickUtils.hasPermission(BaseApplication.getInstance(),Manifest.permission.ACCESS_FINE_LOCATION)&&ClickUtils.isLocationEnabled(BaseApplication.getInstance())){
            DebugLog.log("MainActivity","permission","has permission ::: ACCESS_FINE_LOCATION");
            Logger.debug("has permission ::: ACCESS_FINE_LOCATION");
        }else{
            DebugLog.log("MainActivity","permission","has no permission ::: ACCESS_FINE_LOCATION");
            Logger.debug("has no permission ::: ACCESS_FINE_LOCATION");
            CommonDialog dialog = new CommonDialog(MainActivity.this);
            dialog.setContent(CommonDialog.IconType.INFO.resId(), ResourceUtils.getString(R.string.no_location_authority), ResourceUtils.getString(R.string.no_location_authority_tip),
                    ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.menu_setting));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new CommonDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    // If starting the settings screen throws, the tip is shown as a long toast
                    // instead.
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }catch (Exception  e){
                        e.printStackTrace();
                        ToastHelper.showLongInfoRes(R.string.no_location_authority_tip);
                    }
                }
            });
            dialog.show();
        }
        // The start and login pages open this page with "isrecover": an unfinished order is offered.
        if (getIntent().getBooleanExtra("isrecover", false)) {
            requestRecover();
        }

    }

    /** Asks whether the user has an unfinished order to come back to, and offers it (onRecovery). */
    private void requestRecover() {
        RequestParams params = new RequestParams();
        params.setMethod("eOrderRecover");
        new ConfigService().request(params, new ResponseListener<EOrderRecoverModel>() {
            @Override
            public void onSuccess(EOrderRecoverModel model) {
                // Only hasRecover equal to 1 offers recovery, and replies that arrive after the
                // activity has finished are dropped.
                if (!isFinished && model.getHasRecover() == 1) {
                    onRecovery(model);
                }
            }
        });
    }

    /**
     * Wires the tab events. The first tab hides tab two and, after 100 ms, puts back the tab-one
     * icons. A tap on tab two refreshes it after 300 ms if it is already showing; otherwise it
     * shows tab two and swaps the icons after 350 ms.
     */
    private void setupTabListener() {
        mainTabs.setOnTabChangeListener(new MainActivityTabs.TabChangeListener() {
            @Override
            public void onFirstTabSelected() {
                Logger.debug("tabclick  onChangeToTab1....");
                tabTwoPresenter.hide();
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyTabOneIcons();
                    }

                }, 100l);
            }

            @Override
            public void onOngoingTabSelected() {
                Logger.debug("tabclick  onChangeToTab2....");
            }

            @Override
            public void onSecondTabClicked() {
                // isFastClick filters out quick repeat taps so one burst does not stack several
                // delayed tasks.
                if (!ClickUtils.isFastClick()) {
                    Logger.debug("tabclick  onTab2Click....");
                    if (tabTwoPresenter.isShowing()) {
                        ThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabTwoPresenter.refresh(true);
                            }
                        }, 300l);
                    } else {
                        tabTwoPresenter.show();
                        ThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyTabTwoIcons();
                            }
                        }, 350l);
                    }
                }
            }
        });
    }

    /**
     * Sets the title bar icons and tab text color for tab one; applyTabTwoIcons is the matching
     * version for tab two.
     */
    private void applyTabOneIcons() {
        titleBar.getMeDrawable().setImageResource(R.drawable.title_bar_img_btn_my_myright_selector);
        titleBar.getGoTripListBtn().setImageResource(R.drawable.title_bar_img_btn_go_order_list_tab_one_selector);
        mainTabs.updateDefaultTextColor();
    }

    private void applyTabTwoIcons() {
        titleBar.getMeDrawable().setImageResource(R.drawable.title_bar_img_btn_my_going_selector);
        titleBar.getGoTripListBtn().setImageResource(R.drawable.title_bar_img_btn_go_order_list_tab_two_selector);
        mainTabs.updateOngoingTextColor();
    }

    /**
     * It does no geocoding itself: it refreshes tab one and, when a token exists, starts GPS
     * uploading. onResume calls it every time.
     */
    public void requestReverseGeo() {
        tabOnePresenter.refresh();
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            XUploadGpsInfoService.startUploading(getApplicationContext());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The isclosemenu extra on a new intent closes the drawer; the null check covers a drawer
        // that is not yet set up.
        if (intent.getBooleanExtra("isclosemenu", false)) {

            if (drawerLayout != null) {
                drawerLayout.closeDrawer(leftDrawerView);
            }
        }
    }

    /**
     * Logs in to swarm only when a token is saved; without one, reloginListener does it after
     * login.
     */
    private void initSwarm() {
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            SwarmManager.login(ConfigManager.getInstance().getPhone(), "", ConfigManager.getInstance().getToken());
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 进入首页注册推送监听
     */
    private void initPush() {
        PushHelper.initPush(BaseApplication.getInstance());
        PushHelper.registerLoginListener();
        StateManager.init();
        // The order pages' push connection, which each order page opens again.
        PushConnectionManager.init();
    }

    /**
     * 初始化一些presenter,背景那部分
     */
    private void initPresenters() {
        // The update check runs only when the network is available, so appUpdateTask may stay
        // null.
        if(ClickUtils.isNetworkAvailable(BaseApplication.getInstance())){//network enable
            appUpdateTask = UpdateVersion.check(this, false, appUpdateListener, true, false);
        }
        //订单状态变化监听
        OrderStatusManager.getInstance().setOnOrderChangeListener(new OrderStatusManager.OrderChangeListener() {
            @Override
            public void onOrderChanged() {
                refreshTripRedPoint();
            }
        });
        // Must be found before TabTwoPresenterImpl is built, which receives it.
        mainTabs = (MainActivityTabs) findViewById(R.id.mainActivityTags);

        tabOnePresenter = new TabOnePresenterImpl(new TabOneView(this, null));//tab one
        findViewById(R.id.tabOneCallBtn).setOnClickListener(callClickListener);
        tabTwoPresenter = new TabTwoPresenterImpl(new TabTwoView(this), mainTabs);//tab 2
    }

    /**
     * 刷新正在行程的红点显示
     */
    private void refreshTripRedPoint() {
        // The phone number keys the hot-order state; with no phone the dot is simply cleared.
        String companyId = ConfigManager.getInstance().getPhone();
        if (StringUtils.isEmpty(companyId)) {
            titleBar.setTripRedPoint(false);
            return;
        }

        boolean hasHot = OrderStatusManager.getInstance().hasHot(companyId);
        DebugLog.log(ActivityStack.getInstance().getTopActivityName(), "initHot", "hasHot=" + hasHot);
        if (hasHot) {
            titleBar.setTripRedPoint(true);
        } else {
            titleBar.setTripRedPoint(false);
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        TitleBarStyler.apply(this, titleBar);
        // On API 19 and above the top margin equals the status bar height, so the title bar sits
        // under the translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams titleBarParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            titleBarParams.topMargin = DensityUtils.getStatusBarHeight(this);
        }
        titleBar.setTransparentBackground();
        leftDrawerView = findViewById(R.id.drawer_left);
        drawerLayout = (DDDrawerLayout) findViewById(R.id.drawer_layout);
        updateDrawerLockMode();
        drawerLayout.setDrawerLayoutListener(new DDDrawerLayout.DrawerLayoutListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                Logger.debug("mDrawerLayout onDrawerOpened");
                // Looks the fragment up again on open in case it was still null when onCreate ran.
                if (menuFragment == null) {
                    menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_left);
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Logger.debug("mDrawerLayout onDrawerClosed");
            }
        });
        titleBar.setMeDrawableListener(meClickListener);
        titleBar.setNoticeDrawableListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.trackEvent("zeusapp_x_home_orders_ck");

                // checkLoggedIn opens login on its own when there is no token; when logged in,
                // trips open with request code 0 and the hot state for this phone is cleared.
                if (checkLoggedIn()) {
                    TripManagerActivity.startForResult(MainActivity.this, 0);
                    titleBar.setTripRedPoint(false);
                    // hasHot is read before clearHot runs, so the saved hot-order flag is reset
                    // only when this phone had a hot order.
                    if (OrderStatusManager.getInstance().hasHot(ConfigManager.getInstance().getPhone())) {
                        ConfigManager.getInstance().setHotOrder(false);
                    }

                    OrderStatusManager.getInstance().clearHot(ConfigManager.getInstance().getPhone());
                }

            }
        });

    }

    /**
     * Closes the drawer only when it is open, so calling it while the drawer is closed does
     * nothing.
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(leftDrawerView)) {
            drawerLayout.closeDrawer(leftDrawerView);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate set up: push, the location helper, the login and location
        // listeners and the push listeners, then clears isRunning.
        super.onDestroy();
        Logger.debug("===onDestroy");
        PushHelper.release();
        LocationHelper.getInstance().release();
        LoginManager.removeListener(loginListener);
        LocationDispatcher.removeListener(locationListener);
        unregisterPushListener();
        isRunning = false;
    }

    @Override
    public void finish() {
        // Push listeners are unregistered as soon as finish is called, before onDestroy; onDestroy
        // unregisters them a second time.
        super.finish();
        unregisterPushListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ForegroundTracker.onResume();
        requestReverseGeo();
        // Tab two refreshes only when shouldRefresh returns true for the current phone.
        if (tabTwoPresenter.shouldRefresh(ConfigManager.getInstance().getPhone())) {
            tabTwoPresenter.refresh(false);
        }
        // Paired with unregister in onPause, and tabOnePresenter.onResume with onPause, so each
        // resume is matched by one pause.
        panoramaObserver.register(this);
        tabOnePresenter.onResume();
        // If the token is gone while the drawer is open, the drawer is closed;
        // updateDrawerLockMode below then locks it.
        if (StringUtils.isEmpty(ConfigManager.getInstance().getToken()) && drawerLayout.isDrawerOpen(leftDrawerView)) {
            drawerLayout.closeDrawer(leftDrawerView);//close unAuth drawerView
        }
        CallTypeView.initInflater();
        // Drops any pending relogin retry when the screen comes back.
        if (reloginListener != null) {
            LoginManager.removeListener(reloginListener);
        }
        updateDrawerLockMode();
        refreshTripRedPoint();
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            // Approval messages are fetched only with a token; the replies reach
            // applyApprovalMessages and applyTodo.
            approvalHelper.requestMessages();
        }
        refreshTopNotify();

    }
    /**
     * False when the banner is null or is not VISIBLE; INVISIBLE and GONE both count as not
     * showing.
     */
    public boolean isTopNotifyShowing(){
        return topNotifyView!=null && topNotifyView.getVisibility()==View.VISIBLE;
    }
    private void refreshTopNotify() {
        topNotifyView.initInflater();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("onStop this=" + getClass().getSimpleName());

    }

    private void updateDrawerLockMode() {
        // Logged-out users cannot open the drawer by swiping; meClickListener sends them to login
        // instead.
        if (StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            drawerLayout.setDrawerLockMode(1);// locked closed
        } else {
            drawerLayout.setDrawerLockMode(0);// unlocked
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(leftDrawerView)) {
            drawerLayout.closeDrawer(leftDrawerView);
        } else {
            if (tabTwoPresenter.isShowing()) {
                mainTabs.initInflater();
            } else {
                ExitHelper.exit();
            }
        }
    }

    /**
     * A null activity is ignored; isRecovery becomes the isrecover extra that onCreate reads
     * before calling requestRecover.
     */
    public static void start(Activity activity, boolean isRecovery) {
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("isrecover", isRecovery);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("===onRestart");
        // Sends the stored city id to swarm each time the screen restarts, in both id positions.
        SwarmManager.updateCity(AppConfigHolder.getCityId(), "", AppConfigHolder.getCityId());

    }

    @Override
    protected void onPause() {
        super.onPause();
        ForegroundTracker.onPause();
        panoramaObserver.unregister();
        tabOnePresenter.onPause();
        Logger.debug("===onPause");
        // The update task is dismissed, and logs are flushed, only when an update check was
        // started.
        if (appUpdateTask != null) {
            appUpdateTask.dismiss();
            LogReporter.flush();
        }
    }

    private void requestReverseGeo2() {
        // Skipped without network or when latitude or longitude is exactly 0, so no request is
        // made from a zero coordinate.
        if (ClickUtils.isNetworkAvailable(BaseApplication.getInstance()) && (LocationHelper.getInstance().getLatitude() != 0) && (LocationHelper.getInstance().getLongitude() != 0)) {
            ConfigService service = new ConfigService();
            RequestParams params = new RequestParams();
            params.setMethod("eReverseGeo");
            params.put("product_line", Integer.valueOf(1));
            params.put("toponly", Integer.valueOf(1));
            service.request(params, new ResponseListener<EReverseGeoModel>() {

                @Override
                public void onSuccess(EReverseGeoModel response) {
                    // Any success ends the retries, even one with an empty list. Only a non-empty
                    // list stores the first address, detaches locationListener and updates swarm's
                    // city.
                    reverseGeoDone = true;
                    if (response != null && response.getAddrList() != null && !response.getAddrList().isEmpty()) {
                        AppConfigHolder.setCurrentAddress(response.getAddrList().get(0));
                        LocationDispatcher.removeListener(locationListener);
                        SwarmManager.updateCity(AppConfigHolder.getCityId(), null, AppConfigHolder.getCityId());
                    }
                }
            });
        }
    }

    /**
     * 判断是否登录
     */
    private boolean checkLoggedIn() {
        // Opening login when there is no token is a side effect, so callers only handle the
        // logged-in case.
        boolean isLoggedIn = true;
        if (StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            isLoggedIn = false;
            LoginPwdActivity.start(this);
        }
        return isLoggedIn;
    }

    /**
     * 登录成功后,加载公司名称
     */
    private void loadCompanyName() {
        // The company name is stored under the current phone; an empty name in the reply leaves
        // the stored value unchanged.
        ConfigService service = new ConfigService();
        service.requestStartView(new ResponseListener<EStartViewModel>() {
            @Override
            public void onSuccess(EStartViewModel response) {
                if (response != null && !StringUtils.isEmpty(response.getCompanyName())) {
                    ConfigManager.getInstance().saveCompanyName(ConfigManager.getInstance().getPhone(), response.getCompanyName());
                }
            }
        });
    }

    /**
     * call click ,make reatime order
     */
    private void onCallClick() {
        // Does nothing while the session is unavailable. A logged-out user gets login (via
        // checkLoggedIn), and reloginListener is added once and calls this again after login. A
        // logged-in user goes to RealtimeActivity.
        if (SessionHelper.getInstance().isAvailable()) {
            if (!checkLoggedIn()) {
                LoginManager.removeListener(reloginListener);
                LoginManager.addListener(reloginListener);
            } else {
                RealtimeActivity.start(this);
            }
        }
    }

    /**
     * 请求司机位置信息
     */
    private void requestNearDriver() {
        double lat = LocationHelper.getInstance().getLatitude();
        double lng = LocationHelper.getInstance().getLongitude();
        // Uses the default car type for the current city; the reply goes to nearDriverListener,
        // tagged with OrderStat.HomePage.
        CarTypeInfo carTypeInfo = CarType.getDefaultCarTypeInfo(AppConfigHolder.getCurrentCity());
        NearDriverRules.requestNearDrivers(carTypeInfo.getProductId(), lat, lng, carTypeInfo.getCarTypeRelfId(), OrderStat.HomePage, nearDriverListener);
    }

    /**
     * register listener of driver location push and of the business push
     */
    private void registerPushListeners() {
        // Both listeners are keyed by this class name; unregisterPushListener removes them by
        // listener class.
        Logger.debug("MainActivity registerPushListener");
        PushDispatcher.register(getClass().getName(), gulfstreamListener);
        PushDispatcher.register(getClass().getName(), new PushListener() {
            @Override
            public void onReceive(PublicPrivateCarsMessage message, Object... others) {
                Logger.debug("MainActivity registerPushListener, XPushListener onReceive, " + message);
                if (message != null && !StringUtils.isEmpty(message.biz_msg_data)) {
                    int bizType;
                    try {
                        // biz_msg_data is parsed as JSON. A bizMsgType of 301 starts GPS
                        // uploading; a missing key reads as 0 through optInt and is ignored, and
                        // malformed JSON is only printed.
                        JSONObject msg = new JSONObject(message.biz_msg_data);
                        bizType = msg.optInt("bizMsgType");
                        Logger.debug("MainActivity registerPushListener, XPushListener onReceive, bizType=" + bizType);
                        if (301 == bizType) {
                            XUploadGpsInfoService.startUploading(getApplicationContext());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void unregisterPushListener() {
        PushDispatcher.unregister(getClass().getName(), DriverLocPushListener.class);
        PushDispatcher.unregister(getClass().getName(), PushListener.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("MainActivity onActivityResult resultCode=" + resultCode);
        switch (requestCode) {
            // Request code 10 with result code 10 replays the me-button tap; any other pair is
            // ignored.
            case 10:
                if (resultCode == 10) {
                    meClickListener.onClick(null);
                }
                break;

            default:
                break;
        }
    }

    public void callService(View view) {
        // Passes the configured service number to ClickUtils.callPhone, and does nothing when the
        // number is empty.
        String serviceNumber = ConfigManager.getInstance().getServicePhone();
        if (!StringUtils.isEmpty(serviceNumber)) {
            ClickUtils.callPhone(this, serviceNumber);
        }
    }

    @Override
    public void applyApprovalMessages(List<ApprovalV1MessageModel.MsgObj> responseMsgList) {
        // Banner messages from approvalHelper go straight to the top notify view.
        topNotifyView.setMsg(responseMsgList);
    }

    @Override
    public void applyTodo(String todo) {
        Logger.debug("msg====setTodo todo=" + todo + ",todo=" + todo);
        menuFragment.setTodoCount(todo);
        if (StringUtils.isEmpty(todo) || "0".equals(todo)) {
            titleBar.setLeftRedPoint(false);
        } else {
            titleBar.setLeftRedPoint(true);
        }
    }

    /**
     * 请求im参数
     */
    protected ResponseListener<EIMInfoDataModel> eimInfoListener = new ResponseListener<EIMInfoDataModel>() {

        @Override
        public void onError(EIMInfoDataModel model) {
            super.onError(model);
            ToastHelper.showShortInfo(model.getErrmsg());
        }

        @Override
        public void onFail(EIMInfoDataModel model) {
            super.onFail(model);
        }

        @Override
        public void onSuccess(EIMInfoDataModel model) {
            if (model != null) {
                EIMInfoModel data = model.getData();
                if (data != null) {
                    imId = data.getImId();
                    requestImInfoWithoutId(imUserSigListener, true);
                }
            }
        }

    };

    /**
     * 请求im参数
     */
    protected void requestImInfo(ResponseListener<EIMInfoDataModel> listener, boolean getImUserSign, String imPhone) {
        RequestParams params = new RequestParams();
        params.put("im_phone", (Object) imPhone);
        if (imInfoRequest == null) {
            imInfoRequest = new ImRequester();
        }
        imInfoRequest.requestImInfo(params, listener, getImUserSign);
    }

    /**
     * 请求im参数
     */
    protected void requestImInfoWithoutId(ResponseListener<EIMInfoDataModel> listener, boolean getImUserSign) {

        if (imInfoRequest == null) {
            imInfoRequest = new ImRequester();
        }
        imInfoRequest.requestUserSig(listener, getImUserSign);
    }

    /**
     * 请求im参数
     */
    protected ResponseListener<EIMInfoDataModel> imUserSigListener = new ResponseListener<EIMInfoDataModel>() {

        @Override
        public void onError(EIMInfoDataModel model) {
            super.onError(model);
            ToastHelper.showShortInfo(model.getErrmsg());
        }

        @Override
        public void onFail(EIMInfoDataModel model) {
            super.onFail(model);
        }

        @Override
        public void onSuccess(EIMInfoDataModel model) {
            if (model != null) {
                EIMInfoModel data = model.getData();
                if (data != null) {
                    imUserSig = data.getImUserSig();
                    if (!StringUtils.isEmpty(imId) && !StringUtils.isEmpty(imUserSig)) {
                        checkPermissionsThenLogin();
                    }
                }
            }
        }
    };
    /**
     * Request code 0 for the permission request; onRequestPermissionsResult matches on it.
     */
    private final int placeholderCode = 0;

    /**
     * 在Android M(6,0)上,需要做运行时权限申请,同时要结合SDK是否具备相应权限来决定如何处理
     */
    private void checkPermissionsThenLogin() {
        List<String> requestPermissions = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (requestPermissions.size() == 0) {
                loginIm();
            } else {
                requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), placeholderCode);
            }
        } else {
            loginIm();
        }
    }

    private void loginIm() {
        SharedPreferences userInfoSp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The IM log level comes from the "loglvl" key in the private "data" preferences,
        // defaulting to the ordinal of TIMLogLevel.DEBUG.
        int logLevel = userInfoSp.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        //初始化imsdk
        InitBusiness.start(getApplicationContext(), logLevel);
        //初始化tls sdk
        TlsBusiness.init(getApplicationContext());
        RefreshEvent.getInstance();
        // The identifier and signature are first taken from the TLS store, then overwritten with
        // imId and imUserSig, so the login uses the values from the server.
        final String currentId = TLSService.getInstance().getLastUserIdentifier();
        ImSessionManager.getInstance().setIdentifier(currentId);
        ImSessionManager.getInstance().setUserSig(TLSService.getInstance().getUserSig(currentId));//tls for sign
        ImSessionManager.getInstance().setIdentifier(imId);
        ImSessionManager.getInstance().setUserSig(imUserSig);
        LoginBusiness.loginIm(ImSessionManager.getInstance().getIdentifier(), ImSessionManager.getInstance().getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // A failed IM login shows a toast with the error code and message and writes them
                // to the debug log.
                ToastHelper.showShortInfo("login error : code " + i + " " + s);
                DebugLog.log("MainActivity", "onError", "imsdk登录失败后回调" + "login error : code " + i + " " + s);
                switch (i) {
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess() {
                // After a successful login the IM helpers are set up, the IM manager is
                // initialised at DEBUG level, and message sync starts last.
                ImUtils.init();
                MessageEvent.getInstance();
                String deviceMan = Build.MANUFACTURER;
                if ((deviceMan.equals("Xiaomi") && isMainProcess()) || !deviceMan.equals("HUAWEI")) {
                }

                com.xiaomi.channel.commonutils.b.a logger = new com.xiaomi.channel.commonutils.b.a() {//mi push sdk init

                    @Override
                    public void a(String s) {
                    }

                    @Override
                    public void a(String s, Throwable throwable) {
                    }

                };

                com.xiaomi.mipush.sdk.b.a(MainActivity.this, logger);
                TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
                TIMManager.getInstance().init(MainActivity.this);
                DebugLog.log("MainActivity", "onSuccess", "imsdk登录成功后回调");
                ImSyncHelper.getInstance().sync();
            }
        });
    }

    /**
     * True only when a running process has this pid and its name equals the package name; a
     * process named with a suffix after the package gives false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            case placeholderCode:
                // Only the first result is checked: with two permissions requested, login runs if
                // the first was granted, whatever the second; any other request code goes to
                // super.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loginIm();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permission, grantResults);
        }
    }

}// end of mainActivity
