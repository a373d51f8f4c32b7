/*
 * Drives an emergency-alarm screen. It reads order and location arguments, fetches the current
 * emergency info over RPC, and fills car, location, call, SMS and to-do sections from the
 * response; when the fetch fails it shows a network-error layout, and when the user is not logged
 * in it shows a login layout. Calls and SMS first report the event through emergencyCall, then
 * hand off to the system dialer or SMS app. An optional audio recording runs through the shared
 * AudioRecordManager on a background executor, and its UI is toggled by switchRecordStatus.
 * Phone-call state, app background changes, network changes and a login-service listener all steer
 * that recording, and onDestroy tears it down.
 */
package com.didi.sdk.safety.onealarm;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.didi.es.base.util.TelephonyUtil;
import com.didi.kdlogin.a.LoginApiImpl;
import com.didi.permission.core.PermissionCoreUtils;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.AudioUploader;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.SafetyTripCityIdData;
import com.didi.sdk.safety.config.SafetyConfig;
import com.didi.sdk.safety.manager.SafetyManager;
import com.didi.sdk.safety.onealarm.record.ActivityLifecycleManager;
import com.didi.sdk.safety.onealarm.record.IFragmentBackHandler;
import com.didi.sdk.safety.onealarm.record.NotificationManager;
import com.didi.sdk.safety.onealarm.record.RecordConfig;
import com.didi.sdk.safety.onealarm.record.SafetyUploadService;
import com.didi.sdk.safety.onealarm.record.view.RecordWaveView;
import com.didi.sdk.safety.util.PermissionDesUtil;
import com.didi.sdk.safety.util.Permisssion;
import com.didi.sdk.safety.util.Util;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.Utils;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.log.LogUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.DeviceInfoCollector;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements IFragmentBackHandler so the host can pass back presses to onBackPressed, which always
 * consumes them and routes through exitRecordPage.
 */
public class SafetyOneAlarmFragment extends Fragment implements IFragmentBackHandler {

    /**
     * Static so the static nested listener and receiver classes can log without holding a fragment
     * reference.
     */
    private static Logger logger = LoggerFactory.getLogger("SafetyOneAlarmFragment");
    /**
     *  title bar
     */
    private CommonTitleBar mTitleBar =  null;

    private TextView tv_alarm_title,tv_alarm_warning;
    private View ll_alarm_car_info,ll_alarm_car_info_error_wrapper,
            ll_alarm_sub_car_info,ll_alarm_sub_location_info;
    /**
     * the to-do list in bottom layer
     */
    private TextView ll_alarm_todo_title,
            ll_alarm_todo_add_contact,
            ll_alarm_todo_sms,
            ll_alarm_todo_service,
            ll_alarm_todo_record_tv;

    private ImageView ll_alarm_todo_sms_image_view,
            ll_alarm_todo_service_image_view,
            ll_alarm_todo_record_image_view;


    private Button ll_alarm_center_button;
    private TextView ll_alarm_center_notice;
    private NestedScrollView mScrollView;

    /**
     * Upper bound on attempts for emergencyCall: with curRetrycount starting at 1, the first call
     * gets three attempts in total (counts 1, 2 and 3).
     */
    private int RETRYCOUNT = 3;

    /**
     * Attempt counter shared by every emergencyCall made by this fragment instance. Only the
     * attempt made while it is 1 sends the sos_occ_click failure event.
     */
    private int curRetrycount = 1;
    /**
     * wave animation view while recording
     */
    private RecordWaveView mRecordingSrc;
    private TextView mStartRecord,
            mStopRecord,
            mRecordTitle,
            mRecordingTime,
            mRecordWarmingContent;

    private View ll_alarm_record_layout;
    private View line_start_record_top,line_start_record_bottom;
    private String token;
    private int product;
    private String oid;
    private String appversion;
    private String dataType;
    private double lng;
    private double lat;
    private String daijiaToken;
    private String daijiaPid;
    private String networkType;
    private String channel;
    private String lang;
    private String maptype;
    private TextView tv_car_info;
    private TextView tv_location_info;
    /**
     * Result of the latest successful info fetch, or null before one arrives. The help link, the
     * police call button and emergencyCall (for alarmPageId) read it.
     */
    private SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result;
    private String address;

    private LinearLayout ll_alarm_sms;
    private View ll_alarm_call;
    private TextView ll_alarm_call_text;
    private ImageView iv_alarm_sms;
    private TextView tv_alarm_sms_110;

    private LoginListener loginListener;
    /**
     * Optional host hooks from SafetyConfig; each lifecycle callback below forwards to it when it
     * is non-null.
     */
    SafetyConfig.OnAlarmAction alarmAction;
    private SafetyConfig config = SafetyConfig.getInstance();
    /**
     * Assigned from the response inside configSmsComponent; showCurEmgInfo reads it right after
     * that call to decide the alarm_title_daijiao variant of the page.
     */
    private CallCarInfo mCallCarInfo;
    private TextView tv_daijiao_info;
    private TextView tv_location_tip;
    /**
     * Registered on the activity in registerNetChanged and unregistered and nulled in
     * onDestroyRecord.
     */
    NetChangeBroadcastReceiver mNetChangeBroadcastReceiver;

    /**
     * Installed on the shared AudioRecordManager, which can outlive this fragment, so it holds the
     * fragment only weakly. Error codes 5 to 8 switch the UI back to idle on the UI thread; all
     * other codes are only logged. A collected fragment is simply skipped.
     */
    private static class RecordErrorListener implements AudioRecorder.OnErrorListener{
        WeakReference<SafetyOneAlarmFragment> mWeakRef;

        RecordErrorListener(SafetyOneAlarmFragment fragment){
            mWeakRef = new WeakReference<>(fragment);
        }
        @Override
        public void onError(int code) {
            logger.error("RecordError errorCode " + code);
            if (code == 5 || code == 6
                    || code == 7
                    || code == 8) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final SafetyOneAlarmFragment fragment = mWeakRef.get();
                        if (fragment != null) {
                            fragment.switchRecordStatus(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Set on the executor thread once performStartRecord has installed the one-time
     * AudioRecordManager listeners. performStopRecord does nothing while it is false.
     */
    private boolean mInitial = false;       //record instance 初始化标记
    /**
     * Set to true by performStartRecord and to false by performStopRecord on the UI thread.
     * AppStateListener overwrites it with the recorder's real state. exitRecordPage and
     * LogoutListener read it to decide whether a stop or a confirmation is needed.
     */
    private boolean mIsRecording = false;
    /**
     * When false, performStartRecord moves the service tip icon down by a 6dp bottom margin.
     */
    private boolean passenger = false;      //是否是乘客端
    /**
     * Switches every analytics is_common value from 1 to 2, picks alternate built-in help links,
     * and makes callContact report the call without opening the dialer.
     */
    private boolean guangdong = false;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    private LogoutListener mLogoutListener;
    private static final int REQUEST_CODE_RECORD_AUDIO = 0;
    /**
     * Set only when onPauseRecord pauses a live recording for a phone call, so onResumeRecord
     * resumes only a recording that this listener paused, never one the user stopped.
     */
    private boolean isPauseRecord;

    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms. RecordListener compares the tick time, which is in
     * milliseconds, against this value and stops the recording once it is reached.
     */
    private static final int LIMIT_RECORD_TIME = 3 * 60 * 60 * 1000;          //检测3个小时
    /**
     * Loads the two service implementations first, because getUserInfo, isEN and every request and
     * URL builder read them; each of those reads treats a null service as empty values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
        safetyTripCityIdData = ServiceLoader.load(SafetyTripCityIdData.class).get();
        alarmAction = config.getAlarmAction();

        logger.info("enter OnAlarm activity , user info = " + getUserInfo());
        if (alarmAction != null) {
            alarmAction.onCreate();
        }
        mRpcServiceFactory = new RpcServiceFactory(getActivity());
        // Needs getActivity() for the telephony service, the receiver and the Application, so it
        // has to run after the fragment is attached, as it does here in onCreate.
        initRecordConfig();
    }

    /**
     * Registers four inputs that steer the recording: call state (pause and resume), connectivity
     * (upload retry), the login-service listener (stop), and app foreground/background changes
     * (notification). onDestroyRecord and onDestroyView remove them again.
     */
    private void initRecordConfig(){
        initTelephonyStatusListener();
        registerNetChanged();
        mLogoutListener = new LogoutListener();
        OneLoginFacade.getNavService().addRegisterListener(mLogoutListener);

        // ActivityLifecycleManager is initialised with the Application before getInstance is used
        // to add the listener.
        ActivityLifecycleManager.init(getActivity().getApplication());
        mAppStateListener = new AppStateListener();
        ActivityLifecycleManager.getInstance().addAppStateListener(mAppStateListener);
    }
    /**
     * Added as a register listener on the login navigation service. Its success callback stops a
     * running recording; when no recording is running, it does nothing.
     */
    class LogoutListener implements LoginListeners.RegisterListener{
        @Override
        public void onSuccess() {
            if(mIsRecording){
                performStopRecord();
            }
        }
    }
    /**
     * Builds a one-line description used only for logging; when the data service is missing it
     * returns "unknown".
     */
    private String getUserInfo(){
        if(safetyDataGenerator == null)
            return "unknown";
        return "uid = " + safetyDataGenerator.getUid() + ",cityId = " + safetyDataGenerator.getCityID()
                + ",phone = " + safetyDataGenerator.getPhone()
                + ",bizid = " + safetyDataGenerator.getCurrentBizId();
    }

    private boolean isZHCN(){
        if(safetyDataGenerator == null)
            return true;
        return isAdded() && safetyDataGenerator.getLang(getActivity()).equals("zh-CN");
    }

    /**
     * Returns false when the data service is missing or the fragment is detached. When true,
     * titles become left-aligned and phone numbers are left out of the call texts.
     */
    private boolean isEN(){
        if(safetyDataGenerator == null)
            return false;
        return isAdded() && safetyDataGenerator.getLang(getActivity()).equals("en-US");
    }

    /**
     * Registers the local FINISH_NOTIFY receiver before initFragment, so a later broadcast re-runs
     * getCurEmgInfo. onDestroyView unregisters it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(sdk.didi.com.safety.R.layout.safety_one_alarm_fragment, container, false);
        mContactFinishReceiver = new ContactFinishReceiver();
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(mContactFinishReceiver,
                                            new IntentFilter("FINISH_NOTIFY"));
        initFragment(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // getContext() returns null once the fragment is detached, so the receiver is unregistered
        // only while the fragment is still added.
        if(isAdded()){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mContactFinishReceiver);
        }
        // Removes the listener that initRecordConfig added, so background events no longer reach a
        // fragment without views.
        ActivityLifecycleManager.getInstance().removeAppStateListener(mAppStateListener);
        super.onDestroyView();
    }

    /**
     * Binds every view, wires the click handlers and puts the recording block into idle state. It
     * then reads the request arguments and either starts the first fetch or shows the login
     * layout. Without arguments, no request is made and the layout's default content stays.
     */
    private void initFragment(View view) {
        if (view == null) {
            return;
        }
        // getApolloExperimentValue returns an empty string when the toggle is off, so both titles
        // fall back to the bundled strings further down.
        String mainTitle =getApolloExperimentValue
                ("onecar_alarm_text_control_share",
                        "MainTitle", "");
        String subTitle =getApolloExperimentValue
                ("onecar_alarm_text_control_share",
                "SubTitle", "");
        getApolloExperimentValue("onecar_alarm_text_control_share",
                "Description", "");

        mTitleBar =  view.findViewById(sdk.didi.com.safety.R.id.title_bar);
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        mTitleBar.setPadding(0, Util.getStatusBarHeight(getActivity()),0,0);
        mTitleBar.setTitle(sdk.didi.com.safety.R.string.one_alarm_title);
        mTitleBar.setRightText(getString(sdk.didi.com.safety.R.string.alarm_function_description));
        Context cx = view.getContext();
        cx.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        // Opens the help page for the alarm function. It uses a server-sent link when one is
        // valid, otherwise a built-in link chosen by city, region flag and role, and in both cases
        // adds appid, lang and trip city parameters.
        mTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.isFastDoubleClick drops a second tap that comes too soon, so the page
                // opens only once.
                if (Utils.isFastDoubleClick())
                    return;
                SafetyDataGenerator safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
                Map data = new HashMap();
                data.put("is_common", guangdong ? 2:1);
                OmegaSDK.trackEvent("sos_intro_click", data);
                String tripCityId = null;
                String lang = "";
                String appId = "";
                // The link is opened through this freshly loaded service; when it is null, the tap
                // only sends the analytics event.
                if(safetyDataGenerator != null){
                    if(safetyTripCityIdData != null){
                        //获取订单所在城市id
                        tripCityId = safetyTripCityIdData.getTripCityId();
                    }else {
                        tripCityId = "";
                    }
                    lang = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                            :SafetyOneAlarmFragment.this.safetyDataGenerator.getLang(getContext());
                    appId = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                            :SafetyOneAlarmFragment.this.safetyDataGenerator.getAppId();
                    // A missing introduceLink, or one that is not an http(s) URL, leads to the
                    // built-in link branch, which opens its own URL and returns.
                    String url = result == null ? null : result.introduceLink;
                    if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
                        // Built-in choice: city ID 357 gets its own link, otherwise guangdong gets
                        // another. Role 1 then overrides both with a link carrying lang, and adds
                        // trip_cityid and trip_cityId when a trip city ID is known.
                        url = "https://shortlink.example/D9yS?appid=" + appId;
                        if(SafetyOneAlarmFragment.this.safetyDataGenerator.getCityID() == 357){
                            url = "https://shortlink.example/Fqvr?appid=" + appId;
                        } else if (guangdong) {
                            url = "https://shortlink.example/WjN?appid=" + appId;
                        }
                        if (SafetyOneAlarmFragment.this.safetyDataGenerator.getRole() == 1) {
                            url = "https://shortlink.example/FX8D?lang=" + lang + "&appid=" + appId;
                            if (guangdong) {
                                url = "https://shortlink.example/P81ib?lang=" + lang + "&appid=" + appId;
                            }
                            if(safetyTripCityIdData != null) {
                                if (!TextUtil.isEmpty(tripCityId)) {
                                    url = url + "&trip_cityid=" + tripCityId + "&trip_cityId=" + tripCityId;
                                }
                            }
                        }
                        safetyDataGenerator.openURL(getContext(), url, getString(sdk.didi.com.safety.R.string.alarm_function_description), "module_one_alarm");
                        return;
                    }

                    // uriWeb is only used to test which parameters already exist; the builder
                    // receives the additions. Example: a link with query appid=7 and tripCityId
                    // "12" keeps appid=7, adds lang only for role 1, and appends trip_cityid=12
                    // and trip_cityId=12.
                    Uri uriWeb = Uri.parse(url);
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    if (TextUtils.isEmpty(uriWeb.getQueryParameter("appid"))){
                        builder.appendQueryParameter("appid", appId);
                    }
                    if(SafetyOneAlarmFragment.this.safetyDataGenerator.getRole() == 1){
                        if (TextUtils.isEmpty(uriWeb.getQueryParameter("lang"))){
                            builder.appendQueryParameter("lang", lang);
                        }
                    }
                    if (TextUtils.isEmpty(uriWeb.getQueryParameter("trip_cityid"))) {
                        if (!TextUtil.isEmpty(tripCityId)) {
                            builder.appendQueryParameter("trip_cityid", tripCityId);
                        }
                    }
                    if (TextUtils.isEmpty(uriWeb.getQueryParameter("trip_cityId"))) {
                        if (!TextUtil.isEmpty(tripCityId)) {
                            builder.appendQueryParameter("trip_cityId", tripCityId);
                        }
                    }

                    url = builder.build().toString();
                    safetyDataGenerator.openURL(getContext(), url, getString(sdk.didi.com.safety.R.string.alarm_function_description), "module_one_alarm");
                }
            }
        });

        // The back arrow takes the same path as the hardware back button, so a running recording
        // triggers the exit confirmation.
        mTitleBar.setLeftBackListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                exitRecordPage();
            }
        });
        tv_alarm_title = view.findViewById(sdk.didi.com.safety.R.id.tv_alarm_title);
        tv_alarm_title.setText(TextUtils.isEmpty(mainTitle) ?
                getString(sdk.didi.com.safety.R.string.alarm_title) : mainTitle);
        // English text is left-aligned; every other language is centred.
        tv_alarm_title.setGravity(isEN() ? Gravity.LEFT : Gravity.CENTER);
        tv_alarm_warning = view.findViewById(sdk.didi.com.safety.R.id.tv_alarm_warning);
        tv_alarm_warning.setText(TextUtils.isEmpty(subTitle) ?
                getString(sdk.didi.com.safety.R.string.alarm_warning) : subTitle);
        tv_alarm_warning.setGravity(isEN() ? Gravity.LEFT : Gravity.CENTER);

        ll_alarm_car_info = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_car_info);
        ll_alarm_car_info_error_wrapper = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_car_info_error_wrapper);
        ll_alarm_sub_car_info = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_sub_car_info);
        ll_alarm_sub_location_info = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_sub_location_info);

        ll_alarm_todo_title = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_title);
        ll_alarm_todo_add_contact = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_add_contact);
        ll_alarm_todo_sms = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_sms);
        ll_alarm_todo_sms_image_view = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_sms_icon);

        ll_alarm_todo_service = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_service);
        ll_alarm_todo_service_image_view = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_service_icon);

        ll_alarm_todo_record_tv = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_record);
        ll_alarm_todo_record_image_view = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_record_icon);

        ll_alarm_center_button = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_center_button);
        ll_alarm_center_notice = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_center_notice);
        mScrollView = view.findViewById(sdk.didi.com.safety.R.id.ns_scroll_view_root);


        mRecordTitle = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_start_record_title);
        ll_alarm_record_layout = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_record_layout);
        line_start_record_top = view.findViewById(sdk.didi.com.safety.R.id.line_start_record_top);
        line_start_record_bottom = view.findViewById(sdk.didi.com.safety.R.id.line_start_record_bottom);

        mRecordWarmingContent = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_start_record_warming);
        mRecordWarmingContent.setText(getApolloExperimentValue("onecar_alarm_text_control_share",
                "RecordEffectTitle", getActivity().getString(sdk.didi.com.safety.R.string.alarm_recording_content)));
        mStartRecord = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_start_record_btn);
        // Index 0 is the left compound drawable. It is given explicit 6dp square bounds and set
        // again with setCompoundDrawables, which uses those bounds instead of the intrinsic size.
        Drawable[] startRecordDrawable = mStartRecord.getCompoundDrawables();
        int defaultIconSize = WindowUtil.dip2px(getContext(),6);
        if(startRecordDrawable != null && startRecordDrawable.length > 0
                && startRecordDrawable[0] != null){
            startRecordDrawable[0].setBounds(0, 0, defaultIconSize, defaultIconSize);
            mStartRecord.setCompoundDrawables(startRecordDrawable[0],null, null, null);
        }
        // The start tap goes through the consent and permission steps in onClickRecord before any
        // recording begins.
        mStartRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRecord();
            }
        });

        mRecordingTime = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_recording_time);
        Drawable[] drawables = mRecordingTime.getCompoundDrawables();
        int smallIconSize = WindowUtil.dip2px(getContext(),10);
        if(drawables != null && drawables.length > 0 && drawables[0] != null){
            drawables[0].setBounds(0, 0, smallIconSize, smallIconSize);
            mRecordingTime.setCompoundDrawables(drawables[0],null, null, null);
        }
        mRecordingSrc = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_recording_src);
        mStopRecord = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_recording_stop_btn);
        Drawable[] stopRecordDrawable = mStopRecord.getCompoundDrawables();
        if(stopRecordDrawable != null && stopRecordDrawable.length > 0
                && stopRecordDrawable[0] != null){
            stopRecordDrawable[0].setBounds(0, 0, defaultIconSize, defaultIconSize);
            mStopRecord.setCompoundDrawables(stopRecordDrawable[0],null, null, null);
        }
        // Sends the close-recording event with the user and order IDs, then stops the recording.
        mStopRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map data = new HashMap();
                data.put("pid", OneLoginFacade.getLoginService().getUserId());
                data.put("business_id",RecordConfig.PRODUCT);
                data.put("order_id",RecordConfig.OID);
                data.put("is_common", guangdong ? 2:1);
                OmegaSDK.trackEvent("sos_recordcloase_ck",data);
                performStopRecord();
            }
        });
        // The recording block always starts in idle state; it switches only when
        // performStartRecord runs.
        switchRecordStatus(true);

        tv_car_info = view.findViewById(sdk.didi.com.safety.R.id.tv_car_info);
        tv_location_info = view.findViewById(sdk.didi.com.safety.R.id.tv_location_info);
        ll_alarm_sms = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_sms);
        ll_alarm_call = view.findViewById(sdk.didi.com.safety.R.id.ll_alarm_call);
        ll_alarm_call_text = view.findViewById(sdk.didi.com.safety.R.id.tv_alarm_call_110);
        // For English the police number is left out of the call button text; otherwise it is
        // appended to the label.
        String language =(isEN() ? "" : getString(sdk.didi.com.safety.R.string.police_call_number ));

        String textTip = getString(sdk.didi.com.safety.R.string.alarm_call_110) + language;
        LogUtils.log("Call Number:" + textTip);
        ll_alarm_call_text.setText(textTip);
        tv_daijiao_info = view.findViewById(sdk.didi.com.safety.R.id.tv_daijiao_call_car);
        iv_alarm_sms = view.findViewById(sdk.didi.com.safety.R.id.iv_alarm_sms);
        tv_alarm_sms_110 = view.findViewById(sdk.didi.com.safety.R.id.tv_alarm_sms_110);
        tv_location_tip = view.findViewById(sdk.didi.com.safety.R.id.tv_location_tip);
        historyTip = view.findViewById(sdk.didi.com.safety.R.id.history_order_tip);

        // Dials the police number. callPolice from the latest result is used when present,
        // otherwise the bundled number; both go through callContact, which reports the call first.
        ll_alarm_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止快速重复点击
                if (Utils.isFastDoubleClick())
                    return;
                if(result != null && !TextUtil.isEmpty(result.callPolice)){
                    callContact(result.callPolice,getActivity());
                }else {
                    callContact(getContext().getString(sdk.didi.com.safety.R.string.police_call_number),getActivity());
                }
            }
        });

        config.getRequestConfig();
        if(getArguments() != null){
            token = getArguments().getString("token");
            product = getArguments().getInt("product");
            oid = getArguments().getString("oid");
            appversion = DeviceInfoCollector.getVersionName(getContext());
            // dataType is sent as a string; a missing key gives getInt's default of 0, which
            // becomes "0".
            dataType = getArguments().getInt("dataType") + "";
            lng = getArguments().getDouble("lng");
            lat = getArguments().getDouble("lat");
            daijiaToken = getArguments().getString("daijiaToken");
            daijiaPid = getArguments().getString("daijiaPid");
            // The network type is captured once here and sent with later SMS reports. callContact
            // reads a fresh value instead.
            networkType = DeviceInfoCollector.getNetworkType(getContext());//网络类型
            channel = getArguments().getString("channel");
            lang = getArguments().getString("lang");
            maptype = getArguments().getString("maptype");
            // Gives RecordConfig the business info before any fetch or recording starts; the
            // recording events later read RecordConfig.PRODUCT and RecordConfig.OID.
            RecordConfig.initBusInfo(token,product,oid,lang);
            // A logged-out user gets the login layout, whose button starts the login flow; a
            // successful login then re-runs getCurEmgInfo through LoginListener.
            if (OneLoginFacade.getLoginService().isLoggedIn()) {
                getCurEmgInfo();
            } else {
                showErrorLoginLayout();
            }

        }
    }

    private String formCaller = "";
    /**
     * While a recording runs and recording is enabled, the user must confirm in the exit dialog,
     * which stops the recording and then finishes. Otherwise the activity finishes at once.
     */
    private void exitRecordPage(){
        if(mIsRecording && SafetyManager.getInstance().isNeedAudioRecord()){
            showRecordDialog(true);
        }else{
            getActivity().finish();
        }
    }

    /**
     * Without recording consent (RecordConfig.RECORD_AUTH false) the consent dialog is shown
     * first; its enable button records the consent and comes back to requestRecordPermission.
     */
    private void onClickRecord(){
        if(!RecordConfig.RECORD_AUTH){//未授权
            showRecordDialog(false);
        }else{
            requestRecordPermission();
        }
    }

    /**
     * Three paths: permission already granted starts recording; on API 23+ the permission
     * description is shown and the runtime request is made; below 23 an ungranted permission is
     * only tracked as mic 0.
     */
    private void requestRecordPermission(){
        FragmentActivity activity = getActivity();
        if(PermissionCoreUtils.INSTANCE.checkPermission(activity, Manifest.permission.RECORD_AUDIO) == PermissionCoreUtils.PermRes.GRANTED){
            trackMicEvent(true);
            performStartRecord();
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDesUtil.showPermissionDesc(activity, Permisssion.RECORD);
            // The result arrives in onRequestPermissionsResult, matched by
            // REQUEST_CODE_RECORD_AUDIO.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);//申请麦克风权限
        }else {
            trackMicEvent(false);
        }
    }

    /**
     * Hides the permission description shown before the request. An empty permissions array, which
     * Android delivers when the request is interrupted, only hides it and does nothing else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionDesUtil.hidePermissionDesc(getActivity());
        switch (requestCode) {
            case REQUEST_CODE_RECORD_AUDIO:
                if(permissions.length > 0){
                    PermissionDesUtil.hidePermissionDesc(getActivity());
                    // Stores the user's answer for RECORD_AUDIO through PermissionCoreUtils before
                    // acting on it.
                    PermissionCoreUtils.INSTANCE.savePermissionResult(ll_alarm_call.getContext(), Manifest.permission.RECORD_AUDIO, grantResults[0]);
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        trackMicEvent(true);
                        performStartRecord();
                    }else{
                        trackMicEvent(false);
                    }
               }
               break;
            default:
                break;
        }
    }

    /**
     * Sends sos_recordstart_ck with mic 1 when recording can start and mic 0 when the permission
     * is missing.
     */
    private void trackMicEvent(boolean isOpen){
        Map data = new HashMap();
        data.put("pid", OneLoginFacade.getLoginService().getUserId());
        data.put("business_id",RecordConfig.PRODUCT);
        data.put("order_id",RecordConfig.OID);
        data.put("mic", isOpen ? 1 : 0);
        data.put("is_common", guangdong ? 2 : 1);
        OmegaSDK.trackEvent("sos_recordstart_ck",data);
    }

    /**
     * Returns at once when SafetyManager says no recording is needed. Otherwise the UI switches to
     * the recording state and mIsRecording is set on the UI thread first, and the recorder calls
     * then run on AsyncTask's THREAD_POOL_EXECUTOR. Exceptions there are only logged, so the UI
     * can show recording even when startRecord failed.
     */
    private void performStartRecord(){
        if(!SafetyManager.getInstance().isNeedAudioRecord()){
            return;
        }
        switchRecordStatus(false);
        if(!passenger){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)ll_alarm_todo_service_image_view.getLayoutParams();
            params.bottomMargin = WindowUtil.dip2px(getContext(),6);
            ll_alarm_todo_service_image_view.setLayoutParams(params);
        }
        mIsRecording = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The business alias and the duration, error and upload listeners are
                    // installed only on the first start of this fragment instance; mInitial guards
                    // the repeat.
                    if(!mInitial){
                        AudioRecordManager.get().setBusinessAlias("flash");
                        AudioRecordManager.get().setDurationChangedListener(new RecordListener(SafetyOneAlarmFragment.this));
                        AudioRecordManager.get().setOnErrorListener(new RecordErrorListener(SafetyOneAlarmFragment.this));
                        AudioRecordManager.get().setUploadListener(new AudioUploader.UploadListener() {
                            @Override
                            public void onSuccess(RecordResult recordResult) {

                            }

                            @Override
                            public void onFail(RecordResult recordResult_, int errorCode, Throwable throwable) {
                                logger.error("UploadListener  errorCode = " + errorCode,throwable);
                                // Upload error code 8 triggers one resumeUploadTasks call per
                                // failure; other codes are only logged.
                                if(errorCode == 8){
                                    try {
                                        AudioRecordManager.get().resumeUploadTasks();
                                        logger.error("retry uploadTask when request failed");
                                    } catch (Exception e) {
                                        logger.error("UploadListener retry uploadTask",e);
                                    }
                                }
                            }
                        });
                        mInitial = true;
                        logger.info("AudioRecordManager.get().setBusinessAlias()");
                    }
                    // The record listener is replaced on every start; all of its callbacks are
                    // empty.
                    AudioRecordManager.get().setRecordListener(new AudioRecorder.RecordListener() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onResume() {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }
                    });
                    AudioRecordManager.get().startRecord();
                    logger.info("AudioRecordManager.get().startRecord()");
                } catch (Exception e) {
                    logger.error("AudioRecordManager.get().startRecord()",e);
                }
            }
        });
    }

    /**
     * Receives duration ticks from the shared recorder. It holds the fragment weakly and posts
     * each tick to the UI thread, because the views may only be touched there.
     */
    private static class RecordListener implements AudioRecorder.DurationChangedListener {
        WeakReference<SafetyOneAlarmFragment> mWeakRef;

        RecordListener(SafetyOneAlarmFragment fragment) {
            mWeakRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTimeTick(final int time) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    final SafetyOneAlarmFragment fragment = mWeakRef.get();
                    if (fragment != null) {
                        // time is in milliseconds. Example: 125000 shows second2Min(125) =
                        // "02:05"; from 10,800,000 on, the recording is stopped instead.
                        if(time >= LIMIT_RECORD_TIME){
                            fragment.performStopRecord();
                        }else{
                            fragment.mRecordingTime.setText(second2Min(time / 1000));
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns when the one-time recorder setup never ran or recording is disabled. Otherwise the
     * UI goes idle immediately, and stopRecord followed by resumeUploadTasks runs on the executor,
     * with failures logged.
     */
    private void performStopRecord(){
        if(!mInitial || !SafetyManager.getInstance().isNeedAudioRecord()){
            return;
        }
        switchRecordStatus(true);
        mIsRecording = false;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    AudioRecordManager.get().stopRecord();
                    AudioRecordManager.get().resumeUploadTasks();
                    logger.info("AudioRecordManager.get().stopRecord() & resumeUploadTasks");
                } catch (Exception e) {
                    logger.error("AudioRecordManager.get().stopRecord() & resumeUploadTasks",e);
                }
            }
        });
    }

    /**
     * With isIdle true, the warning and start button show and the timer, wave and stop button
     * hide. With false, the timer resets to "00:00" and the wave restarts through reset then
     * start. It reads strings through getActivity(), so it needs an attached fragment.
     */
    private void switchRecordStatus(boolean isIdle){
        if(isIdle){     //空闲模式，录音未开始或者录音终止
            mRecordWarmingContent.setVisibility(View.VISIBLE);
            mStartRecord.setVisibility(View.VISIBLE);
            mRecordTitle.setText(getActivity().getString(sdk.didi.com.safety.R.string.alarm_record_title));
            mRecordingSrc.stop();
            mRecordingTime.setVisibility(View.GONE);
            mRecordingSrc.setVisibility(View.GONE);
            mStopRecord.setVisibility(View.GONE);
        }else {
            mRecordingTime.setText("00:00");
            mRecordingTime.setVisibility(View.VISIBLE);
            mRecordingSrc.setVisibility(View.VISIBLE);
            mStopRecord.setVisibility(View.VISIBLE);
            mRecordTitle.setText(getActivity().getString(sdk.didi.com.safety.R.string.alarm_start_recording_title));
            mRecordWarmingContent.setVisibility(View.GONE);
            mStartRecord.setVisibility(View.GONE);
            mRecordingSrc.reset();
            mRecordingSrc.start();
        }
    }

    /**
     * Builds one of two dialogs. The exit dialog's left button keeps recording and its right
     * button stops and finishes. The consent dialog's buttons log record_authorize_ck 0 or 1, and
     * enabling also calls SafetyUploadService.auth and then requestRecordPermission. Showing the
     * consent dialog also logs record_authorize_sw.
     */
    private void showRecordDialog(final boolean isExitDialog){
        // Every string and colour below comes from the activity, so without one no dialog is
        // shown.
        if(getActivity() == null)
            return;
        String leftText,rightText,dialogText,dialogTitle;
        if(isExitDialog){
            leftText = getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_exit_cancel);
            rightText = getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_exit_enable);
            dialogText = getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_exit_context);
            dialogTitle = getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_exit_title);
        }else{
            leftText = getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_cancel);
            rightText = getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_enable);
            dialogText = getApolloExperimentValue("onecar_alarm_text_control_share",
                    "RecordDescription", getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_content));
            dialogTitle = getActivity().getString(sdk.didi.com.safety.R.string.alarm_dialog_title);
        }
        FreeDialog.Builder builder = new FreeDialog.Builder(getActivity());
        //取消
        builder.addButton(new FreeDialogParam.Button.Builder(leftText).
                setTextColor(getActivity().getResources().getColor(sdk.didi.com.safety.R.color.color_007AFF)).
                setTextSize(17).
                setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View which) {
                        // The dialog is dismissed before acting, so finishing the activity or
                        // opening the permission prompt does not leave it on screen.
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        if(!isExitDialog){  //授权弹窗点击取消
                            Map recordCK = new HashMap();
                            recordCK.put("pid", OneLoginFacade.getLoginService().getUserId());
                            recordCK.put("business_id",RecordConfig.PRODUCT);
                            recordCK.put("order_id",RecordConfig.OID);
                            recordCK.put("record_authorize_ck",0);
                            recordCK.put("is_common", guangdong ? 2 : 1);
                            OmegaSDK.trackEvent("is_authorize",recordCK);
                        }
                    }
                }).
                build());
        //开启
        builder.addButton(new FreeDialogParam.Button.Builder(rightText).
                setTextColor(getActivity().getResources().getColor(sdk.didi.com.safety.R.color.color_007AFF)).
                setTextSize(17).
                setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View which) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        if(isExitDialog){
                            performStopRecord();
                            getActivity().finish();
                        }else {
                            Map recordCK = new HashMap();
                            recordCK.put("pid", OneLoginFacade.getLoginService().getUserId());
                            recordCK.put("business_id",RecordConfig.PRODUCT);
                            recordCK.put("order_id",RecordConfig.OID);
                            recordCK.put("record_authorize_ck",1);
                            recordCK.put("is_common", guangdong ? 2 : 1);
                            OmegaSDK.trackEvent("is_authorize",recordCK);
                            SafetyUploadService.auth(getActivity());
                            requestRecordPermission();
                        }
                    }
                }).
                build());

        builder.setTitle(dialogTitle)
                .setTitleMultiLine(2)
                .setTitleColor(getActivity().getResources().getColor(sdk.didi.com.safety.R.color.black))
                .setTitleSize(17)
                .setMessage(dialogText)
                .setMessageColor(getActivity().getResources().getColor(sdk.didi.com.safety.R.color.color_4A4A4A))
                .setMessageSize(12)
                .setCloseVisible(false)
                .setMessageGravity(isExitDialog ? Gravity.CENTER : Gravity.LEFT)
                .setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),sdk.didi.com.safety.R.drawable.ll_alarm_dialog_bg))
                .build()
                .show(getFragmentManager(),"record dialog");
        if(!isExitDialog){
            Map recordSW = new HashMap();
            recordSW.put("pid", OneLoginFacade.getLoginService().getUserId());
            recordSW.put("business_id",RecordConfig.PRODUCT);
            recordSW.put("order_id",RecordConfig.OID);
            recordSW.put("is_common", guangdong ? 2 : 1);
            OmegaSDK.trackEvent("record_authorize_sw",recordSW);
        }
    }

    /**
     * Fills the to-do rows by position: index 0 is the contact tip, 1 the order/service tip and 2
     * the record tip. Entries beyond index 2 are ignored. A null response or an empty or missing
     * list hides every row and the title.
     */
    private void setBottomTipContent(SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult response) {
        if(response != null && response.alarmAction != null && response.alarmAction.size() != 0){
            // The layout's title text is kept unless the server sends a non-empty
            // alarmActionTitle.
            if(!TextUtils.isEmpty(response.alarmActionTitle)){
                ll_alarm_todo_title.setText(response.alarmActionTitle);
            }
            ll_alarm_todo_title.setVisibility(View.VISIBLE);
            for (int index = 0; index < response.alarmAction.size(); index++) {
                if(index == 0){
                    setContactContent(response.alarmAction.get(index));
                }
                if(index == 1){
                    setOrderTipContent(response.alarmAction.get(index));
                }
                if(index == 2){
                    setRecordTipContent(response.alarmAction.get(index));
                }
            }
        }else {
            ll_alarm_todo_record_image_view.setVisibility(View.GONE);
            ll_alarm_todo_record_tv.setVisibility(View.GONE);
            ll_alarm_todo_service_image_view.setVisibility(View.GONE);
            ll_alarm_todo_service.setVisibility(View.GONE);
            ll_alarm_todo_sms.setVisibility(View.GONE);
            ll_alarm_todo_add_contact.setVisibility(View.GONE);
            ll_alarm_todo_sms_image_view.setVisibility(View.GONE);
            ll_alarm_todo_title.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the row views are missing or the fragment is detached. The icon loads
     * through Glide with the same default drawable as placeholder and error image. The action link
     * appears only when both actionUrl and actionTitle are non-empty.
     */
    private void setRecordTipContent(AlarmAction record){
        if (ll_alarm_todo_record_image_view == null || ll_alarm_todo_record_tv == null || !isAdded()) return;
        ll_alarm_todo_record_image_view.setVisibility(View.VISIBLE);
        ll_alarm_todo_record_tv.setVisibility(View.VISIBLE);
        ll_alarm_todo_record_tv.setText(Util.markTextOrange(record.title));
        Glide.with(getContext())
                .load(record.icon)
                .placeholder(sdk.didi.com.safety.R.drawable.police_alarm_tip_default_icon)
                .error(sdk.didi.com.safety.R.drawable.police_alarm_tip_default_icon)
                .into(ll_alarm_todo_record_image_view);

        if(!TextUtil.isEmpty(record.actionUrl) && !TextUtil.isEmpty(record.actionTitle)){
            TextView tvContactRecord = getView().findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_add_contact_record);
            tvContactRecord.setVisibility(View.VISIBLE);
            tvContactRecord.setText(record.actionTitle);
            tvContactRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SafetyDataGenerator safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
                    if(safetyDataGenerator != null){
                        String lang = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                                : SafetyOneAlarmFragment.this.safetyDataGenerator.getLang(getContext());
                        String appId = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                                : SafetyOneAlarmFragment.this.safetyDataGenerator.getAppId();
                        // Without a trip city, the URL is actionUrl?lang=L&appid=A. With one, the
                        // city comes first: for lang en-US, appId 7 and trip city 12 it becomes
                        // actionUrl?trip_cityid=12&trip_cityId=12&lang=en-US&appid=7.
                        String url = record.actionUrl + "?lang=" + lang + "&appid=" + appId;
                        if(safetyTripCityIdData != null){
                            if(!TextUtil.isEmpty(safetyTripCityIdData.getTripCityId())){
                                url = record.actionUrl + "?trip_cityid=" + safetyTripCityIdData.getTripCityId() + "&trip_cityId=" + safetyTripCityIdData.getTripCityId() + "&lang=" + lang + "&appid=" + appId;
                            }
                        }
                        safetyDataGenerator.openURL(getContext(), url, "","");
                    }
                }
            });
        }
    }

    /**
     * Same pattern as the record tip, for the service row. The extra link uses the
     * ll_alarm_todo_add_contact_service view, and the icon loads after the link is wired.
     */
    private void setOrderTipContent(AlarmAction orderTip) {
        if (ll_alarm_todo_service_image_view == null || ll_alarm_todo_service == null || !isAdded()) return;
        ll_alarm_todo_service_image_view.setVisibility(View.VISIBLE);
        ll_alarm_todo_service.setVisibility(View.VISIBLE);
        ll_alarm_todo_service.setText(Util.markTextOrange(orderTip.title));
        if(!TextUtil.isEmpty(orderTip.actionUrl) && !TextUtil.isEmpty(orderTip.actionTitle)){
            TextView tvContactService = getView().findViewById(sdk.didi.com.safety.R.id.ll_alarm_todo_add_contact_service);
            tvContactService.setVisibility(View.VISIBLE);
            tvContactService.setText(orderTip.actionTitle);
            tvContactService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SafetyDataGenerator safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
                    if(safetyDataGenerator != null){
                        String lang = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                                : SafetyOneAlarmFragment.this.safetyDataGenerator.getLang(getContext());
                        String appId = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                                :SafetyOneAlarmFragment.this.safetyDataGenerator.getAppId();
                        String url = orderTip.actionUrl + "?lang=" + lang + "&appid=" + appId;
                        if(safetyTripCityIdData != null){
                            if(!TextUtil.isEmpty(safetyTripCityIdData.getTripCityId())){
                                url = orderTip.actionUrl + "?trip_cityid=" + safetyTripCityIdData.getTripCityId() + "&trip_cityId=" + safetyTripCityIdData.getTripCityId() + "&lang=" + lang + "&appid=" + appId;
                            }
                        }
                        safetyDataGenerator.openURL(getContext(), url, "","");
                    }
                }
            });
        }
        Glide.with(getContext())
                .load(orderTip.icon)
                .placeholder(sdk.didi.com.safety.R.drawable.police_alarm_tip_default_icon)
                .error(sdk.didi.com.safety.R.drawable.police_alarm_tip_default_icon)
                .into(ll_alarm_todo_service_image_view);
    }

    /**
     * Contact row: the title and icon always show once the fragment is attached.
     * ll_alarm_todo_add_contact becomes the action link only when actionUrl and actionTitle are
     * both present, with the same URL rules as the other tips.
     */
    private void setContactContent(AlarmAction contact) {
        if (ll_alarm_todo_sms == null || !isAdded() || ll_alarm_todo_add_contact == null || ll_alarm_todo_sms_image_view == null)
            return;
        ll_alarm_todo_sms.setVisibility(View.VISIBLE);
        ll_alarm_todo_sms_image_view.setVisibility(View.VISIBLE);
        if(!TextUtil.isEmpty(contact.actionUrl) && !TextUtil.isEmpty(contact.actionTitle)){
            ll_alarm_todo_add_contact.setVisibility(View.VISIBLE);
            ll_alarm_todo_add_contact.setText(contact.actionTitle);
            ll_alarm_todo_add_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SafetyDataGenerator safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
                    if(safetyDataGenerator != null){
                        String lang = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                                : SafetyOneAlarmFragment.this.safetyDataGenerator.getLang(getContext());
                        String appId = SafetyOneAlarmFragment.this.safetyDataGenerator == null ? ""
                                : SafetyOneAlarmFragment.this.safetyDataGenerator.getAppId();
                        String url = contact.actionUrl + "?lang=" + lang + "&appid=" + appId;
                        if(safetyTripCityIdData != null){
                            if(!TextUtil.isEmpty(safetyTripCityIdData.getTripCityId())){
                                url = contact.actionUrl + "?trip_cityid=" + safetyTripCityIdData.getTripCityId() + "&trip_cityId=" + safetyTripCityIdData.getTripCityId() + "&lang=" + lang + "&appid=" + appId;
                            }
                        }
                        safetyDataGenerator.openURL(getContext(), url, "","");
                    }
                }
            });
        }
        Glide.with(getContext())
                .load(contact.icon)
                .placeholder(sdk.didi.com.safety.R.drawable.police_alarm_tip_default_icon)
                .error(sdk.didi.com.safety.R.drawable.police_alarm_tip_default_icon)
                .into(ll_alarm_todo_sms_image_view);
        ll_alarm_todo_sms.setText(Util.markTextOrange(contact.title));
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it merges the configured extra params
     * into the request, posts to getAlarmInfoUrl with the stored order, location and token fields
     * plus a timestamp, and hands the response to showCurEmgInfo.
     */
    private void getCurEmgInfo(){
        if(!isAdded()){
            return;
        }
        String appId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getAppId();
        String cityId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getCityID()+"";
        logger.info("in OnAlarm activity ,begin getCurEmgInfo...");
        RpcServiceFactory factory = new RpcServiceFactory(getActivity());
        HashMap data = new HashMap();
        SafetyConfig.RequestConfig requestConfig = config.getRequestConfig();
        if(requestConfig.params != null){
            data.putAll(requestConfig.params);
        }
        long timeStamp = System.currentTimeMillis();
        SafetyOneAlarmService requestService = factory.newRpcService(SafetyOneAlarmService.class,
                config.getRequestConfig().getAlarmInfoUrl);
        requestService.getCurEmgInfo(token, product, oid, appversion,
                dataType, lng, lat, daijiaToken, daijiaPid,
                channel, lang, maptype, appId, cityId,timeStamp,data,
                new RpcService.Callback<SafetyOneAlarmEmgInfoResponse>() {
                    @Override
                    public void onSuccess(SafetyOneAlarmEmgInfoResponse safetyOneAlarmEmgInfoResponse) {
                        logger.info("in OnAlarm activity ,getCurEmgInfo success,info = " + safetyOneAlarmEmgInfoResponse);
                        // recordInfo goes into RecordConfig before showCurEmgInfo runs, so
                        // RecordConfig.isAllowRecord there reflects this response.
                        if(safetyOneAlarmEmgInfoResponse != null
                                && safetyOneAlarmEmgInfoResponse.result != null
                                && safetyOneAlarmEmgInfoResponse.result.recordInfo != null){
                            //检查是否能录音
                            RecordConfig.initRecordInfo(safetyOneAlarmEmgInfoResponse.result.recordInfo);
                        }
                        showCurEmgInfo(safetyOneAlarmEmgInfoResponse);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        logger.info("in OnAlarm activity ,getCurEmgInfo fail,info = " + e.getMessage());
                        // A failed request is passed on as null, which showCurEmgInfo turns into
                        // the network-error layout with its refresh button.
                        showCurEmgInfo(null);
                    }
                });
    }

    /**
     * Three outcomes: a null response shows the network-error layout; a response without result
     * shows the login layout only for errno 1001 and otherwise leaves the page as it is; a result
     * fills the page. The displayAlarmTravel check at the end applies in every case.
     */
    private void showCurEmgInfo(SafetyOneAlarmEmgInfoResponse response){
        if (response != null) {
            result = response.result;
            if(result != null){
                ll_alarm_car_info_error_wrapper.setVisibility(View.GONE);
                ll_alarm_car_info.setVisibility(View.VISIBLE);
                ll_alarm_call.setVisibility(View.VISIBLE);
                final String phone = result.callPolice;
                // Only a non-empty callPolice changes the title, the call text and the call
                // action. English keeps the plain title and leaves the number out of the texts.
                if (TextUtils.isEmpty(phone) == false && isAdded()) {
                    mTitleBar.setTitle(isEN() ?
                            getContext().getString(sdk.didi.com.safety.R.string.one_alarm_title)
                            : phone + getContext().getString(sdk.didi.com.safety.R.string.call_police_tip));
                    if (isAdded()){
                        ll_alarm_call_text.setText(getString(sdk.didi.com.safety.R.string.alarm_call_110)
                                + (isEN() ? "" : phone));
                    }
                    // Replaces the listener from initFragment; this one dials the result's number
                    // and has no double-tap guard.
                    ll_alarm_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callContact(phone,getActivity());
                        }
                    });
                }
                // Car and location details are filled only when result.isAvailble() is true; the
                // tips and SMS setup below run for every non-null result.
                if(result.isAvailble()){
                    String tel = result.driverName;
                    if(!isStringAvailble(tel)){
                        tel =result.daijiaDriverName;
                    }
                    String addr = result.addrInfo;
                    address = addr;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_alarm_sub_location_info.getLayoutParams();
                    // The location block gets a 16dp top margin when the driver block above it is
                    // shown, and 0 when it is hidden.
                    params.topMargin = WindowUtil.dip2px(ll_alarm_sub_location_info.getContext(),result.isDriverAvailble() ? 16 : 0);
                    ll_alarm_sub_location_info.setLayoutParams(params);
                    ll_alarm_sub_car_info.setVisibility(result.isDriverAvailble() ? View.VISIBLE:View.GONE);
                    historyTip.setVisibility(result.isHistoryOrder ? View.VISIBLE : View.GONE);
                    tv_car_info.setVisibility(result.isStringAvailble(result.driverInfo) ? View.VISIBLE : View.GONE);
                    tv_car_info.setText(result.driverInfo);
                    tv_location_info.setVisibility(result.isStringAvailble(addr) ? View.VISIBLE : View.GONE);
                    tv_location_info.setText(addr);
                    if(TextUtil.isEmpty(addr)){
                        ll_alarm_sub_location_info.setVisibility(View.GONE);
                    }else{
                        ll_alarm_sub_location_info.setVisibility(View.VISIBLE);
                    }
                    // The recording block and its divider lines show only when the record info
                    // from this response allows recording.
                    if(RecordConfig.isAllowRecord()){
                        ll_alarm_record_layout.setVisibility(View.VISIBLE);
                        line_start_record_top.setVisibility(View.VISIBLE);
                        line_start_record_bottom.setVisibility(View.VISIBLE);
                        mRecordTitle.setVisibility(View.GONE);
                        mRecordingSrc.reset();
                        mRecordingSrc.start();
                    }else{
                        ll_alarm_record_layout.setVisibility(View.GONE);
                        line_start_record_top.setVisibility(View.GONE);
                        line_start_record_bottom.setVisibility(View.GONE);
                        mRecordTitle.setVisibility(View.GONE);

                    }
                }
                // Order matters: configSmsComponent sets mCallCarInfo, which the check right after
                // reads.
                setBottomTipContent(result);
                configSmsComponent(result);
                // When isDaiJiaoAvaliable is true, the title and location tip switch to the
                // alarm_title_daijiao and alarm_car_location_tip texts; callCarPush is shown under
                // a 12dp title margin only when that push text is available.
                if (mCallCarInfo != null && mCallCarInfo.isDaiJiaoAvaliable()) {
                    if (mCallCarInfo.isCallCarPushAvaliable()) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_alarm_title.getLayoutParams();
                        layoutParams.setMargins(0, WindowUtil.dip2px(tv_alarm_title.getContext(), 12), 0, 0);
                        tv_alarm_title.setLayoutParams(layoutParams);
                        tv_daijiao_info.setVisibility(View.VISIBLE);
                        tv_daijiao_info.setText(mCallCarInfo.callCarPush);
                    }
                    tv_alarm_title.setText(sdk.didi.com.safety.R.string.alarm_title_daijiao);
                    tv_alarm_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tv_location_tip.setText(sdk.didi.com.safety.R.string.alarm_car_location_tip);
                }
            }else {
                // errno 1001 shows the login layout; any other errno without a result leaves the
                // layout unchanged.
                if(response.errno == 1001){
                    showErrorLoginLayout();
                }
            }
        } else {
            showErrorNetLayout();
        }

        // With displayAlarmTravel off, the car sub-section stays hidden even after a successful
        // fetch.
        if (!config.getUIConfig().displayAlarmTravel) {
            ll_alarm_sub_car_info.setVisibility(View.GONE);
        }
    }

    /**
     * Decides what the second action button does. SMS support wins; otherwise calling the
     * passenger needs both isDaiJiaoAvaliable and isPassengerPhoneAvalibale. With neither, the
     * button is hidden and the call button takes its place.
     */
    private void configSmsComponent(final SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult response) {
        final boolean finalSmsSupport = response.isSmsSupport();
        mCallCarInfo = response.callCarInfo;
        final boolean callSupport = mCallCarInfo != null
                && mCallCarInfo.isDaiJiaoAvaliable()
                && mCallCarInfo.isPassengerPhoneAvalibale();
        if (finalSmsSupport) {
            iv_alarm_sms.setImageResource(sdk.didi.com.safety.R.drawable.ic_alarm_sms);
            tv_alarm_sms_110.setText(sdk.didi.com.safety.R.string.alarm_sms_110);

        } else if (callSupport){
            iv_alarm_sms.setImageResource(sdk.didi.com.safety.R.drawable.ic_call_passenger);
            tv_alarm_sms_110.setText(sdk.didi.com.safety.R.string.call_passenger);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ll_alarm_call.getLayoutParams();
        // No second action: the call button's left edge is anchored to the parent with a left
        // margin equal to its right margin, so it spans the row with equal margins on both sides.
        if (!finalSmsSupport && !callSupport) {
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToRight = ConstraintLayout.LayoutParams.UNSET;
            params.leftMargin = params.rightMargin;
            ll_alarm_sms.setVisibility(View.GONE);
        } else {
            // With a second action, the call button starts right of alarm_place_holder with a
            // 5.5dp gap.
            params.leftToRight = sdk.didi.com.safety.R.id.alarm_place_holder;
            params.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            params.leftMargin = WindowUtil.dip2px(ll_alarm_call.getContext(), 5.5f);
            ll_alarm_sms.setVisibility(View.VISIBLE);
            ll_alarm_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With SMS options, the user picks a text in a dialog; without them, the
                    // default alarmSms goes straight to sendEmergenceSms.
                    if (finalSmsSupport) {
                       if (response.alarmSmsOptions != null) {
                            showSmsDialog(response);
                       }else{
                           sendEmergenceSms(response.alarmPhoneList, response.alarmSms);
                       }
                    } else if (callSupport){
                        // Opens the dialer with the passenger's number and logs sos_callrider_ck;
                        // this path does not report through emergencyCall.
                        startCallPhoneActivity(mCallCarInfo.passengerPhone,getActivity());
                        Map caller = new HashMap();
                        caller.put("is_common",guangdong ? 2:1);
                        OmegaSDK.trackEvent("sos_callrider_ck",caller);
                    }
                }
            });
        }
        ll_alarm_call.setLayoutParams(params);
    }

    private SmsOptionDialog smsOptionDialog;

    /**
     * Shows the option dialog. Its callback receives the chosen index res, logs it as option_id,
     * and sends alarmSmsOptions[res].smsContent to the alarm phone list. The Function1 callback
     * must return Unit, so it returns null.
     */
    private void showSmsDialog(final SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult response) {
        smsOptionDialog = new SmsOptionDialog();
        smsOptionDialog.setData(response.alarmSmsOptions);
        smsOptionDialog.show(getFragmentManager(), "smsOptionDialog");
        smsOptionDialog.setCallBack(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer res) {
                Map map = new HashMap();
                map.put("city_id", safetyDataGenerator == null ? "" : safetyDataGenerator.getCityID() + "");
                map.put("order_id", oid);
                map.put("option_id",res);
                OmegaUtil.track("sos_smc_confirm", map);
                sendEmergenceSms(response.alarmPhoneList, response.alarmSmsOptions[res].smsContent);
                return null;
            }
        });
    }

    /**
     * Rejects null, empty and the literal text "null": "null" gives false, "A1" gives true.
     */
    public boolean isStringAvailble(String param) {
        return !TextUtils.isEmpty(param) && !"null".equals(param);
    }

    /**
     * Shows the error panel instead of car info, hides every to-do row and the recording divider
     * lines, and turns the center button into a refresh button.
     */
    private void showErrorNetLayout() {
        ll_alarm_car_info_error_wrapper.setVisibility(View.VISIBLE);
        ll_alarm_car_info.setVisibility(View.GONE);

        ll_alarm_todo_title.setVisibility(View.GONE);
        ll_alarm_todo_add_contact.setVisibility(View.GONE);
        ll_alarm_todo_sms.setVisibility(View.GONE);
        ll_alarm_todo_sms_image_view.setVisibility(View.GONE);
        ll_alarm_todo_service.setVisibility(View.GONE);
        ll_alarm_todo_service_image_view.setVisibility(View.GONE);

        ll_alarm_todo_record_tv.setVisibility(View.GONE);
        ll_alarm_todo_record_image_view.setVisibility(View.GONE);

        ll_alarm_center_button.setText(sdk.didi.com.safety.R.string.refresh);
        ll_alarm_center_notice.setText(sdk.didi.com.safety.R.string.ll_alarm_center_notice_net);
        ll_alarm_center_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_alarm_car_info_error_wrapper.setVisibility(View.GONE);
                ll_alarm_car_info.setVisibility(View.VISIBLE);
                ll_alarm_sub_car_info.setVisibility(View.GONE);
                // The refresh shows the info panel without car details and fetches again after 500
                // ms; postOnceDelayed is used for the delayed repeat.
                UiThreadHandler.postOnceDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCurEmgInfo();
                    }
                },500);
            }
        });

        line_start_record_top.setVisibility(View.GONE);
        line_start_record_bottom.setVisibility(View.GONE);
    }

    /**
     * Same hiding as the network-error layout, but the center button starts the login flow;
     * LoginListener then refetches after a successful login.
     */
    private void showErrorLoginLayout() {
        ll_alarm_car_info_error_wrapper.setVisibility(View.VISIBLE);
        ll_alarm_car_info.setVisibility(View.GONE);
        ll_alarm_todo_title.setVisibility(View.GONE);
        ll_alarm_todo_add_contact.setVisibility(View.GONE);
        ll_alarm_todo_sms.setVisibility(View.GONE);
        ll_alarm_todo_sms_image_view.setVisibility(View.GONE);
        ll_alarm_todo_service.setVisibility(View.GONE);
        ll_alarm_todo_service_image_view.setVisibility(View.GONE);
        ll_alarm_todo_record_tv.setVisibility(View.GONE);
        ll_alarm_todo_record_image_view.setVisibility(View.GONE);

        line_start_record_top.setVisibility(View.GONE);
        line_start_record_bottom.setVisibility(View.GONE);

        ll_alarm_center_button.setText(sdk.didi.com.safety.R.string.login);
        ll_alarm_center_notice.setText(sdk.didi.com.safety.R.string.ll_alarm_center_notice_login);
        loginListener = new LoginListener();
        ll_alarm_center_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is registered only when the button is tapped, and it removes itself
                // on success.
                OneLoginFacade.getNavService().addForgetPwdListener(loginListener);
                OneLoginFacade.getAuthService().startLoginFlow(view.getContext());
            }
        });
    }

    /**
     * Listens for success through the ForgetPasswordListener interface. On success it removes
     * itself so one login triggers one refetch, copies the new access token into both token
     * fields, reads the pid, and calls getCurEmgInfo.
     */
    class LoginListener implements LoginListeners.ForgetPasswordListener {
        @Override
        public void onSuccess(Activity activity, String phone) {
            OneLoginFacade.getNavService().removeForgetPwdListener(this);
            token =  OneLoginFacade.getLoginService().getAccessToken();
            daijiaToken =  OneLoginFacade.getLoginService().getAccessToken();
            daijiaPid = LoginApiImpl.getInstance().getPid(activity);
            getCurEmgInfo();
        }

        @Override
        public void onCancel() {

        }
    }

    private void performUpgradeEmgCall(final String emergencyId, final String caller, final String webappChannel, int dur){
        logger.info("performUpgradeEmgCall sessionId:" + emergencyId);
        if(TextUtils.isEmpty(emergencyId)){
            return;
        }
        final AtomicInteger retryTimes = new AtomicInteger(0);
        try {
            onUpgradeEmgCall(emergencyId, caller, webappChannel,dur, retryTimes);
        } catch (Throwable err) {
            logger.error("performUpgradeEmgCall failed, err = "+err.getMessage());
        }
    }

    private void onUpgradeEmgCall(final String emergencyId,
                                 final String caller,
                                 final String webappChannel,
                                 int dur,
                                 final AtomicInteger retryTimes){
        String appId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getAppId();
        String cityId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getCityID()+"";
        logger.info("in OnAlarm activity, onUpgradeEmgCall, oid = " + oid + ", caller = " + caller);
        String orderId = this.oid == null ? "" : this.oid;
        final SafetyConfig.RequestConfig requestConfig = config.getRequestConfig();
        HashMap data = new HashMap(requestConfig.params);
        String url = config.getRequestConfig().upgradeEmgCallUrl;
        long timeStamp = System.currentTimeMillis();
        this.mRpcServiceFactory.newRpcService(SafetyOneAlarmService.class, url).upgradeEmgCall(dur, emergencyId, caller, this.token, this.product, webappChannel,
                orderId, this.daijiaToken, this.daijiaPid, this.lng, this.lat,
                this.networkType, this.channel,this.appversion, this.maptype, this.lang, appId,
                cityId,timeStamp,data, new RpcService.Callback<SafetyOneAlarmCallResponse>() {
                    @Override
                    public void onSuccess(SafetyOneAlarmCallResponse safetyOneAlarmCallResponse) {
                        logger.info("onUpgradeEmgCall success, response = " + safetyOneAlarmCallResponse);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        logger.error("onUpgradeEmgCall failed, err: " + e.getMessage());

                        if(retryTimes.incrementAndGet() < RETRYCOUNT){
                            try {
                                onUpgradeEmgCall(emergencyId, caller, webappChannel,dur, retryTimes);
                            } catch (Exception err) {
                                logger.error("onUpgradeEmgCall failed, err = "+err.getMessage());
                            }
                        }
                    }
                });
    }

    private void performCancelCall(final String sessionId, final String caller, final String webappChannel,final int reason){
        logger.info("performCancelCall sessionId:" + sessionId);
        if(TextUtils.isEmpty(sessionId)){
            return;
        }
        final AtomicInteger retryTimes = new AtomicInteger(0);
        try {
            onCallCanceled(sessionId, caller, webappChannel,reason, retryTimes);
        } catch (Throwable err) {
            logger.error("cancelEmergencyCall failed, err = "+err.getMessage());
        }
    }

    private void onCallCanceled(final String emergencyId,
                                 final String caller,
                                 final String webappChannel,
                                 final int dropCause,
                                 final AtomicInteger retryTimes){
        if(guangdong && !formCaller.equals("alarm")){
            return;
        }
        formCaller = "";
        String appId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getAppId();
        String cityId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getCityID()+"";
        logger.info("in OnAlarm activity, onCallCanceled, oid = " + oid + ", caller = " + caller);
        String orderId = this.oid == null ? "" : this.oid;
        final SafetyConfig.RequestConfig requestConfig = config.getRequestConfig();
        HashMap data = new HashMap(requestConfig.params);
        String url = config.getRequestConfig().cancelCallAlarmUrl;
        long timeStamp = System.currentTimeMillis();
        mRpcServiceFactory.newRpcService(SafetyOneAlarmService.class, url).cancelEmergencyCall(emergencyId, caller, this.token, this.product,
                webappChannel,orderId,dropCause,this.daijiaToken, this.daijiaPid,
                    this.lng,this.lat, this.networkType, this.channel,this.appversion, this.maptype, this.lang, appId,
                cityId,timeStamp,data, new RpcService.Callback<SafetyOneAlarmCallResponse>() {
                    @Override
                    public void onSuccess(SafetyOneAlarmCallResponse safetyOneAlarmCallResponse) {
                        logger.info("cancelEmergencyCall success, response = " + safetyOneAlarmCallResponse);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        logger.error("cancelEmergencyCall failed, err: " + e.getMessage());

                        if(retryTimes.incrementAndGet() < RETRYCOUNT){
                            try {
                                onCallCanceled(emergencyId, caller, webappChannel, dropCause,retryTimes);
                            } catch (Exception err) {
                                logger.error("cancelEmergencyCall failed, err = "+err.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Reports the call through emergencyCall with caller "alarm" and the raw phone value, then
     * opens the dialer unless guangdong is set. An "emg_" prefix is stripped only for dialing:
     * "emg_555" is reported as is and dialed as "555".
     */
    private void callContact(String phone, Activity activity) {
        // Reads the network type fresh for each call instead of using the value stored in
        // initFragment.
        String netType = DeviceInfoCollector.getNetworkType(getContext());
        formCaller = "alarm";
        String dialPhone = phone;
        if(phone.startsWith("emg_")){
            dialPhone = phone.substring("emg_".length());
        }
        emergencyCall(oid, "alarm", token, daijiaToken, daijiaPid, product, lng, lat, "", netType, channel,
                appversion, maptype, lang, phone,"");
        if(!guangdong){
            startCallPhoneActivity(dialPhone, activity);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms the
     * call; no CALL_PHONE permission is needed for it.
     */
    private void startCallPhoneActivity(String phone, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * Does nothing once the fragment is detached. It joins the recipients into an smsto: URI and
     * opens an SMS app with the text filled in. The event is reported and the app opened only when
     * some app can handle the intent.
     */
    private void sendEmergenceSms(String[] recipient, String content) {
        if(!isAdded()){
            return;
        }
        StringBuffer contents = new StringBuffer();
        // Each number is followed by ";" and the last one is removed: {"a","b"} becomes "a;b".
        for (String phone : recipient) {
            contents.append(phone);
            contents.append(";");
        }
        contents.deleteCharAt(contents.lastIndexOf(";"));
        Uri uri = Uri.parse("smsto:" + contents.toString());
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", content);
        // A null component means no installed app handles SMSTO; then only sos_smc_click with
        // order 0 is logged and nothing is reported.
        ComponentName smsComponent = smsIntent.resolveActivity(getActivity().getPackageManager());
        logger.info("in OnAlarm activity ,sendEmergenceSms ,phone = " + recipient + ",sms_body = " + content);
        if (smsComponent != null) {
            // Reported with caller "smsAlarm" and a fixed phone value, using the network type
            // captured in initFragment.
            emergencyCall(oid, "smsAlarm", token, daijiaToken, daijiaPid, product, lng, lat, "", networkType, channel,
                    appversion, maptype, lang, "110","");
            startActivity(smsIntent);
            Map recordSW = new HashMap();
            recordSW.put("location",TextUtils.isEmpty(address) ? 0 : 1);
            recordSW.put("order",1);
            recordSW.put("is_common", guangdong ? 2 : 1);
            OmegaSDK.trackEvent("sos_smc_click",recordSW);
        }else {
            Map recordSW = new HashMap();
            recordSW.put("location",TextUtils.isEmpty(address) ? 0 : 1);
            recordSW.put("order", 0);
            recordSW.put("is_common", guangdong ? 2 : 1);
            OmegaSDK.trackEvent("sos_smc_click",recordSW);
        }
    }
    /**
     * 获取Apollo实验中的内容
     */
    public String getApolloExperimentValue(String toggle, String paramName, String defaultValue) {
        // Returns an empty string, not defaultValue, when the toggle is off; defaultValue only
        // covers a missing parameter inside an allowed toggle.
        String ret = "";
        ApolloExperiment mToggle = ApolloSdk.getToggle(toggle);
        logger.info("in OnAlarm activity ,getApolloExperimentValue ,toggleKey = " + toggle + ",mToggle = " + mToggle.isAllow());
        if (mToggle.isAllow()) {
            ret = mToggle.getParams().getParam(paramName, defaultValue);
        }
        return ret;
    }

    /**
     * Convenience form without a result callback; every caller in this class uses it.
     */
    private void emergencyCall(String oid, String caller, String token, String daijiaToken, String daijiaPid,
                               int product, double lng, double lat, String webapp_channel, String networkType,
                               String channel, String appversion, String maptype, String lang, String phone,String reportinfo) {
        emergencyCall(oid,caller,token,daijiaToken,daijiaPid,product,lng,lat,
                webapp_channel,networkType,channel,appversion,maptype,lang,phone,reportinfo, null);
    }
    /**
     * Posts the emergency report to callAlarmUrl with the order and device fields, alarmPageId
     * from the latest result (0 when none) and the configured extra params. Success and failure
     * both log sos_smc_ck_return with succ and errno, and a failure retries under curRetrycount.
     */
    private void emergencyCall(String oid, String caller, String token, String daijiaToken, String daijiaPid,
                               int product, double lng, double lat, String webapp_channel, String networkType,
                               String channel, String appversion, String maptype, String lang, String phone,String reportinfo,
                               RpcService.Callback<SafetyOneAlarmCallResponse> callback) {
        final Map data = new HashMap();
        data.put("caller",caller);
        String appId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getAppId();
        String cityId = this.safetyDataGenerator == null ? "" : this.safetyDataGenerator.getCityID()+"";
        logger.info("in OnAlarm activity ,emergencyCall ,oid = " + oid + ",caller = " + caller);
        final SafetyConfig.RequestConfig requestConfig = config.getRequestConfig();
        Map extensionParams = new HashMap();
        extensionParams.putAll(requestConfig.params);
        // A detached fragment has no activity for the RPC factory, so the report is dropped with a
        // log line.
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            logger.info(" fragment is detached");
            return;
        }
        long timeStamp = System.currentTimeMillis();
        SafetyOneAlarmService requestService = new RpcServiceFactory(getActivity())
                .newRpcService(SafetyOneAlarmService.class,
                        config.getRequestConfig().callAlarmUrl);
        requestService.emergencyCall(oid == null ? "" : oid, caller, token,
                                     daijiaToken, daijiaPid, product, lng,
                                     lat, webapp_channel, networkType,
                                     channel, appversion, maptype,
                                     lang, phone, appId,
                                     cityId,timeStamp, this.result == null ? 0 : this.result.alarmPageId,
                                     reportinfo, extensionParams, new RpcService.Callback<SafetyOneAlarmCallResponse>() {
            @Override
            public void onSuccess(SafetyOneAlarmCallResponse response) {
                // The caller's callback runs before this method's own logging and analytics.
                if(callback != null){
                    callback.onSuccess(response);
                }
                logger.info("in OnAlarm activity ,emergencyCall  onSuccess,SafetyOneAlarmCallResponse = " + response);
                Map recordConfirm = new HashMap();
                recordConfirm.put("location",TextUtils.isEmpty(address) ? 0 : 1);
                recordConfirm.put("order",1);
                recordConfirm.put("is_common", guangdong ? 2 : 1);
                OmegaSDK.trackEvent("sos_occ_click",recordConfirm);
                data.put("succ",1 + "");
                data.put("is_common", guangdong ? 2 : 1);
                data.put("errno",response.errno);
                Omega.trackEvent("sos_smc_ck_return",data);
                SafetyOneAlarmCallResponse.SafetyOneAlarmCallResponseResult result = response.result;
                if((result != null)){
                    logger.info("emergencyCall: emergencyId:" + result.emergencyId);
                }

            }

            @Override
            public void onFailure(IOException e) {
                logger.info("in OnAlarm activity ,emergencyCall  fail,e = " + e.getMessage());
                // The failure event is sent only for the first failed attempt, so each of the
                // three attempts does not add its own event.
                if(curRetrycount == 1){
                    Map recordConfirm = new HashMap();
                    recordConfirm.put("location",TextUtils.isEmpty(address) ? 0 : 1);
                    recordConfirm.put("order", 0);
                    recordConfirm.put("is_common", guangdong ? 2 : 1);
                    OmegaSDK.trackEvent("sos_occ_click",recordConfirm);
                }
                data.put("succ", 0 + "");
                data.put("errno","-1");
                data.put("is_common", guangdong? 2 : 1);
                Omega.trackEvent("sos_smc_ck_return",data);
                // Trace for the first call: attempt 1 fails and the count becomes 2, then retry;
                // attempt 2 fails and it becomes 3, then retry; attempt 3 fails and 3 < 3 is
                // false, so no more retries. Retries pass a null callback.
                if(curRetrycount < RETRYCOUNT){
                    curRetrycount += 1;
                    emergencyCall(oid, caller, token, daijiaToken, daijiaPid, product, lng, lat,
                            webapp_channel, networkType, channel, appversion, maptype, lang, 
                            phone,reportinfo, null);
                }
            }
        });
    }

    /**
     * Only forwards the lifecycle event to the host hooks.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (alarmAction != null) {
            alarmAction.onStart();
        }
    }

    /**
     * Restarts the wave animation from the beginning when it is visible, matching the stop in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (alarmAction != null) {
            alarmAction.onResume();
        }
        if (mRecordingSrc.getVisibility() == View.VISIBLE) {
            mRecordingSrc.reset();
            mRecordingSrc.start();
        }
    }

    /**
     * Called when the phone goes idle. It resumes only when the recorder is not running and this
     * fragment paused it, and clears the flag first so a second idle event does nothing.
     */
    private void onResumeRecord(){
        if(!SafetyManager.getInstance().isNeedAudioRecord()) return;
        boolean isRecording = AudioRecordManager.get().isRecording();
        logger.info("onResumeRecord isPauseRecord status ==  " + isRecording);
        if(!isRecording && isPauseRecord){
            isPauseRecord = false;
            AudioRecordManager.get().resumeRecord();
            logger.info("onResumeRecord be called");
        }
    }

    /**
     * Stops the wave animation while the page is not visible; the recording itself keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (alarmAction != null) {
            alarmAction.onPause();
        }
        if (mRecordingSrc.getVisibility() == View.VISIBLE) {
            mRecordingSrc.stop();
        }
    }

    /**
     * Called when a call rings or is answered. It pauses a running recording and marks it with
     * isPauseRecord so the idle state can resume it.
     */
    private void onPauseRecord(){
        if(!SafetyManager.getInstance().isNeedAudioRecord()) return;
        boolean isRecording = AudioRecordManager.get().isRecording();
        logger.info("onPauseRecord() isRecording status = " + isRecording);
        if(isRecording){
            isPauseRecord = true;
            AudioRecordManager.get().pauseRecord();
            logger.info("AudioRecordManager.get().pauseRecord()");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (alarmAction != null) {
            alarmAction.onStop();
        }
    }

    /**
     * The host hook runs first, then the recording teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmAction != null) {
            alarmAction.onDestroy();
        }
        onDestroyRecord();
    }

    /**
     * Returns at once when recording is disabled. Otherwise it stops the call-state listener,
     * removes the login-service listener and the error listener, unregisters the network receiver,
     * then cancels the notification, stops the recording and resumes uploads.
     */
    private void onDestroyRecord(){
        if(!SafetyManager.getInstance().isNeedAudioRecord()) return;
        if(mTelephonyManager != null && mPhoneStateListener != null){
            TelephonyUtil.listen(mTelephonyManager,mPhoneStateListener,PhoneStateListener.LISTEN_NONE);
        }
        if(mLogoutListener != null){
            OneLoginFacade.getNavService().removeRegisterListener(mLogoutListener);
        }
        AudioRecordManager.get().setOnErrorListener(null);
        // Nulling the field after unregistering keeps a second call from unregistering the same
        // receiver twice, which would throw.
        if(mNetChangeBroadcastReceiver != null && getActivity() != null){
            getActivity().unregisterReceiver(mNetChangeBroadcastReceiver);
            mNetChangeBroadcastReceiver = null;
        }

        // Teardown errors from the recorder are logged and not rethrown, so onDestroy always
        // completes.
        try {
            NotificationManager.cancelNotification(SafetyManager.getInstance().getContext());
            AudioRecordManager.get().stopRecord();
            AudioRecordManager.get().resumeUploadTasks();
            logger.info("AudioRecordManager.get().stopRecord()");
        } catch (Exception ex) {
            logger.error("AudioRecordManager.get().stopRecord()",ex);
        }
    }

    /**
     * Always returns true so the host does not handle the press itself; exitRecordPage either
     * confirms or finishes.
     */
    @Override
    public boolean onBackPressed() {
        exitRecordPage();
        return true;
    }

    /**
     * Formats seconds as mm:ss with no hour field. Examples: 45 becomes "00:45", 125 becomes
     * "02:05", 3725 becomes "62:05".
     */
    public static String second2Min(int second){
        if(second < 60){    //小于一分钟
            return "00:" + String.format("%1$02d",second);
        }

        final int minute = second / 60;
        final int currentSecond = second % 60;
        if(minute >= 1){
            return String.format("%1$02d",minute) + ":" + String.format("%1$02d",currentSecond);
        }else{
            return second + "";
        }
    }
    /**
     * Gets the TelephonyManager and listens for call-state changes to pause and resume the
     * recording. The listener object is created once and reused. Any failure is printed and
     * ignored, so the page still opens without this listener.
     */
    private void initTelephonyStatusListener(){
        try {
            mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                if (mPhoneStateListener == null) {
                    mPhoneStateListener = new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String incomingNumber) {
                            super.onCallStateChanged(state, incomingNumber);

                            // IDLE resumes a recording paused for a call; OFFHOOK and RINGING both
                            // pause a running recording.
                            switch (state) {
                                case TelephonyManager.CALL_STATE_IDLE://挂断电话，空闲状态
                                    onResumeRecord();
                                    break;
                                case TelephonyManager.CALL_STATE_OFFHOOK://通话状态
                                case TelephonyManager.CALL_STATE_RINGING:
                                    onPauseRecord();
                                    break;
                            }


                        }

                    };
                }
                try {
                    TelephonyUtil.listen(mTelephonyManager, mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private AppStateListener mAppStateListener;
    /**
     * Reacts to app foreground/background changes. It refreshes mIsRecording from the recorder;
     * when the app goes to the background (state 0) while recording is on, it shows a toast and a
     * notification. Any other case cancels the notification.
     */
    private class AppStateListener implements ActivityLifecycleManager.AppStateListener{

        @Override
        public void onStateChanged(int state) {
            FragmentActivity activity = getActivity();
            // Events can arrive after detachment; without an activity there is nothing to show, so
            // they are ignored.
            if(activity == null) return;
            mIsRecording = AudioRecordManager.get().isRecording();
            //state 0: 切到后台
            if(mIsRecording && state == 0
                    && SafetyManager.getInstance().isNeedAudioRecord()){

                String content = activity.getString(sdk.didi.com.safety.R.string.alarm_background_warming_content);
                ToastHelper.showLongCompleted(activity,content);

                String title = activity.getString(sdk.didi.com.safety.R.string.alarm_notify_title);
                String notifyContent = activity.getString(sdk.didi.com.safety.R.string.alarm_notify_content);
                Class<?> cls = SafetyOneAlarmActivity.class;
                // The notification opens SafetyOneAlarmActivity, so the user can return to the
                // recording screen.
                NotificationManager.sendNotification(activity,title,notifyContent,cls);

            }else{
                NotificationManager.cancelNotification(activity);
            }
        }
    }

    /**
     * Registers for CONNECTIVITY_ACTION on the activity; onDestroyRecord unregisters it.
     */
    private void registerNetChanged(){
        if(getActivity() == null) return;
        mNetChangeBroadcastReceiver = new NetChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetChangeBroadcastReceiver,filter);
    }

    /**
     * Static so it holds no fragment reference. It works only through the shared SafetyManager and
     * AudioRecordManager.
     */
    public static class NetChangeBroadcastReceiver extends BroadcastReceiver {

        /**
         * False until the first connectivity broadcast arrives, so that first broadcast is skipped
         * and only later changes act.
         */
        boolean isFirst;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean isNetWorkAvail = NetUtil.isAvailable(context);
                if(!isFirst){
                    return;
                }
                // Uploads are resumed only when the network is available, SafetyManager is
                // initialised and recording is enabled.
                if(isNetWorkAvail
                        && SafetyManager.getInstance().isInitial()
                        && SafetyManager.getInstance().isNeedAudioRecord()){
                    logger.info("net status changed");
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            logger.info("------NetChangeBroadcastReceiver-----");
                            // The business alias is set again before resuming, because this
                            // receiver can run before performStartRecord has set it.
                            AudioRecordManager.get().setBusinessAlias("flash");
                            AudioRecordManager.get().resumeUploadTasks();
                        }
                    });
                }
                isFirst = true;
            }
        }
    }

    /**
     * Re-fetches the emergency info whenever the local FINISH_NOTIFY broadcast arrives, so the
     * tips reflect the finished contact flow.
     */
    class ContactFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getCurEmgInfo();
        }
    }

    private ContactFinishReceiver mContactFinishReceiver;

    /**
     * Shown only when the result marks the order as a history order.
     */
    private TextView historyTip;

    private RpcServiceFactory mRpcServiceFactory;

    /**
     * Loaded in onCreate and may be null; reads through this field then fall back to empty IDs and
     * lang.
     */
    private SafetyDataGenerator safetyDataGenerator;
    private SafetyTripCityIdData safetyTripCityIdData;
}
