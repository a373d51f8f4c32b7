/*
 * Runs the app's tabbed home screen: four fragments sit in a ViewPager whose selection is kept in
 * step with a tab segment in both directions. onCreate wires the guide, presenter, login listener,
 * push listeners and event subscriptions, and onDestroy undoes them before ending the process.
 * Operation data fetched from OperationsRepository becomes a dialog only while the activity is
 * resumed. Otherwise it waits in pendingOperationData, and onResume replays it. A login that
 * arrives while paused works the same way: the home-entrance refresh is held in
 * loadProtocolRunnable until the next resume.
 */
package com.didi.es.biz.common.home.v3.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.DragAndSortDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMSessionMessageListener;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.drouter.api.DRouter;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.exit.ExitManager;
import com.didi.es.biz.common.home.network.NetworkSettingManager;
import com.didi.es.biz.common.home.redpoint.RedPointDateHelper;
import com.didi.es.biz.common.home.redpoint.RedPointManager;
import com.didi.es.biz.common.home.v2.GrayReleaseManager;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.dispatch.HomeListener;
import com.didi.es.biz.common.home.v3.dispatch.TravelEntranceView;
import com.didi.es.biz.common.home.v3.home.comTabSegment.TabSegmentComponent;
import com.didi.es.biz.common.home.v3.home.comTabSegment.TabSegmentContract;
import com.didi.es.biz.common.home.v3.home.guide.V3GuideActivity;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.homefragment.view.MainHomeFragment;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.MainPresenter;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.MainView2;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabSelectionListener;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.helper.ViewFinder;
import com.didi.es.biz.common.home.v3.msgdispatch.GlobalHomePush;
import com.didi.es.biz.triphistory.Activity.TripFragment;
import com.didi.es.biz.common.home.v3.user.ui.fragment.UserFragment;
import com.didi.es.biz.common.home.v3.work.ui.fragment.WorkFragment;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.media.MediaPlayerManager;
import com.didi.es.biz.common.operation.ExposureState;
import com.didi.es.biz.common.operation.OperateDialogFragment;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.common.operation.model.EOperationsModel;
import com.didi.es.biz.common.startpage.StartPageTimer;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.biz.common.upgrade.UpgradeHelper;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.fw.debug.FloatDebugWindow;
import com.didi.es.fw.permission.PermissionHelper2;
import com.didi.es.fw.registry.ComponentRegistry;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.callback.ThingListener;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.protobuf.ESApproveStatusChangeReq;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.push.core.listener.ApproveStatusListener;
import com.didi.es.psngr.esbase.push.core.listener.JourneyFinishedListener;
import com.didi.es.psngr.esbase.push.core.listener.OrderStatusListener;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.util.StatusBarUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.sdk.address.AddressSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements MainView2 so MainViewPresenter can call back into it. It also takes the
 * EasyPermissions callbacks and hands each one to PermissionHelper2.
 */
public class MainV3Activity extends BaseActivity implements MainView2, EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE = 0x67;
    public static final String EXTRA_IS_RECOVER = "isrecover";
    public static final String EXTRA_OPEN_MENU_DRAWER = "openMenuDrawer";
    public static final String EXTRA_IS_OPEN_ADMIN_MENU = "isOpenAdminMenu";

    /**
     * 新IM消息更新事件的tag
     */
    public static final String IM_MESSAGE_UPDATE_ACTION = "im_message_for_update_from_main_ac";

    /**
     * Log tag.
     */
    private static final String TAG = "MainV3Activity";

    /**
     * 组件的唯一标识
     */
    public final static String COMP_ID = "comp://" + MainV3Activity.class.getName() + "/" + MainV3Activity.class.getName() + "/mainview";
    /**
     * Holds the latest model from a successful fetchOperations response; each new response
     * replaces it.
     */
    private EMultiOperationsModel operationsModel;
    /**
     * Static, so it can be read without an instance. requestCurrentAddress sets it to true and
     * onDestroy sets it back to false.
     */
    public static boolean isAdminLoggedIn = false;

    @Override
    protected void onCreate(Bundle state) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        needLocate = true;
        super.onCreate(state);

        NetworkSettingManager.getInstance().checkAndShowReminder();
        // 启动倒计时
        StartPageTimer.markMainPageStart();
        setContentView(R.layout.activity_common_tab);

        // 启动新手引导，等待结果的到来
        V3GuideActivity.launcher.start(this, guideRequestCode);

        // The decor view is the root that ViewFinder searches for the pager.
        View decor = getWindow().getDecorView();

        // The order of this list fixes the tab indices: 0 home, 1 trip, 2 work, 3 user.
        // onPageSelected treats index 0 specially, the work-count badge targets index 2, and the
        // "id" extra in onNewIntent indexes into this list.
        fragments.add(new MainHomeFragment());
        fragments.add(new TripFragment());
        fragments.add(new WorkFragment());
        fragments.add(new UserFragment());

        // 获取ViewPager实例
        viewPager = (ViewPager) ViewFinder.findView(decor, R.id.tab_viewpager);
        // A limit of 5 is above the four pages, so every page stays attached once it has been
        // created instead of being torn down as the user swipes.
        viewPager.setOffscreenPageLimit(5);
        // The adapter reads the fragments list directly, which is why the list is filled before
        // this line.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // 获取TabSegment实例
        tabSegment = new TabSegmentComponent(this, (LinearLayout)findViewById(R.id.line_tab));

        final TabSegmentContract.TabSegmentPresenter tabSegmentPresenter = (TabSegmentContract.TabSegmentPresenter) tabSegment.getPresenter();

        // 设定TabSegment切换事件
        tabSegmentPresenter.setTabSelectListener(new TabSelectionListener() {

            @Override
            public void onTabSelected(int index) {
                // Jumps without animation. The page listener below then pushes the selection back
                // into the tab segment, so the two stay matched whichever side starts the change.
                viewPager.setCurrentItem(index, false);
            }

            @Override
            public void onTabUnselected(int index) {
            }
        });
        // 设定ViewPager切换事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((TabSegmentContract.TabSegmentPresenter) tabSegment.getPresenter()).selectTab(position);
                // Only the home page (index 0) turns on the light status bar style; every other
                // page turns it off.
                if (position == 0) {
                    StatusBarUtil.setLightStatusBar(MainV3Activity.this, true);
                } else {
                    StatusBarUtil.setLightStatusBar(MainV3Activity.this, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        // initRequestHelper creates the presenter, and requestCurrentAddress calls
        // presenter.onStart(), so these two calls must stay in this order.
        initRequestHelper();
        requestCurrentAddress();

        // The service is looked up by the alias "recovery" and may come back null, so every later
        // use is null-guarded.
        recoveryManager = DRouter.build(HomeListener.class).setAlias("recovery").getService();

        if (recoveryManager != null) {
            recoveryManager.bindContext(this);
        }
        final View content = findViewById(android.R.id.content);
        // Posting waits until the view has been laid out. Before the first layout pass getHeight()
        // returns 0.
        content.post(new Runnable() {
            @Override
            public void run() {
                DimenUtil2.setContentHeight(content.getHeight());
            }
        });

        // May be null when no listener is registered with OrderDataManager; refreshHomeManager
        // checks for that too.
        homeManager = OrderDataManager.getInstance().getListener();
        if (homeManager != null) {
            homeManager.showFragment(this, getSupportFragmentManager());
            homeManager.refreshEntrance();
        }

        // Paired with removeSessionMessageListener in onDestroy.
        IMEngine.addSessionMessageListener(imMessageListener);//添加消息监听
        // The done mark and the launch-time report come after all the main-screen setup above, so
        // the measured time includes it.
        StartPageTimer.markMainPageDone();
        StartPageTimer.reportLaunchTime();

        flushPendingPushEvents();

        // Both subscriptions are undone in onDestroy under the same keys.
        BaseEventPublisher.getPublisher().subscribe("switch_tab_page", tabSwitchListener);
        BaseEventPublisher.getPublisher().subscribe("show_sort_institution_dialog", sortDialogListener);
        // An Integer payload updates the badge on tab index 2 (the work page). Any other payload
        // type is ignored. The callback returns null because nothing reads its result.
        GlobalHomePush.instance.register(this, "push_key_work_message_count", new ThingListener() {
            @Override
            public Object doThing(Object data) {
                if (data instanceof Integer) {
                    if (tabSegment != null && tabSegment.getView() != null) {
                        TabSegmentContract.TabSegmentView2 view = (TabSegmentContract.TabSegmentView2) tabSegment.getView();
                        view.updateTabState(2, (Integer)data);
                    }
                }

                return null;
            }
        });

        RoadMonitor.getInstance().start();
        EventTracker.trackEvent("es_esapp_version3_en");
        StatusBarUtil.setTransparent(this);
        refreshHomeManager();

        // Binds the stored phone number and company id to TrUtil.
        String currentPhoneNum = AppPreferences.getInstance2().getPhone();
        String currentCompanyId = AppPreferences.getInstance2().getCompanyId();
        TrUtil.instance.bindPhone(currentPhoneNum,currentCompanyId);
    }


    /**
     * Shows the travel entrance, or does nothing when no listener was found. Called from onCreate,
     * after a 100/200 activity result, and on login (at once or deferred).
     */
    private void refreshHomeManager(){
        if (homeManager != null){
            homeManager.showEntrance(this);
        }
    }

    @Override
    public void initRequestHelper() {
        // Setup order matters: the presenter must exist before requestCurrentAddress runs, and the
        // push handlers are registered last.
        registerToCompCenter(COMP_ID, this);

        permissionHelper = new PermissionHelper2();

        showPrivacyIfNeeded();

        presenter = new MainViewPresenter(this);

        reportGpsAuthState();

        // Removing before adding keeps the same listener from being registered twice if this
        // method runs again.
        LoginManager.removeListener(loginListener);
        LoginManager.addListener(loginListener);

        registerPushHandlers();

    }

    @Override
    public void requestCurrentAddress() {
        // Starts the presenter, marks the admin as logged in, fetches operations with their
        // dialog, plays the theme voice, subscribes to events and opens the POI selector.
        presenter.onStart();
        isAdminLoggedIn = true;
        AppLogger.info("admin login==initMvpData");
        // Clearing the first-use flag right away means recordRecentDates(7) runs only once for the
        // stored preferences.
        if (AppPreferences.getInstance2().isFirstUse()) {
            AppPreferences.getInstance2().saveFirstUse(false);
            RedPointDateHelper.recordRecentDates(7);
        }

        //拉取运营接口数据，并弹框处理
        fetchOperations(true);
        MediaPlayerManager.getInstance().playThemeVoice("v_temperature_start");

        BaseEventPublisher.getPublisher().subscribe("event_finish_app", finishAppListener);
        BaseEventPublisher.getPublisher().subscribe("event_skin_ready", skinReadyListener);

        // Called when the home fragment reports whether its advertising area is open; see
        // handleAdvVisibility.
        GlobalHomePush.instance.register(this, "main_home_fragment_is_open_adv", (o) -> handleAdvVisibility(o));


        // Opens POI selection with type 1 and source "homepage". onLogin makes the same call.
        AddressSdk.createNavigator(ActivityTracker.getInstance().getApplication())
                .openPoiSelect(ActivityTracker.getInstance().getApplication(), AddressWrapper.buildParam(1, null, null, "homepage", ""));
    }

    /**
     * true refetches operations without a dialog and reloads the promotion list. false removes the
     * floating cards. A non-Boolean value does nothing. Returns null to satisfy the handler
     * signature.
     */
    private Object handleAdvVisibility(Object visible) {
        if (visible instanceof Boolean) {
            if ((boolean)visible == true) {
                fetchOperations(false);
                HomeCardManager.getInstance().loadPromotionList();
            } else {
                HomeCardManager.getInstance().removeFloatingCards();
            }
        }

        return null;
    }

    @Override
    public void navigateTo(String compUrl) {
        // Registers this activity under the given component URL.
        ComponentRegistry.getInstance().register(compUrl, this);
    }

    /**
     * Home operation dialog.
     *
     * @param operationData Operations list data.
     */
    @Override
    public void showOperationDialog(final EMultiOperationsModel.EMultiOperationsData operationData) {
        // If the activity is resumed and TrUtil is not ready, the dialog is built on the UI
        // thread. Otherwise the data goes into the single pendingOperationData slot, where a newer
        // call replaces an older one, including with null.
        TraceLogger.log(TAG, "showOperationDialog", operationData + "");
        // Example: data arrives while paused, goes into the else branch, and is stored. The next
        // onResume clears the slot and calls this method again with isResumed true.
        if (isResumed && !TrUtil.instance.isReady()) {
            ThreadUtil2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Null data is skipped, and so is any call made while an operation dialog
                        // is already up, so only one is shown at a time.
                        if (operationData != null && !isDialogShowing) {
                            AppPreferences prefs = AppPreferences.getInstance2();
                            // Skips a creative that the preferences mark as already shown for the
                            // current phone.
                            if (!prefs.isUpgradeShown(prefs.getPhone(), operationData.getCreativeId())) {
                                operateDialog = new OperateDialogFragment();
                                Bundle args = new Bundle();
                                args.putParcelable("EMultiOperationsData", operationData);
                                operateDialog.setArguments(args);
                                operateDialog.show(getFragmentManager(), "UpgradeDialogFragment");

                                operateDialog.setDismissListener(new OperateDialogFragment.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        isDialogShowing = false;
                                    }
                                });
                                // Set right after show(). It stays true until the dismiss listener
                                // or dismissOperationDialog clears it.
                                isDialogShowing = true;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building or showing the dialog is printed and
                        // swallowed, so the home screen keeps running.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            pendingOperationData = operationData;
        }
    }

    @Override
    public boolean isOperationDialogShowing() {
        return isDialogShowing;
    }

    /**
     * Dismiss operation dialog.
     */
    @Override
    public void dismissOperationDialog() {
        // dismissAllowingStateLoss still works after the state has been saved. Clearing both the
        // flag and the reference lets a later call show a new dialog. Does nothing when no dialog
        // exists.
        if (operateDialog != null) {
            operateDialog.dismissAllowingStateLoss();
            isDialogShowing = false;
            operateDialog = null;
        }
    }

    @Override
    public void onLocationReady() {

    }

    @Override
    public void onBackPressed() {
        // Back presses go to ExitManager instead of the default finish.
        ExitManager.onExitRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the pending replay below, so the replayed call takes the show branch.
        isResumed = true;

        if (OrderDataManager.getInstance().getListener() != null) {
            OrderDataManager.getInstance().getListener().showError();
        }

        if (recoveryManager != null) {
            // The loading state is passed as true only on the first resume after creation, or
            // after onDialogDismissed has reset firstResumeDone.
            recoveryManager.setLoading(!firstResumeDone);
            firstResumeDone = true;
        }

        refreshHome();
        com.didi.es.biz.common.protocol.law.LawPopDialogManager.showLawPopIfNeeded(this);
        FloatDebugWindow.show();
        GrayReleaseManager.getInstance().fetchGrayReleaseConfig(getApplicationContext());

        // Clears the slot, then delivers data that arrived while the activity was not resumed.
        if (pendingOperationData != null) {
            // The slot is cleared before the call because showOperationDialog may store data into
            // it again; clearing afterwards would wipe that new value.
            EMultiOperationsModel.EMultiOperationsData pending = pendingOperationData;
            pendingOperationData = null;
            showOperationDialog(pending);
        }

        RedPointManager.getInstance().fetchRedDot();
        EventTracker.trackEvent("es_home_page_entered");

        // Set by onLogin while paused. It runs once here and is then dropped.
        if (loadProtocolRunnable != null) {
            ThreadUtil2.runOnUiThread(loadProtocolRunnable);
            loadProtocolRunnable = null;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogger.info("onRestart.....");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, incoming operation data is parked until the next resume.
        isResumed = false;
        FloatDebugWindow.hide();
        ExposureState.getInstance().flush();
        // Location stops only after the legal provisions were agreed, and only when
        // LocationManager2 reports no active session.
        if(AppPreferences.getInstance2().isAgreedLegalProvisions()) {
            if (!LocationManager2.getInstance().isSessionActive()) {
                LocationManager2.getInstance().stopLocation();
                LocationManager2.getInstance().setLocating(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. A missing "id" extra gives -1 and
        // leaves the current page unchanged.
        setIntent(intent);
        int position = getIntent().getIntExtra("id", -1);
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void refreshHome() {
        // Reloads home card data. Runs on every resume and after the skin package is ready.
        HomeCardManager.getInstance().loadHomeData();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onAddressChanged(String address) {
    }

    /**
     * Do necessary clean work, such as remove listeners. At the end, log "MainActivity onDestroy....".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made during creation: push handlers, event subscriptions, the
        // presenter's view, the push connection, location and login listeners. clearListeners
        // removes every login listener, not only this activity's. The final System.exit(0) ends
        // the whole process after the patch check.
        unregisterPushHandlers();
        BaseEventPublisher.getPublisher().unsubscribe("event_finish_app", finishAppListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_skin_ready", skinReadyListener);
        presenter.detachView();
        PushConnectionManager.disconnect();
        LocationManager2.getInstance().stopLocation();
        isAdminLoggedIn = false;
        LoginManager.clearListeners();
        if (recoveryManager != null) {
            recoveryManager.refresh();
        }
        AppLogger.info("MainActivity onDestroy....");
        com.didichuxing.upgrade.e.d.a().b();
        IMEngine.removeSessionMessageListener(imMessageListener);
        BaseEventPublisher.getPublisher().unsubscribe("switch_tab_page", tabSwitchListener);
        BaseEventPublisher.getPublisher().unsubscribe("show_sort_institution_dialog", sortDialogListener);

        PatchManager.checkHasNewPatchAndKillProcess(this);

        System.exit(0);
    }

    public void showPrivacyIfNeeded() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Shows the upgrade dialog only when AppInfoUtil says the application needs a privacy
        // check.
        if (AppInfoUtil.needsPrivacyCheck(tracker.getApplication())) {
            UpgradeHelper.showUpgradeDialog(this, false, "");
        }
    }

    /**
     * Handle permission response success.
     */

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permission callbacks pass straight to PermissionHelper2; the denial path passes
        // false as its last argument.
        permissionHelper.onGranted(this, requestCode, perms);
    }

    /**
     * Handle permission response failed.
     */

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionHelper.onDenied(this, requestCode, perms, false);
    }

    /**
     * This method will be called when ReadWriteExternal permission category response success.
     */
    @AfterPermissionGranted(2)
    public void onReadWriteExteranlPermissionsSuccess() {
        // EasyPermissions calls this annotated method when every permission for request code 2 has
        // been granted. After the helper runs, the app-update flow retries its permission step.
        permissionHelper.onReadWriteGranted();
        AppUpdateHelper.getInstance(this).retryPermission();
    }

    @Override
    public void onDialogDismissed() {
        // Resetting firstResumeDone makes the next onResume show the recovery loading state again.
        firstResumeDone = false;
        dismissOperationDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the recovery manager first. Only the request 100 / result 200 pair
        // refreshes the travel entrance.
        if (recoveryManager != null) {
            recoveryManager.handleActivityResult(requestCode, resultCode, data);
        }

        if(requestCode == 100 && resultCode == 200) {
            refreshHomeManager();
        }
    }

    /**
     * Backed directly by the fragments list. FragmentPagerAdapter calls getItem only when its
     * fragment manager has no fragment for that position yet.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * One-slot buffer for operation data that arrived while the dialog could not be shown.
     * onResume drains it.
     */
    private EMultiOperationsModel.EMultiOperationsData pendingOperationData;
    /**
     * false until the first resume with a recovery manager; onDialogDismissed sets it back to
     * false.
     */
    private boolean firstResumeDone;
    private OperateDialogFragment operateDialog;

    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private boolean isDialogShowing = false;
    private PermissionHelper2 permissionHelper;
    ViewPager viewPager;

    /**
     * Request code passed to the guide launcher in onCreate.
     */
    private final int guideRequestCode = 777;

    private MainPresenter presenter;

    TabSegmentComponent tabSegment;

    // 恢复逻辑管理器
    HomeListener recoveryManager = null;

    TravelEntranceView homeManager = null;


    /**
     * Public, so the "switch_tab_page" event can select a page by its index in the fragments list.
     */
    public BaseEventPublisher.OnEventListener<Integer> tabSwitchListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String id, Integer position) {
            viewPager.setCurrentItem(position);
        }
    };

    /** A long press on an entrance opens their sort dialog (true); the saved sort closes it (false). */
    BaseEventPublisher.OnEventListener<Boolean> sortDialogListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String id, Boolean show) {
            // The event id is also the fragment tag, so at most one sort dialog is tracked. true
            // with none shown opens one; false or null closes an existing one. Example: a second
            // true while the first is open finds it and does nothing.
            Fragment shown = getSupportFragmentManager().findFragmentByTag(id);
            if (Boolean.TRUE.equals(show) && shown == null) {
                new DragAndSortDialogFragment().show(getSupportFragmentManager(), id);
            } else if (!Boolean.TRUE.equals(show) && shown instanceof DragAndSortDialogFragment) {
                ((DragAndSortDialogFragment) shown).dismissAllowingStateLoss();
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> finishAppListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String id, BaseEventPublisher.NullEvent data) {
            // Finishes the activity, then kills this app's own process.
            MainV3Activity.this.finish();
            // 杀死应用进程
            Process.killProcess(Process.myPid());
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> skinReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String id, BaseEventPublisher.NullEvent data) {
            //皮肤包加载完成后，需要刷新首页
            MainV3Activity.this.refreshHome();
            // Refreshes home data, then tells GlobalHomePush subscribers that the skin is ready.
            GlobalHomePush.instance.post("push_key_skin_ready");
        }
    };

    /**
     * Tracks whether the activity is between onResume and onPause. It decides whether dialogs and
     * login refreshes run at once or are deferred.
     */
    private boolean isResumed = false;

    private final IMSessionMessageListener imMessageListener = new IMSessionMessageListener() {

        @Override
        public void onSessionMessageArrive(Set<Long> orderSet) {
            // A null or empty set is ignored. Otherwise each order id is posted separately on
            // EventBus under IM_MESSAGE_UPDATE_ACTION.
            if (orderSet != null && orderSet.size() > 0) {
                for (Long order : orderSet) {
                    EventBus.getDefault().post(order, IM_MESSAGE_UPDATE_ACTION);
                }
            }
        }

    };

    /**
     * A deferred home-entrance refresh created by onLogin while paused. A newer login replaces it.
     */
    private Runnable loadProtocolRunnable;

    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // Refetches operations with their dialog. If resumed, the entrance refreshes now.
            // Otherwise the refresh is stored for onResume. Example: a login while paused sets the
            // runnable, and the next onResume runs it once and clears it.
            fetchOperations(true);

            if (isResumed) {
                loadProtocolRunnable = null;
                refreshHomeManager();
            } else {
                loadProtocolRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.debug("loadProtocalRunnable loadProtocal");
                        refreshHomeManager();
                    }
                };
            }

            AddressSdk.createNavigator(ActivityTracker.getInstance().getApplication())
                    .openPoiSelect(ActivityTracker.getInstance().getApplication(), AddressWrapper.buildParam(1, null, null, "homepage", ""));

        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * 上传Gps状态和授权状态
     */
    private void reportGpsAuthState() {
        //Gps状态
        int gpsOpen = PhoneDialer.isGpsEnabled(this) ? 1 : 0;
        //授权状态
        int authState = (androidx.core.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) ? 1 : 0;
        // gps_state is 1 when GPS is on. auth_state is 1 when fine location is granted, since
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) in that case.
        Map<String, Object> params = new HashMap<>();
        params.put("gps_state",gpsOpen);
        params.put("auth_state",authState);
        EventTracker.trackEvent("esapp_authstate_gps",params);
        TraceLogger.log("MainActivity", "gpsStatus", "gpsOpen=" + gpsOpen + ", gpsAuth=" + authState);
    }

    public void flushPendingPushEvents() {
        // Reports each stored event name once, then clears the list by saving null. A null or
        // empty list does nothing.
        ArrayList<String> pushOmegaLawList = AppPreferences.getInstance2().getOmegaLawList();
        if (null != pushOmegaLawList && pushOmegaLawList.size() > 0) {
            for (String omegaName : pushOmegaLawList) {
                EventTracker.trackEvent(omegaName, "", "");
            }
            AppPreferences.getInstance2().saveOmegaLaw(null);
        }
    }

    public void fetchOperations(final boolean showDialog) {

            // Clears the repository's model before fetching. The callback handles only success: a
            // non-null model is stored, its main-activity dialog entry is shown when showDialog is
            // true, and the whole model goes to HomeCardManager.
            OperationsRepository.getInstance().clearModel();
            OperationsRepository.getInstance().fetchOperations(false, new HttpCallback2<EMultiOperationsModel>() {

                @Override
                public void onSuccess(EMultiOperationsModel eMultiOperationsModel) {
                    operationsModel = eMultiOperationsModel;

                    if (operationsModel != null) {
                        TraceLogger.log("BottomDrawerPresenter", "requestIBMIdentification", "onSuccess();" +
                                "eMultiOperationsModel = " + operationsModel.toString());

                        EMultiOperationsModel.EMultiOperationsData data = operationsModel.getOpListByOpId(EOperationsModel.POS_MAIN_ACTIVITY_DIALOG);

                        if (showDialog) {
                            showOperationDialog(data);
                        }

                        HomeCardManager.getInstance().setMultiOperations(operationsModel);
                    }

                }

            }, null);

    }

    /**
     * 注册事件监听
     */
    public void registerPushHandlers() {
        // The listeners are keyed by this class's name and told apart by listener type.
        // Order-status and journey-finished pushes both mark the home cards changed and post
        // "push_key_order_status_change" with their payload.
        EsPushHelper.registerListener(getClass().getName(), new OrderStatusListener() {
            @Override
            public void onReceive(ESOrderStatusChangedReq payload, Object... o) {
                if (payload != null) {
                    AppLogger.info("push ::: onReceive ESOrderStatusChangedReq=" + payload.toString());
                }
                HomeCardManager.getInstance().notifyChanged(false);

                GlobalHomePush.instance.post("push_key_order_status_change", payload);
            }
        });
        EsPushHelper.registerListener(getClass().getName(), new JourneyFinishedListener() {
            @Override
            public void onReceive(ESJourneyFinishedReq payload, Object... o) {
                HomeCardManager.getInstance().notifyChanged(false);
                GlobalHomePush.instance.post("push_key_order_status_change", payload);
            }
        });
        EsPushHelper.registerListener(getClass().getName(), new ApproveStatusListener() {
            @Override
            public void onReceive(ESApproveStatusChangeReq payload, Object... o) {
                super.onReceive(payload, o);
                // needRequest is checked for null before it is compared. Only the value 1 triggers
                // a card refresh and a to-do badge update.
                if (payload != null && payload.needRequest != null && payload.needRequest == 1) {
                    HomeCardManager.getInstance().notifyChanged(false);
                    // 这里刷新待办角标
                    GlobalHomePush.instance.post("push_key_todo_status_change");
                }
            }
        });
    }

    public void unregisterPushHandlers() {
        // Unregisters by the same class-name key and listener type used when registering.
        EsPushHelper.unregisterListener(getClass().getName(), OrderStatusListener.class);
        EsPushHelper.unregisterListener(getClass().getName(), JourneyFinishedListener.class);
    }

    @Override
    public void onStatusChanged() {
        // Tells GlobalHomePush subscribers to refresh both apply status and to-do status.
        GlobalHomePush.instance.post("push_key_apply_status_change");
        GlobalHomePush.instance.post("push_key_todo_status_change");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TraceLogger.log(getClass().getSimpleName(), "onConfigurationChanged", "newConfig=" + newConfig);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onGuideConfirmed() {

    }
}
