/*
 * Hosts the home screen: it binds the layout's view components, registers them in CompRegistry
 * under URL-like keys, and wires presenters for the trip list, top buttons, message center, data
 * and background. onCreate must run fetchCurrentAddress before initMvpData, because the latter
 * uses the presenters, permission helper and menu drawer that the former creates. An isForeground
 * flag, true from onResume to onPause, decides whether operation dialogs and trip or apply-status
 * refreshes run at once or wait in pendingOperationData and the needRefresh flags. The background
 * shows either a loaded image or a time-of-day GIF, and onDestroy releases everything and ends the
 * process.
 */
package com.didi.es.biz.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.es.base.event.EventReporter;
import com.didi.es.base.location.LocationManager2;
import com.didi.es.base.permission.PermissionHelper;
import com.didi.es.base.report.ActivationReporter;
import com.didi.es.base.track.TrackManager;
import com.didi.es.base.ui.dialog.DialogHelper2;
import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ScreenUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.ThreadUtils;
import com.didi.es.base.util.ToggleUtils;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.addr.AddressPreloader;
import com.didi.es.comm.helper.ExitHelper;
import com.didi.es.biz.application.EsApplicationDelegate;
import com.didi.es.biz.appupdate.manager.AppUpdateManager;
import com.didi.es.biz.appupdate.task.UpdateTask;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.debug.DebugEntry;
import com.didi.es.biz.http.model.EMultiOperationsModel;
import com.didi.es.biz.lifecycle.LifecycleHelper;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.biz.main.comp.contract.view.BadgeHost;
import com.didi.es.biz.main.comp.contract.main.BottomDrawerContract;
import com.didi.es.biz.main.comp.contract.main.MainScrollContract;
import com.didi.es.biz.main.comp.contract.view.MainViewContract;
import com.didi.es.biz.main.comp.contract.main.TodayContract;
import com.didi.es.biz.main.comp.contract.view.TopButtonContract;
import com.didi.es.biz.main.comp.msgcenter.MsgCenterPresenter;
import com.didi.es.biz.main.comp.msgcenter.MsgCenterView;
import com.didi.es.biz.main.comp.presenter.MainDataPresenter;
import com.didi.es.biz.main.comp.presenter.PersonalCenterPresenter;
import com.didi.es.biz.main.comp.presenter.TripListPresenter;
import com.didi.es.biz.main.comp.presenter.TripManagerPresenter;
import com.didi.es.biz.main.comp.presenter.contract.DataPresenter;
import com.didi.es.biz.main.comp.presenter.contract.TopButtonPresenter;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.main.comp.a.main.BottomDrawerViewComp;
import com.didi.es.biz.main.comp.a.main.MainScrollViewComp;
import com.didi.es.biz.main.comp.view.main.MenuDrawerComp;
import com.didi.es.biz.main.comp.a.main.PersonalTopButtonViewComp;
import com.didi.es.biz.main.comp.a.main.TodayViewComp;
import com.didi.es.biz.main.comp.a.main.TripManagerTopButtonViewComp;
import com.didi.es.biz.main.comp.view.main.operation.OperationManager;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.operate.view.UpgradeDialogFragment;
import com.didi.es.biz.privatecar.PrivateCarManager;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.biz.push.manager.PushManager2;
import com.didi.es.biz.refresh.RefreshHub;
import com.didi.es.biz.common.startpage.backgroundcomp.BackgroundComponent;
import com.didi.es.biz.common.startpage.backgroundcomp.MainActivityBackgroundView;
import com.didi.es.biz.common.startpage.backgroundcomp.BackgroundPresenter;
import com.didi.es.biz.common.startpage.backgroundcomp.BackgroundContract;
import com.didi.es.core.AppCore;
import com.didi.es.core.AppStateTracker;
import com.didi.es.core.HomeStateManager;
import com.didi.es.esXPanel.ScreenUtil;
import com.didi.es.lib.statusbarcompat.StatusBarHelper;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.floatview.FloatViewManager;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;
import com.garmetro.hyperlanesdk.HyperlaneSDK;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements MainViewContract, EasyPermissions.PermissionCallbacks {

    public static final String RECOVER_KEY = "isrecover";

    public static final String OPEN_MENU_DRAWER_KEY = "openMenuDrawer";

    public static final String IS_OPEN_ADMIN_MENU_KEY = "isOpenAdminMenu";

    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;
    private FrameLayout gifContainer;
    private ImageView gifImageView;
    private TopButtonContract personalCenterButton;
    private TopButtonContract tripManagerButton;
    private TodayContract  todayViewComp;
    private MainScrollContract mainScrollComp;
    private BottomDrawerContract bottomDrawerComp;
    private BadgeHost menuDrawerComp;
    private LifecycleHelper lifecycleHelper;
    private TopButtonPresenter personalCenterPresenter;
    private TopButtonPresenter tripManagerPresenter;
    private TripListPresenter tripListPresenter;
    private DataPresenter dataPresenter;
    private UpdateTask appUpdateTask;
    private PermissionHelper permissionHelper;
    private BackgroundComponent backgroundComp;
    private EMultiOperationsModel.EMultiOperationsData pendingOperationData;
    MsgCenterPresenter msgCenterPresenter;

    public final static String mainViewCompKey = "comp://" + MainActivity.class.getName() + "/"
            + MainActivity.class.getName() + "/mainview";

    private UpgradeDialogFragment upgradeDialog;
    /**
     * Set true once an operation dialog is shown and false by its dismiss callback or by
     * dismissUpgradeDialog; while it is true, showOperationDialog shows nothing new.
     */
    private boolean upgradeDialogShowing = false;

    /**
     * True only between onResume and onPause; dialog and refresh work that arrives while it is
     * false is deferred.
     */
    private boolean isForeground = false;
    private boolean needRefreshTripList = false;
    private boolean needRefreshApplyStatus = false;
    private boolean permissionRationaleShown = false;

    /**
     * Static, so it can be read without an instance; initMvpData sets it and onDestroy clears it.
     */
    public static boolean initialized;

    /**
     * Lets lifecycleHelper.onResume learn whether this is the first resume since creation or since
     * resetUpgradeState cleared it.
     */
    private boolean hasResumed;

    private AppUpdateManager.UpdateListener updateListener = new AppUpdateManager.UpdateListener() {
        @Override
        public void onStartUpdate() {
            AppUpdateManager.startUpdate(MainActivity.this);
        }

        @Override
        public void onRequestStoragePermission(boolean isSilent) {
            // Remembered for onPermissionsDenied; request code 2 routes the result through
            // EasyPermissions, and a full grant triggers onReadWriteExteranlPermissionsSuccess,
            // which resumes the update.
            permissionRationaleShown = isSilent;
            permissionHelper.requestPermissions(MainActivity.this, 2);
        }

        @Override
        public boolean hasStoragePermission() {
            return permissionHelper.hasPermissions(MainActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.esa_a_main_layout);
        StatusBarHelper.setLightMode(this, true);
        fetchCurrentAddress();
        // Must follow fetchCurrentAddress: initMvpData calls into dataPresenter,
        // tripListPresenter, permissionHelper and menuDrawerComp, all created there, and would hit
        // null fields otherwise.
        initMvpData();

        setupSafeGuard();

        lifecycleHelper = new LifecycleHelper(this, null);

        AddressPreloader.getInstance(getApplicationContext()).preload();

        final View rootView = findViewById(android.R.id.content);
        // Posted so it runs after the first layout pass; read directly here, the height would
        // still be zero.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtil.setScreenHeight(rootView.getHeight());
            }
        });

        PushManager2.getInstance().init(this, getSupportFragmentManager());

        PushManager2.getInstance().clear();

        TrackManager.getInstance().init();

        // 用户激活
        reportAppActivation();
    }

    private void reportAppActivation() {
        ActivationReporter.getInstance().report(this, "28",
                AccountUtils.getUserId(EsApplicationDelegate.getAppContext()));
        HyperlaneSDK.getInstance().reportEvent(HyperlaneSDK.HyperlaneAppEvent.ACTIVATION);
    }

    private void setupSafeGuard() {
        final View guideView = findViewById(R.id.safe_guard_guide);
        // The guide starts hidden and is shown only when real-name auth is enabled and the guide
        // was never dismissed; a tap records it as shown so it stays hidden later. Alpha 210 of
        // 255 leaves its background about 82% opaque.
        guideView.setVisibility(View.GONE);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigManager.getInstance().setSafeGuardGuideShown();
                guideView.setVisibility(View.GONE);
            }
        });
        if (RealNameAuthManager.isEnabled() && !ConfigManager.getInstance().isSafeGuardGuideShown()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.getBackground().setAlpha(210);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.e("admin login==onNewIntent");
        // An isclosemenu extra closes the drawer first; the drawer still gets the intent
        // afterwards to act on any menu or jump request it carries.
        if (intent.getBooleanExtra("isclosemenu", false)) {
            menuDrawerComp.closeMenu();
        }
        menuDrawerComp.handleMenuIntent(intent);
        menuDrawerComp.handleJumpIntent(intent);

    }


    @Override
    public void fetchCurrentAddress() {
        // Top offset shared by the personal button, the trip manager button and the message
        // center. From API 19 the status bar height is added, e.g. a 20px dimension and a 60px
        // status bar give 80px; older versions use the dimension alone.
        int margin = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            margin = getResources().getDimensionPixelSize(
                    R.dimen.esa_a_main_c_topbutton_margin_top) + ScreenUtils.getStatusBarHeight(this);
        } else {
            margin = getResources()
                    .getDimensionPixelSize(R.dimen.esa_a_main_c_topbutton_margin_top);
        }

        //背景GIF
        gifContainer = (FrameLayout) findViewByIdSafe(R.id.gifLayout);

        // Each component is found in the layout, then registered under its key so other code can
        // look it up through the registry.
        personalCenterButton = (TopButtonContract) findViewByIdSafe(R.id.personalCenterButtonView);
        registerComponent(PersonalTopButtonViewComp.personalUrl, personalCenterButton);
        personalCenterButton.setMarginTop(margin);

        //行程管理按钮
        tripManagerButton = (TopButtonContract) findViewByIdSafe(R.id.tripManagerButtonView);
        registerComponent(TripManagerTopButtonViewComp.TRIP_MANAGER_URI, tripManagerButton);
        tripManagerButton.setMarginTop(margin);

        //消息中心

        MsgCenterView msgCenterView = (MsgCenterView) findViewByIdSafe(R.id.msg_center_comp_view);
        ((RelativeLayout.LayoutParams) msgCenterView.getLayoutParams()).topMargin = margin;
        msgCenterPresenter = new MsgCenterPresenter(this, msgCenterView);
        msgCenterPresenter.init();

        //侧边栏
        menuDrawerComp = new MenuDrawerComp(MainActivity.this);
        registerComponent(
                MenuDrawerComp.COMP_KEY,
                menuDrawerComp);

        //Today
        mainScrollComp = (MainScrollContract) findViewByIdSafe(R.id.mainScrollView);
        registerComponent(MainScrollViewComp.mainScrollViewUrl, mainScrollComp);
        todayViewComp = (TodayContract) findViewByIdSafe(R.id.todayView);
        registerComponent(TodayViewComp.todayUrl, todayViewComp);

        //底部抽屉
        bottomDrawerComp = (BottomDrawerContract) findViewByIdSafe(R.id.bottomSlidingView);
        registerComponent(BottomDrawerViewComp.bottomDrawerUrl, bottomDrawerComp);

        // 注册主页面自身
        registerComponent(mainViewCompKey, this);

        //主界面背景View
        backgroundComp = new BackgroundComponent(this,
                (BackgroundContract.BackgroundContractView) findViewById(R.id.mainBackgroundView));

        ((BackgroundPresenter) backgroundComp.getPresenter()).fetchOperations(true);

        personalCenterPresenter = new PersonalCenterPresenter(personalCenterButton);
        //订单列表的相关操作presenter
        tripListPresenter = new TripListPresenter(this, bottomDrawerComp, mainScrollComp);

        permissionHelper = new PermissionHelper();
        // permissionHelper is created just above because checkLocationPermission returns early
        // when it is null.
        checkLocationPermission();

        // 注册app版本更新回调
        startAppUpdateCheck();

        //初始化data presenter
        dataPresenter = new MainDataPresenter(this);

        //行程管理按钮的presenter
        tripManagerPresenter = new TripManagerPresenter(tripManagerButton);

    }

    @Override
    public void initMvpData() {
        dataPresenter.start();
        // Shows a loading dialog with an empty message; dismissLoadingDialog is the matching call
        // on this contract.
        showLoadingDialog();
        tripListPresenter.init();
        initialized = true;
        permissionHelper.init(MainActivity.this);

        LogUtils.e("admin login==initMvpData");
        menuDrawerComp.handleMenuIntent(getIntent());
        menuDrawerComp.handleJumpIntent(getIntent());

        // The first-entry flag is cleared before the account refresh, so the refresh runs on the
        // first entry and not again while the stored flag stays false.
        if (ConfigManager.getInstance().isFirstEnterMain()) {
            ConfigManager.getInstance().setFirstEnterMain(false);
            AccountUtils.refreshAccountInfo(7);
        }

    }

    @Override
    public void handleTripLookup(String key) {
        // Registers this activity under the given key; cancelRequest removes the same key, so the
        // two calls must use equal keys.
        CompRegistry.getInstance().register(key, this);
    }

    @Override
    public void cancelRequest(String key) {
        CompRegistry.getInstance().unregister(key);
    }

    @Override
    public void showLoadingDialog() {
        DialogHelper2.showLoading("", false);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogHelper2.dismissLoading();
    }

    /**
     * 运营弹窗
     *
     * @param operationData
     */
    @Override
    public void showOperationDialog(final EMultiOperationsModel.EMultiOperationsData operationData) {
        LogUtils.e("showOperationDialog eMultiOperationsData=" + operationData);
        // Outside the foreground the data is parked instead, replacing any earlier parked data,
        // and onResume shows it later.
        if (isForeground) {
            // On the UI thread nothing is shown when the data is null, another operation dialog is
            // up, or ConfigManager reports this creative as already shown for the current phone;
            // any exception is printed and swallowed.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (operationData != null && !upgradeDialogShowing) {
                            final ConfigManager configManager = ConfigManager.getInstance();
                            if (!configManager.isOperationShown(configManager.getPhone(), operationData.getCreativeId())) {
                                upgradeDialog = new UpgradeDialogFragment();
                                Bundle args = new Bundle();
                                args.putParcelable("EMultiOperationsData",
                                        operationData);
                                upgradeDialog.setArguments(args);
                                upgradeDialog.show(getFragmentManager(),
                                        "UpgradeDialogFragment");
                                upgradeDialog
                                        .setDismissCallback(
                                                new UpgradeDialogFragment.DismissCallback() {
                                                    @Override
                                                    public void onDismiss() {
                                                        upgradeDialogShowing = false;
                                                    }
                                                });
                                // Set right after show, so a second call is blocked until the
                                // dismiss callback clears it.
                                upgradeDialogShowing = true;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            pendingOperationData = operationData;
        }
    }

    public void changeToGovStyle() {
        // The subtitle is passed first and the title second, both looked up by the current phone.
        todayViewComp.setGovInfo(
                ConfigManager.getInstance().getGovSubTitle(ConfigManager.getInstance().getPhone()),
                ConfigManager.getInstance().getGovTitle(ConfigManager.getInstance().getPhone()));
        LogUtils.e("changeToGovStyle ");
    }


    @Override
    public void onBackPressed() {

        // Back closes, in this order, the side menu, an open bottom panel, then an expanded bottom
        // drawer; only when none of these applies does it exit the app.
        if (menuDrawerComp.isMenuOpen()) {
            menuDrawerComp.closeMenu();
            return;
        }

        // 如果首页上层bottomDrawer是打开状态，则关闭打开的bottomDrawer页面
        if (bottomDrawerComp.isPanelOpen()) {
            tripListPresenter.closeBottomDrawer();
            return;
        }
        if (bottomDrawerComp.isExpanded()) {
            bottomDrawerComp.inflateLayout();
            return;
        }

        ExitHelper.exit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set first so the refresh and dialog calls below run at once instead of deferring.
        isForeground = true;
        HomeStateManager.getInstance().onHomeResume();
        AppStateTracker.getInstance().check();

        // Passes true only on the first resume after creation or after resetUpgradeState.
        lifecycleHelper.onResume(!hasResumed);

        hasResumed = true;

        // Home data is refreshed only when a token is stored.
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            tripListPresenter.refreshHomeData();
        }

        refreshBackgroundView();

        // 开启动画
        startGifAnim();

        DebugEntry.show();
        PrivateCarManager.getInstance().init(getApplicationContext());

        menuDrawerComp.refresh();

        //刷新订单
        needRefreshApplyStatus = true;
        // Both flags are set just before they are tested, so apply status and the full trip list
        // refresh on every resume; onOrderStatusChange with a null oid takes the full-refresh
        // branch.
        if (needRefreshApplyStatus) {
            onApplyStatusChange();
        }
        needRefreshTripList = true;
        if (needRefreshTripList) {
            onOrderStatusChange(null, 0);
        }
        tripListPresenter.onResume();

        //运营弹窗
        if (pendingOperationData != null) {
            // Shown here because isForeground is now true, so showOperationDialog will not park it
            // again; clearing it afterwards prevents a repeat on the next resume.
            showOperationDialog(pendingOperationData);
            pendingOperationData = null;
        }

        RefreshHub.getInstance().refresh();

        AppCore.getInstance().checkPendingDialog();

        FloatViewManager.refresh(EsApplicationDelegate.getAppContext());
        EventReporter.report("es_home_page_entered");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.e("onRestart.....");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so callbacks that arrive while paused set the deferral flags instead of
        // touching the UI.
        isForeground = false;

        // 关闭动画
        stopGifAnim();

        DebugEntry.hide();

        OperationManager.getInstance().onPause();
    }


    /**
     * 主页面背景区
     * GIF销毁时，会停止动画。
     */
    @Override
    public void refreshBackgroundView() {

        // Account type 1 gets the gov header and no GIF; other types get the GIF unless a loaded
        // background image replaces it.
        if (ConfigManager.getInstance().getAccountType() == 1) {
            changeToGovStyle();
            removeGifView();

            // 加载背景图
            ((BackgroundPresenter) backgroundComp.getPresenter()).loadBackground(true, BannerId.MAIN_ACTIVITY.getKey(), new BitmapCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap result) {
                    if (result != null) {
                        removeGifView();
                    }
                }

            });
        } else {
            todayViewComp.hideGovLayout();

            ensureGifView();
            ((BackgroundPresenter) backgroundComp.getPresenter()).loadBackground(true, BannerId.MAIN_ACTIVITY.getKey(), new BitmapCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap result) {
                    if (result != null) {
                        removeGifView();
                    }
                }

            });
            // Reads the view right after loadBackground was called. If it still shows its default
            // image, the GIF is reset: stopped, given the current time-of-day resource when the
            // toggle is on, and restarted. Otherwise the GIF is removed.
            if (((BackgroundContract.BackgroundContractView) backgroundComp.getView()).isDefaultImage()) {
                ensureGifView();
                stopGifAnim();
                MainActivityBackgroundView.DefaultTime timeWithGif =
                        MainActivityBackgroundView.DefaultTime.getCurTime();
                if (ToggleUtils.isEnabled("es_android_main_page_enable_gif_toggle")) {
                    gifImageView.setImageResource(timeWithGif.getGifResId());
                }
                startGifAnim();
            } else {
                removeGifView();
            }
        }
    }


    /**
     * 生命周期相关
     */

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tears down the update check, presenters, push, location, login listeners and lifecycle
        // helper; only backgroundComp is null-checked, the rest are expected to have been set in
        // onCreate.
        stopAppUpdateCheck();
        tripListPresenter.unregister();
        tripListPresenter.release();
        dataPresenter.destroy();
        EsPushHelper.unregisterAll();
        LocationManager2.getInstance().stop();
        initialized = false;
        LoginManager.clearListeners();
        lifecycleHelper.onDestroy();

        if (backgroundComp != null) {
            backgroundComp.detachPresenter();
        }

        LogUtils.e("MainActivity onDestroy....");

        FloatViewManager.refresh(EsApplicationDelegate.getAppContext());
        // Ends the whole process, so nothing after it runs and no other activity survives this
        // screen.
        System.exit(0);
    }


    /**
     * 更新检测相关管理
     */
    public void startAppUpdateCheck() {
        // Only a logged-in user gets an update check; otherwise appUpdateTask stays null, which
        // stopAppUpdateCheck tolerates.
        if (AccountUtils.isLoggedIn(EsApplicationDelegate.getAppContext())) {
            appUpdateTask = AppUpdateManager.getInstance(this).checkUpdate(false, updateListener, true, false);
        }
    }

    public void stopAppUpdateCheck() {
        if (appUpdateTask != null) {
            appUpdateTask.cancel();
        }
    }


    /**
     * 权限检测相关管理
     */
    public void checkLocationPermission() {

        if (permissionHelper == null) {
            return;
        }

        // Requests with code 2, the same code as the storage request, so the result takes the
        // EasyPermissions branch of onRequestPermissionsResult.
        if (!permissionHelper.hasPermissions(MainActivity.this)) {
            permissionHelper.requestPermissions(MainActivity.this, 2);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 is ignored. Code 2 goes to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, when all are granted, the method annotated
        // AfterPermissionGranted(2). Any other code goes to permissionHelper.
        switch (requestCode) {
            case 0:
                break;
            case 2: // read write
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
            default:
                permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionHelper.onPermissionsGranted(MainActivity.this, requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // permissionRationaleShown holds the isSilent value from the last update-driven permission
        // request.
        permissionHelper.onPermissionsDenied(MainActivity.this, requestCode, perms, permissionRationaleShown);
    }


    /**
     * 读写权限获取成功
     */
    @AfterPermissionGranted(2)
    public void onReadWriteExteranlPermissionsSuccess() {
        // Invoked by EasyPermissions once every permission for request 2 is granted; it lets the
        // paused app update continue.
        permissionHelper.onStoragePermissionGranted();
        AppUpdateManager.getInstance(this).resumeUpdate();

    }

    /**
     * GIF背景图相关管理
     */
    @Override
    public void startGifAnim() {
        // Does nothing until ensureGifView has created the view; the isRunning check keeps an
        // animation that is already running from restarting.
        if (gifImageView != null) {
            LogUtils.e("gif   startGifAnim...");
            AnimationDrawable animationDrawable = (AnimationDrawable) gifImageView.getDrawable();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }


    @Override
    public void stopGifAnim() {
        if (gifImageView != null) {
            LogUtils.e("gif   stopGifAnim...");
            AnimationDrawable animationDrawable = (AnimationDrawable) gifImageView.getDrawable();
            // Only a running animation is stopped; a missing view or drawable makes this a no-op.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public void resetUpgradeState() {
        // Clearing hasResumed makes the next onResume report a first resume to lifecycleHelper.
        hasResumed = false;
        dismissUpgradeDialog();
    }

    @Override
    public boolean isUpgradeDialogShowing() {
        return upgradeDialogShowing;
    }

    @Override
    public void dismissUpgradeDialog() {
        if (upgradeDialog != null) {
            // dismissAllowingStateLoss also works after the activity state has been saved, where a
            // plain dismiss would throw.
            upgradeDialog.dismissAllowingStateLoss();
            upgradeDialogShowing = false;
            upgradeDialog = null;
        }
    }

    @Override
    public void onOrderStatusChange(String oid, int orderStatus) {
        LogUtils.e("onOrderStatusChange oid=" + oid + ",orderStatus=" + orderStatus + ",isOnResume=" + isForeground + ",isNeedRefreshTripList=" + needRefreshTripList);
        if (isForeground) {
            // A null or empty oid refreshes the whole list; otherwise only that order's status is
            // applied. In the background only the flag is set, and onResume refreshes later.
            if (StringUtils.isEmpty(oid)) {
                tripListPresenter.refreshTripList();
            } else {
                tripListPresenter.onOrderStatusChanged(oid, orderStatus);
            }
            needRefreshTripList = false;
        } else {
            needRefreshTripList = true;
        }
    }


    @Override
    public void onApplyStatusChange() {

        LogUtils.e("onApplyStatusChange...");
        // Uses the same deferral as onOrderStatusChange, with needRefreshApplyStatus as the flag.
        if (isForeground) {
            tripListPresenter.refreshApplyStatus();
            needRefreshApplyStatus = false;
        } else {
            needRefreshApplyStatus = true;
        }
    }

    private void ensureGifView() {
        // Creates the view only once; the container is emptied before the add so it holds just
        // this GIF, at full width and content height, center-cropped.
        if (gifImageView == null) {
            gifImageView = new ImageView(this);
            FrameLayout.LayoutParams gifLayoutParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gifContainer.removeAllViews();
            gifContainer.addView(gifImageView, gifLayoutParams);
        }
    }

    private void removeGifView() {
        if (gifImageView != null) {
            // The animation is stopped before the view is detached from the container.
            stopGifAnim();
            gifContainer.removeView(gifImageView);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (lifecycleHelper != null) {
            lifecycleHelper.onActivityResult(requestCode, resultCode, data);
        }

        // Android delivers results before onResume, while isForeground is still false, so for
        // codes 5, 6, 11 and 13 this usually only sets needRefreshApplyStatus, and onResume does
        // the refresh.
        switch (requestCode) {
            case 5:
            case 6:
            case 11:
            case 13:
                onApplyStatusChange();
                break;
        }

    }
}
