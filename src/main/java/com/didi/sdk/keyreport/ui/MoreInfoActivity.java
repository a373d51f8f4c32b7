/*
 * Collects extra details for one report item and submits them. The user picks options in nested
 * grids, types a description or records a voice clip, attaches one compressed image and may
 * correct the address on a map screen. The item arrives as JSON in the launch intent and is parsed
 * into mCopiedReportItem, which grid clicks and address changes then modify. After each edit
 * refreshSubmitButtonState re-checks the required inputs. On submit, reportWithMoreInfo picks one
 * of three routes from the launch extras: an event-update RPC, an RPC that updates an earlier
 * report, or a broadcast followed by a loading dialog that a response-finish broadcast closes.
 * Receivers are paired across onCreate/onDestroy, onResume/onStop and the start and stop of
 * recording.
 */
package com.didi.sdk.keyreport.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.didi.common.map.model.LatLng;
import com.didi.es.base.util.PhoneStateUtil;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.media.audio.AudioRecordManager;
import com.didi.sdk.keyreport.media.audio.WaveView;
import com.didi.sdk.keyreport.media.galleryimage.ImageHelper;
import com.didi.sdk.keyreport.permission.PermissionDescUtil;
import com.didi.sdk.keyreport.permission.Permisssion;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeParams;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;
import com.sdk.poibase.PoiLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain platform Activity that is also the listener for clicks, focus changes and image
 * compression. Every member is protected or public so that a subclass can replace single steps,
 * such as the layout id or how the address is filled in.
 */
public class MoreInfoActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, ImageHelper.ImageCompressCallback {
    protected final static String TAG = MoreInfoActivity.class.getSimpleName();
    /**
     * The value "1" marks the driver client. isDriver and the isDriverClient flag set in onCreate
     * both test for it, and the flag picks the driver layouts, drawables and dimensions.
     */
    protected final static String USER_TYPE_KEY = "report_more_message_user_type_key";
    protected final static String SHOW_INFO_KEY = "report_more_message_show_info_key";
    protected final static String KEY_NAME_REPORT_TYPE = "report_key_name_report_type";
    protected final static String KEY_NAME_EVENT_ID = "report_key_name_event_id";
    protected final static String KEY_NAME_FIX_INFO = "report_key_name_fix_info";
    protected final static String KEY_NAME_REAL_TIME_INFO = "report_key_name_real_time_info";
    protected final static String KEY_NAME_BUTTON_TYPE = "report_key_name_button_type";
    /**
     * Only the presence of this extra matters when routing a submit: if it is present,
     * reportWithMoreInfo calls eventUpdate even when the value is false. onCreate reads the value
     * itself to decide whether the address row is hidden.
     */
    protected final static String IS_UP_DOWN_KEY = "report_more_is_up_down";
    /**
     * onRequestPermissionsResult matches this code to decide whether to start recording once the
     * microphone permission is granted.
     */
    protected final static int ONE_KEY_REPORT_RECORD_AUDIO_REQUEST_CODE = 101;
    /**
     * Request code for the MapActivity started from the address row. onActivityResult uses it to
     * recognise the returned map parameter.
     */
    protected int GO_MAP_ACTIVITY_REQUST_CODE = 1000;
    protected ImageHelper imageHelper;
    protected AudioRecordManager audioRecordManager;
    protected View recordingAnimationView;
    protected Bitmap bitmap;
    protected EditText mMoreInfoEditText;
    protected EditText mAmendAddressEditText;
    /**
     * Bound to the main looper, so the tip runnable it posts runs on the UI thread.
     */
    protected Handler mHandler = new MHandler(Looper.getMainLooper());
    /**
     * Set in onCreate when the selected bottom-menu item has one particular title. While it is
     * true, setAddress leaves the amend-address field as it is and updates only the stored value.
     */
    protected boolean isPoiBaoCuo = false;
    /**
     * 是否是司机端
     */
    protected boolean isDriverClient = false;
    /**
     * Created only on the broadcast submit route. The response-finish receiver closes the activity
     * only while this dialog is loading.
     */
    KeyReportLoadingDialog loadingDialog;

    /**
     * Tag object on each grid wrapper view. id is the wrapper's path in the option tree, such as
     * "(0,1)-(2,0)", and finished is true once the grid no longer blocks submission.
     */
    protected static class GridViewTagBundle {
        public GridViewTagBundle(String id, boolean finished) {
            this.id = id;
            this.finished = finished;
        }

        String id;
        boolean finished;
    }

    /**
     * 埋点所需数据
     */
    protected static RealTimeInfo mRealTimeInfo;
    /**
     * Static like mRealTimeInfo and set by the same overload. sendOmega turns it into navi_status
     * 2 when true and 1 when false.
     */
    protected static boolean isFullNavi;
    /**
     * Created lazily on the first eventUpdate and then reused for later submits.
     */
    protected RpcServiceEventVote eventVoteService;
    /**
     * Read from the KEY_NAME_REAL_TIME_INFO extra, which only the second jumpToThis overload adds;
     * otherwise it stays null. It is passed to the detail-screen tracking events.
     */
    protected RealTimeParams realTimeParams;


    /**
     * Registered only while a recording is running, through registerDynamicReceiver. An incoming
     * call stops the recording and keeps the clip so far; other call states are ignored.
     */
    protected class RecordingPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING
                    && audioRecordManager != null && audioRecordManager.isRecording()) {
                setAudioRecordStop();
            }
        }
    }

    /**
     * Registered while recording. Of the actions in its filter, only ACTION_CLOSE_SYSTEM_DIALOGS
     * with one of four reasons stops the recording. The screen, user-present and alarm actions,
     * and a null reason, are received but leave the recording running.
     */
    protected class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                boolean isToRecodeStop = false;
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason == null) {

                    } else if (reason.equals("homekey")) {
                        isToRecodeStop = true;
                    } else if (reason.equals("recentapps")) {
                        isToRecodeStop = true;
                    } else if (reason.equals("lock")) {
                        isToRecodeStop = true;
                    } else if (reason.equals("assist")) {
                        isToRecodeStop = true;
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

                } else if ("com.android.deskclock.ALARM_ALERT".equals(action)) {
                }
                // Stopping goes through setAudioRecordStop, so the manager is told and the UI
                // switches to the recorded state before the home-key event is tracked.
                if (isToRecodeStop && audioRecordManager != null && audioRecordManager.isRecording()) {
                    setAudioRecordStop();
                    CommonUtil.trackEvent("map_report_presshomewhenrecording_ck", getUserType(MoreInfoActivity.this.getIntent()));
                }
            }

        }
    }

    /**
     * Lives from onResume to onStop. A headset-plug broadcast with state 0 stops a running
     * recording. Every other state, and the -1 default when the extra is absent, is ignored.
     */
    protected class WholeLifeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0: {
                            if (audioRecordManager != null && audioRecordManager.isRecording()) {
                                setAudioRecordStop();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A Handler on the given looper with no overrides; it exists only to bind the posts to the
     * main looper.
     */
    protected class MHandler extends Handler {

        MHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Starts the screen without asking for a result, so a submit from here goes down the broadcast
     * route unless a subclass changes reportWithMoreInfo.
     */
    public static void jumpToThis(Activity activity, ReportItem copyItem, MoreInfo showInfo, String userType) {
        activity.startActivity(getJumpTiThisIntent(activity, copyItem, showInfo, userType));
    }

    public static void jumpToThis(Activity activity, ReportItem copyItem, MoreInfo showInfo, String userType, RealTimeParams realTimeParams) {
        activity.startActivity(getJumpTiThisIntent(activity, copyItem, showInfo, userType, realTimeParams));
    }

    /**
     * The request code is also stored as a String extra. That extra's presence later routes
     * submission to updateReportedInfo, which sends the reported id back in the RESULT_OK intent.
     */
    public static void jumpToThisForResult(Activity activity, ReportItem copyItem, MoreInfo showInfo, String userType,
                                           String reportedId, String imei, int requestCode) {
        activity.startActivityForResult(getJumpTiThisIntent(activity, copyItem, showInfo, userType)
                        .putExtra(TO_THIS_REQUEST_CODE_KEY, String.valueOf(requestCode))
                        .putExtra("report_more_message_reported_id_key", reportedId)
                        .putExtra(IMEI_KEY, imei)
                , requestCode);
    }

    /**
     * Writes the two statics before starting the activity so the new screen finds them set. The
     * real-time info is kept in a static field, not in the intent. Adding IS_UP_DOWN_KEY sends the
     * submit to eventUpdate, and that route reads the event id, report type, button type and fix
     * info extras added here.
     */
    public static void jumpToThisForResult(Activity activity, ReportItem copyItem, MoreInfo showInfo, String userType,
                                           String reportedId, String imei, int requestCode,boolean isUpDown,
                                           String reportType,String buttontype,String reportEventId,FixInfo fixInfo,RealTimeInfo realTimeInfo,boolean isFullNavigation) {
        mRealTimeInfo=realTimeInfo;
        isFullNavi=isFullNavigation;
        activity.startActivityForResult(getJumpTiThisIntent(activity, copyItem, showInfo, userType)
                        .putExtra(TO_THIS_REQUEST_CODE_KEY, String.valueOf(requestCode))
                        .putExtra("report_more_message_reported_id_key", reportedId)
                        .putExtra(IS_UP_DOWN_KEY, isUpDown)
                        //事件上拉所需要的数据
                        .putExtra(KEY_NAME_REPORT_TYPE, reportType)
                        .putExtra(KEY_NAME_BUTTON_TYPE, buttontype)
                        .putExtra(KEY_NAME_EVENT_ID, reportEventId)
                        .putExtra(KEY_NAME_FIX_INFO, fixInfo)
                        .putExtra(IMEI_KEY, imei)
                , requestCode);
    }

    /**
     * The item and show info go in as Gson JSON strings and are parsed again by getReportItem and
     * getShowInfo. If copyItem is null the intent carries no extras, so getReportItem returns null
     * and onCreate finishes straight away.
     */
    protected static Intent getJumpTiThisIntent(Activity activity, ReportItem copyItem, MoreInfo showInfo, String userType) {
        Intent intent = new Intent(activity, MoreInfoActivity.class);
        if (copyItem != null) {
            intent.putExtra("report_more_message_item_key", (new Gson()).toJson(copyItem));
            intent.putExtra(SHOW_INFO_KEY, (new Gson()).toJson(showInfo));
            intent.putExtra(USER_TYPE_KEY, userType);
            intent.putExtra("report_more_map_parameter_key", copyItem.mapParameter);
        }
        return intent;
    }

    /**
     * The same extras as the four-argument version, plus the serializable real-time params that
     * onCreate reads back.
     */
    protected static Intent getJumpTiThisIntent(Activity activity, ReportItem copyItem, MoreInfo showInfo, String userType, RealTimeParams realTimeParams) {
        Intent intent = new Intent(activity, MoreInfoActivity.class);
        if (copyItem != null) {
            intent.putExtra("report_more_message_item_key", (new Gson()).toJson(copyItem));
            intent.putExtra(SHOW_INFO_KEY, (new Gson()).toJson(showInfo));
            intent.putExtra(USER_TYPE_KEY, userType);
            intent.putExtra("report_more_map_parameter_key", copyItem.mapParameter);
            intent.putExtra(KEY_NAME_REAL_TIME_INFO, realTimeParams);
        }
        return intent;
    }


    /**
     * 位置点击提示只显示一次
     */
    protected boolean isShowLocationClickTip() {
        // A counter in a private preferences file drives the tip. Only a stored count of 0 shows
        // it, and the count is bumped to 1 at the same moment, so the tip appears once per
        // install. For example, the first call sees 0, returns true and stores 1; every later call
        // sees 1 and returns false.
        SharedPreferences sharedPreferences = getSharedPreferences("report_location_tip_num_sp", Activity.MODE_PRIVATE);
        int tipsNum = sharedPreferences.getInt("tips_num", 0);
        boolean isShow = tipsNum < 1;
        if (isShow) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("tips_num", tipsNum + 1);
            editor.apply();
            // The posted runnable only clears its own reference after 10000 ms. onDestroy removes
            // it if it is still pending.
            if (hideTipsRunnable == null) {
                hideTipsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideTipsRunnable = null;
                    }
                };
            }
            if (mHandler != null) {
                mHandler.postDelayed(hideTipsRunnable, 10000);
            }
        }
        return isShow;
    }

    protected Runnable hideTipsRunnable;

    /**
     * Hook for subclasses that inflate a different layout. The ids looked up throughout this class
     * must exist in whatever layout is returned.
     */
    protected int getLayOutId() {
        return R.layout.report_more_info_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getUserType returns "" rather than null when the extra is missing, so this comparison
        // then simply leaves the flag false.
        if (getUserType(getIntent()).equalsIgnoreCase("1")) {
            isDriverClient = true;
        }

        TransparentStatusBarManager.OnStatusBarTransparentListener listener = TransparentStatusBarManager.getInstance().getOnStatusBarTransparentListener();
        if (listener != null) {
            listener.OnStartusBarTransparent(MoreInfoActivity.this);
        }
        setContentView(getLayOutId());
        mCopiedReportItem = getReportItem(getIntent());
        // Without a parsed item nothing else can be built, so the activity closes before any views
        // are wired.
        if (mCopiedReportItem == null) {
            finish();
            return;
        }
        mAmendAddressEditText = findViewById(R.id.address_name_edit);

        mAmendAddressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    mCopiedReportItem.mapParameter.addressAmend = s.toString().trim();
                }
                refreshSubmitButtonState();
            }
        });

        mMoreInfoEditText = (EditText) findViewById(R.id.report_more_edit_text);
        Button button = (Button) findViewById(R.id.report_more_submit_btn);
        View back = findViewById(R.id.action_bar_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        mMoreInfoEditText.addTextChangedListener(new TextWatcher() {
            // Read once, when the watcher is created, from an integer resource.
            final int maxInputTextLength = getResources().getInteger(R.integer.more_info_input_max_length);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    TextView tv = (TextView) findViewById(R.id.input_word_left_count);
                    if (tv != null) {
                        // The counter shows how many characters remain. For example, with a
                        // maximum of 100 and 37 characters typed it reads 63.
                        tv.setText(String.valueOf(maxInputTextLength - s.length()));
                    }
                    refreshSubmitButtonState();
                }
            }
        });
        // Fills the button text, hint, description line and title from the show info. The
        // description line must be set here because refreshSubmitButtonState reads its suffix.
        setApolloData(button);

        ArrayList ltListItemShowInfo=mCopiedReportItem.showInfo.parallel_list;

        //判断该问题是否需要添加必填二级选项的标志
        boolean hasInnerPopupSelection=mCopiedReportItem.extraInfo.needInnerPopup;
        // When the item needs an inner popup, the grids are built from the nested groups of the
        // item the user picked in the bottom menu, and the screen title becomes that item's title.
        // Only the first parallel group's report list is indexed, using
        // bottomPopMenuSelectedIndex.
        if(hasInnerPopupSelection){
            //取底部弹出菜单中被选中的选项
            ItemShowInfo.EventItemInfo eventItemInfo = ((ItemShowInfo.ParallelItemInfo) ltListItemShowInfo.get(0)).report_list
                    .get(mCopiedReportItem.extraInfo.bottomPopMenuSelectedIndex);
            TextView txtTitle = findViewById(R.id.txt_title);
            txtTitle.setText(eventItemInfo.sub_report_title);
            if("新增地点".equals(eventItemInfo.sub_report_title)){
                isPoiBaoCuo = true;
            }
            //设置下拉框选项以对应的次级选项
            ltListItemShowInfo=eventItemInfo.parallel_list;
        }

        // The root call passes no parent view and index 0. The top-level grids therefore get the
        // ids "(0,0)", "(0,1)" and so on, and nothing is removed first.
        updateGridView(null, 0, mCopiedReportItem.showInfo.report_type, ltListItemShowInfo);
        mMoreInfoEditText.setOnFocusChangeListener(this);

        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST);
            registerReceiver(mKillSelfReceiver, filter);
        }

        //注册接收上报结果的广播
        registerReportResponseFinishReceiver();

        // Present only when the intent came from the jumpToThis overload that passes real-time
        // params.
        if (getIntent() != null && getIntent().hasExtra(KEY_NAME_REAL_TIME_INFO)) {
            realTimeParams=(RealTimeParams) getIntent().getSerializableExtra(KEY_NAME_REAL_TIME_INFO);
        }
        CommonUtil.trackEventWithRealTimeParams("map_report_details_sw",getUserType(getIntent()),null,null,realTimeParams,null);

        // The toggle runs for each touch event delivered to the button. Returning false leaves the
        // event to the view's own handling.
        findViewById(R.id.audio_toggle_button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                onRecordAudioStateChanged(view);
                return false;
            }
        });
        addLayoutListener();
        // Both restore methods remove their key from the bundle after reading it.
        // onRestoreInstanceState calls them again, and with the same bundle that second pass finds
        // nothing to restore.
        restoreTakenPictureUriInstance(savedInstanceState);
        restoreRecordAudioInstance(savedInstanceState);
        refreshSubmitButtonState();
        boolean isDown;
        if(getIntent() != null && getIntent().hasExtra(IS_UP_DOWN_KEY)){
            isDown= getIntent().getBooleanExtra(IS_UP_DOWN_KEY,false);
        }
        else{
            isDown = false;
        }
        // When the intent asks for it, the address row is hidden. Otherwise the address is filled
        // in and tapping the row opens the map screen.
        if(isDown){//是上拉（事件下拉列表上拉的时候）
            findViewById(R.id.address_text_wrapper).setVisibility(View.GONE);
        }else{
            addictionSetting();
            findViewById(R.id.address_text_wrapper).setOnClickListener(this);
        }
        // Runs after the address has been filled in, which may already have put text in the amend
        // field through setAddress.
        setAddressAmendViewVisibility(mCopiedReportItem);

    }

    /**
     * The amend field and its title are shown only when a bottom-menu item was selected, meaning
     * the index is not -1. Once visible, a blank field keeps the submit button disabled.
     */
    protected void setAddressAmendViewVisibility(ReportItem item){
        boolean show = item.extraInfo.bottomPopMenuSelectedIndex != -1;
        findViewById(R.id.address_name_title).setVisibility(show ? View.VISIBLE : View.GONE);
        mAmendAddressEditText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * For drivers a known address is shown as it is. Otherwise a loading text is shown and
     * reverseTop is started. For other users an address chosen from suggestions is shown with its
     * amended name; any other case also shows the loading text and starts reverseTop. The geocode
     * callback replaces the loading text later. The return value is setAddress's result.
     */
    protected boolean addictionSetting() {
        String address = mCopiedReportItem.mapParameter.address;
        if (isDriver()) {
            if (!TextUtils.isEmpty(address)) {
                setAddress(address, address);
            } else {
                address = getString(R.string.report_more_address_loading);
                reverseTop();
            }
            return setAddress(address, address);
        } else {
            if (mCopiedReportItem.mapParameter.isFromSug) {
                setAddress(mCopiedReportItem.mapParameter.address, mCopiedReportItem.mapParameter.addressAmend);
                return true;
            } else {
                address = getString(R.string.report_more_address_loading);
                reverseTop();
                return setAddress(address, address);
            }
        }
    }

    protected void reverseTop() {
        // Before geocoding, the item's latitude and longitude are overwritten with CommonUtil's
        // default position, so the report uses that point rather than the one it arrived with.
        if (mCopiedReportItem != null && mCopiedReportItem.mapParameter != null) {
            LatLng latLng = CommonUtil.getDefaultPosition(MoreInfoActivity.this);
            mCopiedReportItem.mapParameter.latitude = String.valueOf(latLng.latitude);
            mCopiedReportItem.mapParameter.longitude = String.valueOf(latLng.longitude);
            CommonUtil.reverseTop(MoreInfoActivity.this, latLng, mCopiedReportItem.mapParameter.bussinessId, new CommonUtil.ReverseCallback() {
                @Override
                public void onReverseSuccess(String address, String addressAmend, String poiid) {
                    mCopiedReportItem.mapParameter.address = address;
                    mCopiedReportItem.mapParameter.poiid = poiid;
                    setAddress(address, addressAmend);
                    findViewById(R.id.location_click_tips_container).setVisibility(isShowLocationClickTip() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onReverseFail(int errorNo, Exception ex) {
                    String address = getString(R.string.report_more_default_address);
                    mCopiedReportItem.mapParameter.address = address;
                    mCopiedReportItem.mapParameter.poiid = "";
                    setAddress(address, address);
                }
            });
        }
    }

    /**
     * Returns false only when the address text view is missing from the layout.
     */
    protected boolean setAddress(String address, String addressAmend) {
        TextView tv = (TextView) findViewById(R.id.address_text);
        if (tv == null) {
            return false;
        } else {
            if (!isPoiBaoCuo) {
                mAmendAddressEditText.setText(addressAmend);
            }
            // This assignment runs after setText, whose watcher already stored a trimmed copy. The
            // untrimmed argument is therefore what stays on the item, including when isPoiBaoCuo
            // skips the field update.
            mCopiedReportItem.mapParameter.addressAmend = addressAmend;
            tv.setText(address);
        }
        return true;
    }

    /**
     * True when the grid container is absent or every child's tag says finished. A child without a
     * tag counts as finished.
     */
    protected boolean gridViewFinish() {
        LinearLayout gridViews = (LinearLayout) findViewById(R.id.subtype_wrapper);

        if (gridViews == null) {
            return true;
        } else {
            for (int i = gridViews.getChildCount() - 1; i >= 0; --i) {
                if (!getGridViewIsFinishedTag(gridViews.getChildAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 刷新提交按钮是否可用
     */
    protected void refreshSubmitButtonState() {
        if (mMoreInfoEditText == null) {
            return;
        }
        boolean gridViewFinish = gridViewFinish();
        boolean editTextFinish = true;
        // The rule comes from the displayed description text, so setTextDetailTitle must keep this
        // line up to date whenever the requirement changes.
        String text = ((TextView) findViewById(R.id.report_more_description)).getText().toString();
        if (!TextUtils.isEmpty(text)) {
            editTextFinish = !text.endsWith("（必填）") ||
                    mMoreInfoEditText.getText().toString().trim().length() > 0;
        }
        boolean addressAmendFinish = true;
        if (mAmendAddressEditText != null
                && mAmendAddressEditText.getVisibility() == View.VISIBLE
                && mAmendAddressEditText.getText().toString().trim().length() == 0) {
            addressAmendFinish = false;
        }
        boolean canSubmit = gridViewFinish && editTextFinish && addressAmendFinish;
        Button submit = (Button) findViewById(R.id.report_more_submit_btn);
        submit.setEnabled(canSubmit);
    }

    /**
     * Replaces the whole tag object. The id passed in must stay the same for the same grid, or
     * removeChildren will no longer find its descendants.
     */
    protected void setGridViewTag(View gridViewRoot, String id, boolean needTag) {
        gridViewRoot.setTag(new GridViewTagBundle(id, needTag));
    }

    protected void updateGridViewTag(View gridViewRoot, boolean needTag) {
        // Only the finished flag changes, and only when it differs; the id is carried over from
        // the current tag.
        if (getGridViewIsFinishedTag(gridViewRoot) == needTag) {

        } else {
            setGridViewTag(gridViewRoot, getGridViewIdTag(gridViewRoot), needTag);
        }
    }

    /**
     * Joins a parent grid's id and its child's part when building the hierarchical tag.
     */
    protected final String SUB_TYPE_TAG_SPLIT = "-";

    /**
     * Returns "" for a null view or a view without a tag. Any tag that is present is cast to
     * GridViewTagBundle, so other views in the grid container must have no tag.
     */
    protected String getGridViewIdTag(View gridViewRoot) {
        if (gridViewRoot == null) {
            return "";
        }
        Object tag = gridViewRoot.getTag();
        if (tag == null) {
            return "";
        }

        // A ClassCastException would be thrown here if another kind of tag object was set on a
        // grid container child.
        return ((GridViewTagBundle) tag).id;
    }

    protected boolean getGridViewIsFinishedTag(View gridViewRoot) {
        if (gridViewRoot == null) {
            return true;
        }
        Object tag = gridViewRoot.getTag();
        if (tag == null) {
            return true;
        }

        return ((GridViewTagBundle) tag).finished;
    }

    /**
     * Removes every grid below gridViewRoot in the tree. A descendant's id begins with its
     * parent's id and is longer. For example, with "(0,1)" as the parent, "(0,1)-(2,0)" is removed
     * and "(0,1)" and "(0,2)" stay. The loop runs backwards so removals don't shift unvisited
     * indexes, and it stops before index 0. It always returns false.
     */
    protected boolean removeChildren(LinearLayout wrapper, View gridViewRoot) {
        if (gridViewRoot == null) {
            return false;
        }
        String thisTag = getGridViewIdTag(gridViewRoot);
        for (int i = wrapper.getChildCount() - 1; i > 0; --i) {
            Object tag = getGridViewIdTag(wrapper.getChildAt(i));

            // Untagged children are never removed here.
            if (TextUtils.isEmpty((String) tag)) {

            } else if (((String) tag).startsWith(thisTag) && !((String) tag).equals(thisTag)
                    ) {
                wrapper.removeViewAt(i);
            }
        }
        return false;
    }

    protected boolean updateGridView(View gridViewRoot, int gridViewIndex, ItemShowInfo.EventItemInfo eventItemInfo) {
        ArrayList<ItemShowInfo.ParallelItemInfo> parallelLists = eventItemInfo.parallel_list;
        return updateGridView(gridViewRoot, gridViewIndex, eventItemInfo.sub_report_type, parallelLists);
    }

    //移除gridViewRoot的下级框后,为每个并列项添加一个gridview
    protected boolean updateGridView(View gridViewRoot, int gridViewIndex, String parallelType, ArrayList<ItemShowInfo.ParallelItemInfo> parallelLists) {
        LinearLayout wrapper = (LinearLayout) findViewById(R.id.subtype_wrapper);
        removeChildren(wrapper, gridViewRoot);
        if (parallelLists == null || parallelLists.isEmpty()) {
            return false;
        }

        // Null groups and groups with empty report lists are skipped, but i still counts them. The
        // resulting ids can therefore jump, for example "(0,0)" followed by "(0,2)".
        for (int i = 0; i < parallelLists.size(); i++) {
            ItemShowInfo.ParallelItemInfo parallelList = parallelLists.get(i);
            if (parallelList == null || parallelList.report_list.isEmpty()) {
                continue;
            }
            View newGridViewRoot = addOneGridView(wrapper, gridViewRoot, i, gridViewIndex, parallelList);
            showOneGridView(newGridViewRoot, parallelType, parallelList);
        }
        return true;
    }


    /**
     * 添加一个带标题的gridview容器,标签由父框标签和位置拼接而成
     */
    protected View addOneGridView(LinearLayout wrapper, View gridViewRoot, int selfIndex, int gridViewIndex,
                                  ItemShowInfo.ParallelItemInfo parallelList) {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View newGridViewRoot = inflater.inflate(
                isDriverClient ? R.layout.driver_report_more_sub_type_gridview_wrapper :
                        R.layout.report_more_sub_type_gridview_wrapper, null);

        String oldTag = gridViewRoot == null ? "" : getGridViewIdTag(gridViewRoot);
        String newTag = "(" + gridViewIndex + "," + selfIndex + ")";

        if (!TextUtils.isEmpty(oldTag)) {
            newTag = oldTag + SUB_TYPE_TAG_SPLIT + newTag;
        }
        boolean finished = !isRequired(parallelList);
        setGridViewTag(newGridViewRoot, newTag, finished);

        wrapper.addView(newGridViewRoot);
        String contentStr = parallelList.title;
        contentStr += isRequired(parallelList) ? "（必填）" : "（选填）";
        ((TextView) newGridViewRoot.findViewById(R.id.sub_type_title)).setText(contentStr);
        return newGridViewRoot;
    }


    /**
     * 下面这个方法会显示真正意义上的gridview基础布局,以及内部字填充
     */
    protected boolean showOneGridView(View gridViewRoot, String report_type, ItemShowInfo.ParallelItemInfo eventItemInfos) {
        final ArrayList eventList = eventItemInfos.report_list;
        final View oneGridView = gridViewRoot;
        final ItemShowInfo.ParallelItemInfo parallelItemInfo = eventItemInfos;

        final BaseAdapter baseAdapter = new BaseAdapter() {
            // The item height comes from a dimension resource chosen by client type. It is read
            // once, when the adapter is created.
            int itemHeight = (int) getResources().getDimension(isDriverClient ? R.dimen.driver_report_more_gridview_item_height : R.dimen.report_more_gridview_item_height);

            @Override
            public int getCount() {
                return eventList.size();
            }

            @Override
            public Object getItem(int position) {
                return eventList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Recycled views keep the layout params set here, so only new views need them.
                if (convertView == null) {
                    convertView = inflater.inflate(isDriverClient ? R.layout.driver_report_more_subtype_gridview : R.layout.report_more_subtype_gridview, null);
                    convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, itemHeight));
                }
                ItemShowInfo.EventItemInfo eventItemInfo = (ItemShowInfo.EventItemInfo) eventList.get(position);
                TextView childTv = convertView.findViewById(R.id.gridview_item_text);
                String content = eventItemInfo.sub_report_title;
                if (!TextUtils.isEmpty(content)) {
                } else {
                }
                childTv.setText(content);
                // The selected and normal looks differ in both background and text color, and they
                // are reapplied on every bind. A recycled view therefore never keeps the wrong
                // look.
                if (eventItemInfo.is_selected) {
                    convertView.setBackgroundResource(isDriverClient ? R.drawable.driver_report_more_gridview_bg_selected : R.drawable.report_more_gridview_bg_selected);
                    childTv.setTextColor(Color.parseColor("#f07630"));
                } else {
                    convertView.setBackgroundResource(isDriverClient ? R.drawable.driver_report_more_gridview_bg_normal : R.drawable.report_more_gridview_bg_normal);
                    childTv.setTextColor(Color.parseColor("#666666"));
                }
                return convertView;
            }
        };
        GridView gridView = oneGridView.findViewById(R.id.gridview);
        // Exactly three options get three columns. Any other count keeps the column count set by
        // the inflated layout.
        if (eventList.size() == 3) {
            gridView.setNumColumns(3);
        }
        gridView.setAdapter(baseAdapter);
        // Holds the clicked grid's view, option list and group in its closure. Each grid therefore
        // updates only its own tag and its own part of the tree.
        class ItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemShowInfo.EventItemInfo eventItemInfo = (ItemShowInfo.EventItemInfo) parent.getItemAtPosition(position);
                // In multi-select mode a click only flips that option, and nested selections are
                // left as they are.
                if (Constant.SUPPORT_MULTI_SELECT) {
                    eventItemInfo.is_selected = !eventItemInfo.is_selected;
                } else {
                    boolean pre = eventItemInfo.is_selected;
                    // In single-select mode every option in this grid is cleared first, together
                    // with every selection below it. Without this, an item selected earlier would
                    // keep stale nested choices.
                    for (ItemShowInfo.EventItemInfo info : (ArrayList<ItemShowInfo.EventItemInfo>) eventList) {
                        resetAsNotSelectedRecurse(info.parallel_list);
                        info.is_selected = false;
                    }
                    // When this flag is set, or when the group is required, the clicked option
                    // always ends up selected. For an optional group, clicking the option that was
                    // already selected clears it, because pre held its earlier state.
                    if (Constant.is_a_stupid_pm) {
                        eventItemInfo.is_selected = true;
                    } else {
                        if (isRequired(parallelItemInfo)) {
                            eventItemInfo.is_selected = true;
                        } else {
                            eventItemInfo.is_selected = !pre;
                        }
                    }
                }
                // The finished tag must change before the rebuild. The rebuild adds the new
                // children with their own tags, and gridViewFinish reads all of them.
                boolean isSuccess = isThisGridViewFinish();
                updateGridViewTag(oneGridView, isSuccess);
                // The child grids are rebuilt from the clicked option's nested groups, using the
                // clicked position as the middle part of their ids.
                updateGridView(oneGridView, position, eventItemInfo);
                baseAdapter.notifyDataSetChanged();
                MoreInfo showAmendInfo = getShowInfo(getIntent());
                if (!TextUtils.isEmpty(report_type)) {
                    if (report_type.equals(eventItemInfo.sub_report_type)) {

                    } else {

                    }
                }
                // Resets the description line from the show info parsed out of the intent again,
                // with its suffix based on mustWrite, before the button check reads it.
                setTextDetailTitle(showAmendInfo.detail, false);
                refreshSubmitButtonState();
            }

            /**
             * A required group is finished once any of its options is selected. An optional group
             * is always finished.
             */
            protected boolean isThisGridViewFinish() {
                if (isRequired(parallelItemInfo)) {
                    for (ItemShowInfo.EventItemInfo info : (ArrayList<ItemShowInfo.EventItemInfo>) eventList) {
                        if (info.is_selected) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Walks the tree depth-first and clears each nested option's flag. Null lists, null
             * groups, empty report lists and null options are skipped.
             */
            protected void resetAsNotSelectedRecurse(ArrayList<ItemShowInfo.ParallelItemInfo> gridViews) {
                if (gridViews == null || gridViews.isEmpty()) {
                    return;
                }
                for (ItemShowInfo.ParallelItemInfo gridView : gridViews) {
                    if (gridView != null && gridView.report_list != null && !gridView.report_list.isEmpty()) {
                        for (ItemShowInfo.EventItemInfo eventItemInfo : gridView.report_list) {
                            if (eventItemInfo == null) {
                                continue;
                            }
                            eventItemInfo.is_selected = false;
                            resetAsNotSelectedRecurse(eventItemInfo.parallel_list);
                        }
                    }
                }
            }
        }
        gridView.setOnItemClickListener(new ItemClickListener());
        return true;
    }

    /**
     * Read only by updateReportedInfo, as the identifier for the update request.
     */
    protected final static String IMEI_KEY = "report_more_message_imei_key";
    /**
     * Its presence, when IS_UP_DOWN_KEY is absent, routes submission to updateReportedInfo.
     */
    protected final static String TO_THIS_REQUEST_CODE_KEY = "to_this_request_code";
    /**
     * Parsed from the intent JSON, so it is this screen's own object. Changes here reach the
     * caller only through the submit broadcast or the RPC parameters.
     */
    protected ReportItem mCopiedReportItem;

    /**
     * 从intent中解析出上报项
     */
    protected ReportItem getReportItem(Intent intent) {
        if (intent == null || !intent.hasExtra("report_more_message_item_key")) {
            LogUtils.e("ReportSam", "Get copy report item null.");
            return null;
        } else {
            String jStr = getIntent().getStringExtra("report_more_message_item_key");
            ReportItem copyItem = (new Gson()).fromJson(jStr, ReportItem.class);
            return copyItem;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null && hideTipsRunnable != null) {
            mHandler.removeCallbacks(hideTipsRunnable);
        }
        removeLayoutListener();
        CommonUtil.recycleBitmap(bitmap);
        cancelKillSelfReceiver();
        unRegisterReportResponseReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWholeLifeReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterWholeLifeReceiver(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_bar_back) {
            backImplement();
            hideInputMethod();
        } else if (view.getId() == R.id.address_text_wrapper) {
            hideInputMethod();
            // The first-run location tip is hidden when a driver taps the row while it is showing.
            if (isDriver() && findViewById(R.id.location_click_tips_container).getVisibility() == View.VISIBLE) {
                findViewById(R.id.location_click_tips_container).setVisibility(View.GONE);
            }
            Intent intent = new Intent(MoreInfoActivity.this, MapActivity.class);
            intent.putExtra("report_more_map_parameter_key", mCopiedReportItem.mapParameter);
            startActivityForResult(intent, GO_MAP_ACTIVITY_REQUST_CODE);
            CommonUtil.trackEvent("map_report_changeissuelocation_ck", getUserType(getIntent()));
        }
    }

    /**
     * Replaces the field with a new receiver each time it is called; unregisterWholeLifeReceiver
     * removes the one the field holds.
     */
    protected void registerWholeLifeReceiver(Context context) {
        mWholeLifeReceiver = new WholeLifeReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(mWholeLifeReceiver, filter);
    }

    protected DynamicReceiver mDynamicReceiver = null;

    /**
     * Called when recording starts. It listens for system-dialog and screen broadcasts and,
     * through PhoneStateUtil, for call-state changes. A failure to attach the phone listener is
     * swallowed, so recording goes on without it.
     */
    protected void registerDynamicReceiver(Context context) {
        mDynamicReceiver = new DynamicReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.android.deskclock.ALARM_ALERT");

        context.registerReceiver(mDynamicReceiver, filter);
        mTelephonyListener = new RecordingPhoneStateListener();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            try {
                PhoneStateUtil.listen(telephonyManager, mTelephonyListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception ex) {
            }
        }
    }

    protected WholeLifeReceiver mWholeLifeReceiver = null;

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    protected void unregisterWholeLifeReceiver(Context context) {
        if (mWholeLifeReceiver != null) {
            context.unregisterReceiver(mWholeLifeReceiver);
            mWholeLifeReceiver = null;
        }
    }

    /**
     * An IllegalArgumentException from a receiver that is not registered is ignored. The phone
     * listener field is cleared only when detaching it succeeds; if it fails, the field keeps its
     * value.
     */
    protected void unregisterDynamicReceiver(Context context) {
        if (mDynamicReceiver != null) {


            try {
                context.unregisterReceiver(mDynamicReceiver);
            } catch (IllegalArgumentException ex) {
                ;
            }
            mDynamicReceiver = null;
        }

        if (mTelephonyListener != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    PhoneStateUtil.listen(tm, mTelephonyListener, PhoneStateListener.LISTEN_NONE);
                    mTelephonyListener = null;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Unregisters itself on any broadcast it receives, then finishes only for the kill-self
     * action, the one action its filter names.
     */
    protected BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            cancelKillSelfReceiver();
            if (action.equals(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST)) {
                finish();
            }
        }
    };

    /**
     * Setting the field to null makes later calls do nothing. Both this receiver and onDestroy
     * call it, and a receiver that is not registered is tolerated.
     */
    protected void cancelKillSelfReceiver() {
        if (mKillSelfReceiver != null) {


            try {
                unregisterReceiver(mKillSelfReceiver);
            } catch (IllegalArgumentException ex) {
                ;
            }
            mKillSelfReceiver = null;
        }
    }

    /**
     * Returns "" when the intent or the extra is missing, so callers can compare without a null
     * check.
     */
    protected String getUserType(Intent intent) {
        if (intent == null || !intent.hasExtra(USER_TYPE_KEY)) {
            return "";
        } else {
            return intent.getStringExtra(USER_TYPE_KEY);
        }
    }

    /**
     * Only the exact string "1" counts as driver; the comparison is case-sensitive here, unlike
     * the check in onCreate.
     */
    protected boolean isDriver() {
        String userType = getUserType(getIntent());
        return "1".equals(userType);
    }

    /**
     * Parses the JSON again on every call, so each caller gets a new MoreInfo object. Returns null
     * when the extra is absent.
     */
    protected MoreInfo getShowInfo(Intent intent) {
        if (intent == null || !intent.hasExtra(SHOW_INFO_KEY)) {
            return null;
        } else {
            String jInfo = getIntent().getStringExtra(SHOW_INFO_KEY);
            MoreInfo moreInfo = (new Gson()).fromJson(jInfo, MoreInfo.class);
            return moreInfo;
        }
    }

    /**
     * Reads the item's mustWriteMessage flag. setTextDetailTitle uses it to choose the required
     * suffix.
     */
    protected boolean mustWrite() {
        return mCopiedReportItem != null && mCopiedReportItem.extraInfo.mustWriteMessage;
    }


    /**
     * 根据软键盘是否弹出调整输入框高度
     */
    protected ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mAmendAddressEditText.hasFocus()) {
                return;
            }
            View rootView = findViewById(R.id.more_root);
            //r will be populated with the coordinates of your view that area still visible.
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int inputMethodHeight = (int) getResources().getDimension(isDriverClient ? R.dimen.driver_report_input_method_min_height : R.dimen.report_input_method_min_height);
            int heightDiff = rootView.getRootView().getHeight() - rect.bottom;
            boolean isHeightLongEnough = heightDiff >= inputMethodHeight;
            boolean isShowInputMethod = isHeightLongEnough && !inRecordMode() && !isViewImageMode();
            boolean isEmpty = mMoreInfoEditText != null && mMoreInfoEditText.getText().length() <= 0;
            // With the keyboard closed and the field empty, focus moves to the audio button, away
            // from the text field.
            if (!isShowInputMethod && isEmpty) {
                findViewById(R.id.audio_toggle_button).requestFocus();
            }
            if (isShowInputMethod) {
                resetMainInputTextHeight(mMoreInfoEditText, true);
            } else {
                // A closed keyboard shrinks the field only when it is empty and still focused.
                // Typed text keeps the expanded size.
                if (isEmpty && mMoreInfoEditText.hasFocus()) {

                    resetMainInputTextHeight(mMoreInfoEditText, false);
                }
            }
        }
    };

    /**
     * Hooked to the content view's tree observer so that every layout pass, including keyboard
     * show and hide, reaches mLayoutChangeListener.
     */
    protected void addLayoutListener() {
        View activityRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver vto = activityRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    protected void removeLayoutListener() {
        View activityRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
        // stays attached.
        if (Build.VERSION.SDK_INT > 15) {
            activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        }
    }

    /**
     * Bundle keys used by onSaveInstanceState and the two restore methods for the photo URI and
     * the recorded clip path.
     */
    protected final String LAST_TOKEN_IMAGE_URI_KEY = "last_token_image_uri_key";
    protected final String LAST_RECORD_AUDIO_KEY = "last_record_audio_uri_key";

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Does nothing when the show-info extra is missing, leaving the layout's default texts.
     */
    protected void setApolloData(Button button) {
        MoreInfo showInfo = getShowInfo(getIntent());
        if (showInfo != null) {
            MoreInfo.Detail showInfoDetail = showInfo.detail;
            button.setText(showInfoDetail.button_desc);
            mMoreInfoEditText.setHint(mCopiedReportItem.showInfo.hint_text);
            setTextDetailTitle(showInfoDetail, false);
            TextView tv = findViewById(R.id.txt_title);
            tv.setText(showInfoDetail.title);
        }
    }

    /**
     * When ignoreMustWrite is true, or the item requires a message, the description gets the
     * required suffix; otherwise it gets the optional one. refreshSubmitButtonState reads that
     * suffix back.
     */
    protected void setTextDetailTitle(MoreInfo.Detail showInfoDetail, boolean ignoreMustWrite) {
        boolean mustWrite = mustWrite();
        String title = "";
        if (ignoreMustWrite || mustWrite) {
            title = showInfoDetail.description + "（必填）";
        } else {
            title = showInfoDetail.description + "（选填）";
        }
        ((TextView) findViewById(R.id.report_more_description)).setText(title);
    }

    protected void reportWithMoreInfo(String deviceImei) {
        // A running recording is stopped first so the clip file is finished before its path is
        // read.
        if (audioRecordManager != null && audioRecordManager.isRecording()) {
            setAudioRecordStop();
            CommonUtil.trackEvent("map_report_reportwhenrecording_ck", getUserType(getIntent()));
        }
        String audioPath = null;

        Intent intent = new Intent(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        // A recorded clip takes the place of the text: the broadcast carries either the audio path
        // or the text, never both. onReport passes the typed text as this argument.
        if (audioRecordManager != null && audioRecordManager.haveRecorded()) {
            audioPath = audioRecordManager.getFile().getAbsolutePath();
            intent.putExtra("more_info_audio_key", audioPath);
        } else {
            intent.putExtra("more_info_content_key", deviceImei);
        }
        String imagePath = null;

        if (imageHelper != null) {
            imagePath = imageHelper.getCompressImagePath();
            intent.putExtra("more_info_gallery_key", imagePath);
        }
        // The show info, with its selection flags, is attached only when it has at least one
        // parallel group.
        if (mCopiedReportItem.showInfo != null && !mCopiedReportItem.showInfo.parallel_list.isEmpty()) {
            intent.putExtra("more_info_show_info_key", mCopiedReportItem.showInfo);
        }
        intent.putExtra("more_info_map_info_key", mCopiedReportItem.mapParameter);
        Intent activityIntent = getIntent();
        // The route is chosen by which extras the launch intent has, with the up-down extra
        // checked first. Only the last route sends the broadcast built above; the RPC routes build
        // their own requests from the same inputs.
        if (activityIntent != null && activityIntent.hasExtra(IS_UP_DOWN_KEY)) {
            eventUpdate(deviceImei, audioPath, imagePath);
        }
        else if (activityIntent != null && activityIntent.hasExtra(TO_THIS_REQUEST_CODE_KEY)) {
            updateReportedInfo(deviceImei, audioPath, imagePath);
        }
        else {
            sendBroadcast(intent);
            hideInputMethod();
            // The dialog stays up until the response-finish broadcast arrives. The receiver from
            // getReportResponseFinishReceiver then closes it and finishes.
            loadingDialog=new KeyReportLoadingDialog(this);
            loadingDialog.showLoadingDialog(false,"上报提交中");
        }
    }

    /**
     * Sends the update through the report RPC service, carrying the reported id, the device id
     * from IMEI_KEY, the map parameter and the optional image and audio files. Only a non-null
     * result counts as success: it shows the server's toast text, returns RESULT_OK with the
     * reported id and closes the screen. A null result or a network failure shows a generic toast
     * and leaves the screen open.
     */
    public void updateReportedInfo(String content,  String audioItem,  String imagePath) {

        RpcServiceReport rpcService = NetworkParameter.getRpcService(MoreInfoActivity.this, "https://poi.map.example/trafficevent");
        String reportedId = "";
        if (getIntent() != null) {
            reportedId = getIntent().getStringExtra("report_more_message_reported_id_key");
        }
        final String finalReportedId = reportedId;
        RpcService.Callback<ReportResult> callback = new RpcService.Callback<ReportResult>() {
            String message = "上报失败，请您稍后再试";

            @Override
            public void onSuccess(ReportResult result) {
                LogUtils.e("ReportSam", "updateReportedInfo onSucces result:" + result);
                if (result == null) {
                    HttpOmega.trackMapHttpResRetFail("/trafficevent");
                    showToast(message, false);
                } else {
                    String message = result.toast_message;
                    showToast(message, true);
                    setResult(RESULT_OK, (new Intent()).putExtra("report_more_message_reported_id_key", finalReportedId));
                    finish();
                    hideInputMethod();
                }
            }

            @Override
            public void onFailure(IOException e) {
                HttpOmega.trackMapHttpResException("/trafficevent", e);
                LogUtils.e("ReportSam", e, "Response failure in updateReportedInfo.");
                showToast(message, false);
            }

            protected void showToast(final String toastMsg, final boolean isSuccess) {
                final Activity act = MoreInfoActivity.this;
                // The toast is posted with runOnUiThread, so it does not depend on which thread
                // runs the RPC callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            UglyToast.showLongCompleteMessage(isDriverClient,act, toastMsg);
                        } else {
                            UglyToast.showLongInfo(act, toastMsg,isDriverClient);
                        }
                    }
                });
            }
        };
        Intent activityIntent = getIntent();
        if (activityIntent == null) {
            LogUtils.e("ReportSam", "Update info error, intent null.");
        } else {
            //有录音时不上传文字
            File currentAudioFile = CommonUtil.getFile(audioItem);
            String text = "";
            // If CommonUtil resolves the audio path to a file, the text field is sent empty;
            // otherwise the text is sent.
            if (currentAudioFile != null) {

            } else {
                text = content;
            }
            rpcService.reportImplement(NetworkParameter.getUpdateParameter(this, mCopiedReportItem,
                    reportedId, activityIntent.getStringExtra(IMEI_KEY), text
                    , mCopiedReportItem.mapParameter), "", null,
                    CommonUtil.getFile(imagePath),
                    currentAudioFile, "", callback);
        }
    }

    /**
     * Sends an event update built from the fix info, event id, report type, button type and text
     * in the launch extras, with the optional image and audio files. It succeeds only when the
     * result is non-null and both errno and updateErrno are 0. Success returns RESULT_OK with the
     * reported id and closes the screen; anything else shows a toast and stays open.
     */
    protected void eventUpdate( String content,  String audioItem,  String imagePath){
        if(eventVoteService==null){
            eventVoteService= NetworkParameter.getRpcService1(this,RpcServiceEventVote.class, "https://poi.map.example");
        }
        String reportedId = "";
        if (getIntent() != null) {
            reportedId = getIntent().getStringExtra("report_more_message_reported_id_key");
        }
        final String finalReportedId = reportedId;
        RpcService.Callback<EventUpdateResult> callback = new RpcService.Callback<EventUpdateResult>() {
            String message = "更新失败，请您稍后再试";

            @Override
            public void onSuccess(EventUpdateResult result) {
                // The succeeded event is tracked whenever a response arrives, before the error
                // codes are checked. Only onFailure tracks the failed event.
                sendOmega(true);
                LogUtils.e("ReportSam", "updateReportedInfo onSucces result:" + result);
                if (result == null || result.errno!=0||result.updateErrno!=0) {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");
                    showToast(message, false);
                } else {
                    String message = "更新成功，感谢您的反馈";
                    showToast(message, true);
                    setResult(RESULT_OK, (new Intent()).putExtra("report_more_message_reported_id_key", finalReportedId));
                    finish();
                    hideInputMethod();
                }
            }
            // page_status is added only when the static real-time info is set. navi_status is 2
            // for full navigation and 1 otherwise, and entrance_id is always 7.
            protected void sendOmega(boolean isSuccess){
                Map<String ,Object> params=new HashMap<>();
                if(mRealTimeInfo!=null){
                    params.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(),mRealTimeInfo.getCurrentPageId()));
                }
                if(isFullNavi){
                    params.put("navi_status", 2);
                }
                else{
                    params.put("navi_status",1);
                }
                params.put("entrance_id",7);
                if(isSuccess){
                    OmegaSDK.trackEvent("map_report_succeed",params);
                }else{
                    OmegaSDK.trackEvent("map_report_failed",params);
                }
            }

            @Override
            public void onFailure(IOException e) {
                HttpOmega.trackMapHttpResException("/mapapi/eventupdate", e);
                sendOmega(false);
                LogUtils.e("ReportSam", e, "Response failure in updateReportedInfo.");
                showToast(message, false);
            }

            protected void showToast(final String toastMsg, final boolean isSuccess) {
                final Activity act = MoreInfoActivity.this;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            UglyToast.showLongCompleteMessage(isDriverClient,act, toastMsg);
                        } else {
                            UglyToast.showLongInfo(act, toastMsg,isDriverClient);
                        }
                    }
                });
            }
        };
        Intent activityIntent = getIntent();
        if (activityIntent == null) {
            LogUtils.e("ReportSam", "Update info error, intent null.");
        } else {
            String eventId = activityIntent.getStringExtra(KEY_NAME_EVENT_ID);
            String reportType=activityIntent.getStringExtra(KEY_NAME_REPORT_TYPE);
            String buttonType=activityIntent.getStringExtra(KEY_NAME_BUTTON_TYPE);
            FixInfo fixInfo=(FixInfo)activityIntent.getSerializableExtra(KEY_NAME_FIX_INFO);
            //有录音时不上传文字
            File currentAudioFile = CommonUtil.getFile(audioItem);
            String text = "";
            // As in updateReportedInfo, a resolvable audio file means an empty text parameter.
            if (currentAudioFile != null) {

            } else {
                text = content;
            }
            HashMap<String,Object> parameters;
            parameters=NetworkParameter.getEventUpdateParameter(fixInfo,eventId,reportType,buttonType,text,getApplicationContext());
            File imageFile=CommonUtil.getFile(imagePath);
            eventVoteService.eventUpdate(parameters, "", null,imageFile,currentAudioFile,callback);
        }
    }


    /**
     * The screen is in image-preview mode exactly when the big-image container is visible. Back
     * handling and the keyboard logic both test this.
     */
    protected boolean isViewImageMode() {
        RelativeLayout view_big_image_wrapper = (RelativeLayout) findViewById(R.id.view_big_image_wrapper);
        return view_big_image_wrapper != null && view_big_image_wrapper.getVisibility() == View.VISIBLE;
    }

    /**
     * A three-state toggle. A running recording is stopped and kept. A finished clip is deleted
     * and the field reset. Otherwise recording starts, after a permission check if needed.
     */
    public void onRecordAudioStateChanged(View v) {
        makeSureAudioManagerExists();
        if (audioRecordManager.isRecording()) {
            setAudioRecordStop();
            CommonUtil.trackEvent("map_report_quitrecording_ck", getUserType(getIntent()));
        } else if (audioRecordManager.haveRecorded()) {
            resetAudioAsBegin();
        } else {
            setAudioRecordStart();
        }
    }

    protected void toastUnknownError() {
        Toast.makeText(this, getString(R.string.report_more_address_permission_unknown), Toast.LENGTH_LONG).show();
    }

    /**
     * Runs from the manager's onRecordStart callback. It switches the button to its stop look and
     * disables the text field under a wave animation. It also starts the interruption receivers.
     * After 500 ms checkIfReallyStart throws the recording away if nothing has been captured by
     * then.
     */
    protected boolean setAudioRecordStartImplement() {

        handlImageButtonEndStyle();
        mMoreInfoEditText.setHint("");
        recordingAnimationView = addRecordingAnimation((RelativeLayout) findViewById(R.id.report_more_edit_text_wrapper));
        resetInputEditText(mMoreInfoEditText);
        mMoreInfoEditText.setEnabled(false);
        registerDynamicReceiver(this);
        CommonUtil.trackEvent("map_report_beginrecording_ck", getUserType(getIntent()));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIfReallyStart();
            }
        }, 500);
        return true;
    }

    protected void handlImageButtonEndStyle() {
        ((ImageView) findViewById(R.id.audio_toggle_button)).setImageResource(R.drawable.report_record_to_end_selector);
    }

    /**
     * Returns true when the manager reports a recorded clip. Otherwise it discards the attempt,
     * which unregisters the receivers and returns the UI to its start state.
     */
    protected boolean checkIfReallyStart() {
        if (audioRecordManager == null) {
            return false;
        }
        boolean tooEarlyToQuit = audioRecordManager.haveRecorded();
        if (!tooEarlyToQuit) {
            discardAudio();
        }
        return tooEarlyToQuit;
    }

    protected RecordingPhoneStateListener mTelephonyListener = null;

    protected void setAudioRecordStart() {
        // Below API 23 no runtime check is made. On 23 and above a missing permission shows the
        // description and is asked for here. Recording then starts from onRequestPermissionsResult,
        // when request code 101 comes back with every result granted.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean granted = (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED);
            ArrayList<String> permissionsList = new ArrayList<>();
            String[] permissions = null;
            if (!granted) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissionsList.size() > 0) {
                permissions = permissionsList.toArray(new String[permissionsList.size()]);

            }
            if (permissions != null && permissions.length > 0) {
                // The description is shown before the system dialog and hidden again in
                // onRequestPermissionsResult. This branch needs audioRecordManager to exist, which
                // onRecordAudioStateChanged ensures.
                PermissionDescUtil.INSTANCE.showPermissionDesc(this,Permisssion.RECORD_AUDIO);
                requestPermissions(permissions, ONE_KEY_REPORT_RECORD_AUDIO_REQUEST_CODE);
            } else {
                audioRecordManager.startAudioRecord(this);
            }
        } else {
            audioRecordManager.startAudioRecord(this);
        }
        return;
    }

    /**
     * Passes true to the manager to give notice of the stop. This is used for user and system
     * stops that keep the clip.
     */
    protected boolean setAudioRecordStop() {
        return recordStopImplement(true);
    }

    /**
     * Passes false to the manager. It is used when discarding and when rebuilding the UI from a
     * restored or saved clip.
     */
    protected boolean setAudioRecordStopWithoutNotice() {
        return recordStopImplement(false);
    }

    /**
     * Unregisters the interruption receivers first, then stops the manager. It then switches the
     * button to its delete look, removes the wave animation and writes the duration text into the
     * field, which also keeps the field disabled.
     */
    protected boolean recordStopImplement(boolean needNotice) {
        unregisterDynamicReceiver(this);
        audioRecordManager.stopAudioRecord(this, needNotice);
        RelativeLayout wrapper = (RelativeLayout) findViewById(R.id.report_more_edit_text_wrapper);
        handlImageButtonDeleteStyle();
        removeRecordingAnimation(wrapper, recordingAnimationView);
        setAudioResultInEditText(audioRecordManager, mMoreInfoEditText);
        return true;
    }

    protected void handlImageButtonDeleteStyle() {
        ((ImageView) findViewById(R.id.audio_toggle_button)).setImageResource(R.drawable.report_record_to_delete_selector);
    }

    /**
     * Deletes the clip through the manager and restores the hint, the enabled state and an empty
     * field. The button goes back to its start look, so the next toggle records again.
     */
    protected boolean resetAudioAsBegin() {
        ImageView imageView = (ImageView) findViewById(R.id.audio_toggle_button);
        imageView.setImageResource(R.drawable.report_record_to_start_selector);
        audioRecordManager.cleanFile();
        mMoreInfoEditText.setHint(mCopiedReportItem.showInfo.hint_text);
        mMoreInfoEditText.setEnabled(true);
        resetInputEditText(mMoreInfoEditText);
        return true;
    }

    protected boolean resetInputEditText(EditText editText) {
        editText.setText("");
        return true;
    }

    /**
     * The shown seconds are clamped to the range 1 to 20. For example, a value of 0 is shown as 1
     * and a value of 25 as 20. The method always returns false.
     */
    protected boolean setAudioResultInEditText(AudioRecordManager manager, EditText editText) {
        int duration = (int) Math.ceil(manager.getDurationInMillis(this) / 1000);
        if (duration < 1) {
            duration = 1;
        } else if (duration > 20) {
            duration = 20;
        }
        editText.setText(getString(R.string.report_more_audio_record_describe) + " " + duration + "″");
        editText.setEnabled(false);

        return false;
    }

    /**
     * The WaveView animation is stopped before the view is removed. Any exception, such as a null
     * wrapper, makes it return false.
     */
    protected boolean removeRecordingAnimation(RelativeLayout wrapper, View animationView) {

        try {
            if (animationView instanceof WaveView) {
                WaveView waveViewAnim = (WaveView) animationView;
                waveViewAnim.stopAnimation();
            }
            wrapper.removeView(animationView);
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * The wave is sized from the wrapper's current width minus 73 dp, is 20 dp high, and sits 14
     * dp from the left and 12 dp from the top.
     */
    protected View addRecordingAnimation(RelativeLayout wrapper) {
        WaveView view = new WaveView(this);
        view.setAnimationTime(Constant.RECORD_AUDIO_DURATION);
        int marginTop = CommonUtil.dpToPx(12);
        int marginLeft = CommonUtil.dpToPx(14);
        int right = wrapper.getWidth()
                - CommonUtil.dpToPx(73);
        RelativeLayout.LayoutParams lpm = new RelativeLayout.LayoutParams(
                right, CommonUtil.dpToPx(20));
        lpm.setMargins(marginLeft, marginTop, 0, 0);
        wrapper.addView(view, lpm);
        return view;
    }

    /**
     * Closes the preview if it is open, deletes the compressed image and recycles the bitmap.
     * After that, onAddOrShowImage starts a new pick because the compressed path is empty.
     */
    public void onDeleteImage(View v) {
        if (isViewImageMode()) {
            hideImage();
        }
        if (imageHelper != null) {
            imageHelper.cleanCompressImage();
        }
        CommonUtil.recycleBitmap(bitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getRepeatCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (backImplement()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Stops without notice and then deletes the clip, leaving the toggle in its start state.
     */
    protected boolean discardAudio() {
        setAudioRecordStopWithoutNotice();
        resetAudioAsBegin();
        return true;
    }

    public void onBack(View v) {
        backImplement();
        hideInputMethod();
    }

    /**
     * Closes the preview first if one is open, and the screen stays. Otherwise it drops any
     * recording or clip and the compressed image, tracks the quit, and broadcasts the finish
     * action with the abandon key so the listener knows no details were submitted. Then it
     * finishes.
     */
    protected boolean backImplement() {
        if (isViewImageMode()) {
            hideImage();
            return true;
        }
        if (audioRecordManager != null && audioRecordManager.isRecording()) {
            discardAudio();
            CommonUtil.trackEvent("map_report_returnwhenrecording_ck", getUserType(getIntent()));
        }
        if (audioRecordManager != null && audioRecordManager.haveRecorded()) {
            resetAudioAsBegin();
        }
        if (imageHelper != null) {
            imageHelper.cleanCompressImage();
        }
        CommonUtil.trackEventWithRealTimeParams("map_report_detailsquit_ck",getUserType(getIntent()),"",mCopiedReportItem.showInfo.report_type,realTimeParams,null);

        Intent intent = new Intent(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        intent.putExtra("more_info_abandon_key", "");
        sendBroadcast(intent);
        finish();
        return false;
    }

    /**
     * Brings back the form and its subtitle and clears the preview's image so it no longer
     * references the bitmap.
     */
    protected void hideImage() {
        RelativeLayout imageContainer = (RelativeLayout) findViewById(R.id.view_big_image_wrapper);
        TextView titleText = (TextView) findViewById(R.id.txt_title);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_view);
        if (titleText != null) {
            titleText.setText(R.string.report_more_sub_title);
        }
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        if (imageContainer != null) {
            imageContainer.setVisibility(View.GONE);
            ImageView imageView = (ImageView) imageContainer.findViewById(R.id.view_big_image);
            imageView.setImageURI(null);
        }
    }

    /**
     * Shows the given bitmap full size, hides the form and swaps the title to the image subtitle.
     * isViewImageMode reports true until hideImage runs.
     */
    protected void showImage(Bitmap bitmap) {
        RelativeLayout imageContainer = (RelativeLayout) findViewById(R.id.view_big_image_wrapper);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_view);
        TextView titleText = (TextView) findViewById(R.id.txt_title);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) imageContainer.findViewById(R.id.view_big_image);
            imageView.setImageBitmap(bitmap);
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (titleText != null) {
            titleText.setText(R.string.report_more_sub_title_image);
        }
    }

    /**
     * Created on first use, with this activity as both host and compression callback, and with the
     * size arguments 600, 600 and 60.
     */
    protected void makeSureImageHelperExists() {
        if (imageHelper == null) {
            imageHelper = new ImageHelper(this, this,isDriverClient).setImageSize(600, 600, 60);
        }
    }

    /**
     * Creates the manager in the app's audio media directory. Start callbacks lead to
     * setAudioRecordStartImplement. A stop, the max-duration info and a recorder error each go
     * through setAudioRecordStop and keep the clip. Any other exception discards the clip and
     * shows the unknown-error toast.
     */
    protected void makeSureAudioManagerExists() {
        if (audioRecordManager == null) {
            File fileDirectory = CommonUtil.getMediaDir(this, "audio");
            audioRecordManager = new AudioRecordManager(fileDirectory.getAbsolutePath(), new AudioRecordManager.RecordingCallback() {
                @Override
                public void onRecordStart(MediaRecorder mediaRecorder) {
                    setAudioRecordStartImplement();
                }

                @Override
                public void onRecordStop(MediaRecorder mediaRecorder) {
                    LogUtils.e("ReportSam", "onRecordStop");
                    setAudioRecordStop();
                }

                @Override
                public void onRecordInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    LogUtils.i("ReportSam", "onRecordInfo what:%d, extra:%d", what, extra);
                    switch (what) {
                        case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                            setAudioRecordStop();
                            break;
                    }
                }

                @Override
                public void onRecordError(MediaRecorder mediaRecorder, int what, int extra) {
                    LogUtils.e("ReportSam", "onRecordError what:%d, extra:%d", what, extra);
                    setAudioRecordStop();
                }

                @Override
                public void onNormalException(Exception exception) {
                    LogUtils.e("ReportSam", exception, "onNormalException");
                    discardAudio();
                    toastUnknownError();
                }
            });
        }
    }

    /**
     * Returns false only when the text field is null. The field's window token is used to close
     * the keyboard.
     */
    protected boolean hideInputMethod() {
        if (mMoreInfoEditText != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mMoreInfoEditText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * A running recording is stopped first and kept. With no compressed image yet, the helper
     * starts choosing one. With an image and a bitmap that is not recycled, the preview opens. An
     * image whose bitmap was recycled does nothing.
     */
    public void onAddOrShowImage(View v) {
        if (audioRecordManager != null && audioRecordManager.isRecording()) {
            setAudioRecordStop();
            CommonUtil.trackEvent("map_report_addpicwhenrecording_ck",getUserType(getIntent()));
        }
        View record = findViewById(R.id.audio_toggle_button);
        hideInputMethod();
        makeSureImageHelperExists();
        if (TextUtils.isEmpty(imageHelper.getCompressImagePath())) {
            imageHelper.handleImageChoose();
        } else {
            if (bitmap != null && !bitmap.isRecycled()) {
                showImage(bitmap);
            }
        }
    }


    @Override
    public void onImageCompressError(int errorCode) {
        toastUnknownError();
    }

    @Override
    public void onImageCompressFinish(final Bitmap result) {
        bitmap = result;
        ImageView view = (ImageView) findViewById(R.id.add_image_click);
        if (view != null) {
            if (result == null) {
                int paddingV = (int) getResources().getDimension(R.dimen.report_add_image_click_padding_v);
                int paddingH = (int) getResources().getDimension(R.dimen.report_add_image_click_padding_h);
                view.setPadding(paddingH, paddingV, paddingH, paddingV);
                handlImageViewStyle(view);
            } else {
                view.setPadding(0, 0, 0, 0);
                view.setImageBitmap(result);
            }
        }
    }

    protected void handlImageViewStyle(ImageView view) {
        view.setImageResource(R.drawable.report_more_add_image_button_selector);
        view.setBackgroundResource(R.drawable.report_more_edit_text_border);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreTakenPictureUriInstance(savedInstanceState);
        restoreRecordAudioInstance(savedInstanceState);
    }

    /**
     * Restores a clip only when the saved path still exists. It rebinds the file to the manager
     * and shows the stopped state through the stop routine without notice.
     */
    protected boolean restoreRecordAudioInstance(Bundle savedInstanceState) {
        if (savedInstanceState == null) return false;
        String uriStr = savedInstanceState.getString(LAST_RECORD_AUDIO_KEY);
        savedInstanceState.remove(LAST_RECORD_AUDIO_KEY);
        if (TextUtils.isEmpty(uriStr)) {

        } else {
            File file = new File(uriStr);
            if (file.exists()) {
                makeSureAudioManagerExists();
                audioRecordManager.setFile(file);
                setAudioRecordStopWithoutNotice();
                return true;
            } else {

            }
        }
        return false;
    }


    /**
     * Hands the saved camera URI back to the image helper, creating it if needed, so a photo in
     * progress can still be processed.
     */
    protected boolean restoreTakenPictureUriInstance(Bundle savedInstanceState) {
        if (savedInstanceState == null) return false;
        String uriStr = savedInstanceState.getString(LAST_TOKEN_IMAGE_URI_KEY);
        savedInstanceState.remove(LAST_TOKEN_IMAGE_URI_KEY);
        if (TextUtils.isEmpty(uriStr)) {

        } else {
            makeSureImageHelperExists();
            imageHelper.setTokenPictureUri(Uri.parse(uriStr));
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageHelper != null && imageHelper.getTokenPictureUri() != null) {
            outState.putString(LAST_TOKEN_IMAGE_URI_KEY, imageHelper.getTokenPictureUri().toString());
        } else {
            outState.remove(LAST_TOKEN_IMAGE_URI_KEY);
        }
        if (audioRecordManager != null) {
            if (audioRecordManager.isRecording()) {
                audioRecordManager.stopAudioRecord(MoreInfoActivity.this, false);
                setAudioRecordStopWithoutNotice();
            }
            if (audioRecordManager.haveRecorded()) {
                outState.putString(LAST_RECORD_AUDIO_KEY, audioRecordManager.getFile().getAbsolutePath());
            } else {
                outState.remove(LAST_RECORD_AUDIO_KEY);
            }
        } else {
            outState.remove(LAST_RECORD_AUDIO_KEY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageHelper != null) {
            imageHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == GO_MAP_ACTIVITY_REQUST_CODE) {
            mCopiedReportItem.mapParameter = (MapParameter)data.getSerializableExtra("report_more_map_parameter_key");
            setAddress(mCopiedReportItem.mapParameter.address, mCopiedReportItem.mapParameter.addressAmend);
        }
    }

    /**
     * The typed text is passed as the content argument. reportWithMoreInfo drops it in favour of
     * the clip when one was recorded.
     */
    public void onReport(View v) {
        reportWithMoreInfo(mMoreInfoEditText.getText().toString());
    }

    /**
     * Time of the last resize call, used to ignore calls that come close together.
     */
    protected long lastCallResetTimeMillis;

    /**
     * Ignores a call within 200 ms of the previous one and still moves the timestamp, so a rapid
     * series stays ignored until a 200 ms pause. For example, calls at 0, 150 and 300 ms run only
     * the first. Expanding enlarges the field, shows the character count and forces the keyboard
     * open. Collapsing shrinks and centres it and shows the side divider.
     */
    protected void resetMainInputTextHeight(EditText editText, boolean showInput) {
        long thisCallResetTimeMillis = System.currentTimeMillis();
        if (thisCallResetTimeMillis - lastCallResetTimeMillis < 200) {
            lastCallResetTimeMillis = thisCallResetTimeMillis;
            return;
        }
        lastCallResetTimeMillis = thisCallResetTimeMillis;
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        int left = 0;
        left = (int) (getResources().getDimension(R.dimen.report_more_edit_text_left_padding));
        int right = (int) (getResources().getDimension(R.dimen.report_more_edit_text_right_padding));
        int gravity = 0;
        int leftSideVisibility = View.GONE;
        int leftNumberVisibility = View.VISIBLE;
        if (showInput) {
            leftSideVisibility = View.GONE;
            leftNumberVisibility = View.VISIBLE;
            gravity = Gravity.NO_GRAVITY;
            params.height = (int) (getResources().getDimension(R.dimen.report_more_edit_text_height));
            int topAndBottomPadding = (int) (getResources().getDimension(R.dimen.report_more_edit_text_vertical_padding));
            editText.setPadding(left, left, right, 0);

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        } else {
            leftSideVisibility = View.VISIBLE;
            leftNumberVisibility = View.GONE;
            gravity = Gravity.CENTER_VERTICAL;
            params.height = (int) (getResources().getDimension(R.dimen.report_more_normal_size));
            editText.setPadding(left, 0, 0, 0);
        }
        editText.setLayoutParams(params);
        editText.setGravity(gravity);
        findViewById(R.id.audio_toggle_button_left_line).setVisibility(leftSideVisibility);
        findViewById(R.id.input_word_left_count).setVisibility(leftNumberVisibility);
    }

    /**
     * Both a running recording and a finished clip count, so the keyboard logic leaves the field
     * collapsed while either exists.
     */
    protected boolean inRecordMode() {
        if (audioRecordManager == null) {
            return false;
        } else {
            return audioRecordManager.isRecording() || audioRecordManager.haveRecorded();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view.getId() == R.id.report_more_edit_text) {
            boolean showInput = b && !inRecordMode() && !isViewImageMode();
            boolean isEmpty = !b && ((TextView) view).getText().length() <= 0;
            if (showInput) {
                resetMainInputTextHeight((EditText) view, true);
            } else if (isEmpty) {
                resetMainInputTextHeight((EditText) view, false);
            }
        } else {
            resetMainInputTextHeight(mMoreInfoEditText, false);
        }
    }

    /**
     * A group is required only when its required field is exactly "1"; null or any other value
     * means optional.
     */
    protected boolean isRequired(ItemShowInfo.ParallelItemInfo gridView) {
        return "1".equals(gridView.required);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionDescUtil.INSTANCE.hidePermissionDesc();
        if (imageHelper != null) {
            imageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        ArrayList<String> permissionsRejected = new ArrayList<>();
        if (requestCode == ONE_KEY_REPORT_RECORD_AUDIO_REQUEST_CODE) {

            if (grantResults.length > 0) {
                boolean allowed = true;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                        permissionsRejected.add(permissions[i]);
                        allowed = false;
                    }
                }
                if (allowed) {
                    if (audioRecordManager != null) {
                        audioRecordManager.startAudioRecord(this);
                    } else {
                        PoiLog.log(TAG, "onRequestPermissionsResult--audioRecordManager==null");
                    }
                }
            }
        }
    }

    /**
     * The receiver closes the screen only while the loading dialog is showing. That happens only
     * after a broadcast submit, so a response broadcast at any other time is ignored.
     */
    protected BroadcastReceiver getReportResponseFinishReceiver(){
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (loadingDialog!=null&&loadingDialog.isLoading()){
                    loadingDialog.removeLoadingDialog();
                    finish();
                }
            }
        };
    }

    protected BroadcastReceiver receiver;

    /**
     * Registered in onCreate so a response to the broadcast submit can close this screen.
     */
    protected void registerReportResponseFinishReceiver(){
        receiver=getReportResponseFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.REPORT_RESPONSE_FINISH_BROADCAST);
        registerReceiver(receiver,filter);
    }

    /**
     * Any exception from unregistering, such as when onCreate finished before registering, is only
     * logged.
     */
    protected void unRegisterReportResponseReceiver(){
        try{
            unregisterReceiver(receiver);
        }catch (Exception ex){
            PoiLog.log(TAG,"unRegisterReportResponseReceiver");
        }

    }


}
