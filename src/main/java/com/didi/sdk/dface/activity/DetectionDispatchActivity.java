/*
 * Runs the entry screen of a face-verification flow: it reads a GuideParam from the launching
 * Intent, checks a remote switch, asks the server for guide info, and then either shows the user's
 * name with a start button or ends the flow at once with a result code. All exits go through the
 * inherited mFaceResult and backForResult, so each branch sets resultCode before calling it.
 * Clicking start launches one of two detection screens, chosen by plan_code, and only when the
 * camera check passes. The detection screen's answer comes back through onActivityResult, which
 * decides whether to close this screen or stay for another try.
 */
package com.didi.sdk.dface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.sdk.dface.R;
import com.didi.sdk.dface.core.OmegaEvents;
import com.didi.sdk.dface.model.DFaceResult;
import com.didi.sdk.dface.model.GuideParam;
import com.didi.sdk.dface.model.GuideResult;
import com.didi.sdk.dface.net.DFaceConfig;
import com.didi.sdk.dface.net.RequestClient;
import com.didi.sdk.dface.net.ResponseListener;
import com.didi.sdk.dface.utils.DCameraUtils;
import com.didi.sdk.dface.utils.DShareUtils;
import com.didi.sdk.dface.utils.DialogHelper;
import com.didi.sdk.dface.utils.WhiteListManager;
import com.didi.sdk.log.util.UiThreadHandler;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.apollo.sdk.a_2;
import com.megvii.a.b;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.HashMap;
import java.util.Map;

public class DetectionDispatchActivity extends DBaseFragmentActivity implements View.OnClickListener {

    private final String TAG = DetectionDispatchActivity.class.getSimpleName();
    /**
     * Used as the request code for both detection screens, so onActivityResult does not tell them
     * apart.
     */
    private static final int REQUEST_CODE_DETECTION = 1;

    private ImageView left_close;
    private TextView tv_user_name;
    private View ll_id_confirmed;
    private Button btn_start_detect;
    /**
     * Set in requestGuideInfo's success callback and read later by showGuidePage, setUserInfo and
     * onClick; onClick also writes the caller's token into it before passing it on.
     */
    private GuideResult guideResult;
    /**
     * Read from the Intent extra "face_param_key" in getParams_2; every later step assumes it is
     * non-null with a non-empty token.
     */
    private GuideParam guideParam;
    /**
     * Created only after the parameter and remote-switch checks pass, so it stays null when the
     * flow exits early; onPause tests for that.
     */
    private DCameraUtils mCameraUtils;
    private DShareUtils mShareUtils;

    public DetectionDispatchActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 启动人脸识别
     */
    public static void startFaceDetectionForResult(Activity context, GuideParam guideParam, int requestCode) {
        // The caller gets the outcome in its own onActivityResult under requestCode; the parameter
        // travels as a Serializable extra under "face_param_key", the key getParams_2 reads.
        Intent intent = new Intent(context, DetectionDispatchActivity.class);
        intent.putExtra("face_param_key", guideParam);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatcher);

        // Views are bound first because the guide-info callbacks started by getParams_2 write to
        // them.
        initView();
        getParams_2();
    }

    public void initView() {
        left_close = (ImageView) findViewById(R.id.title_bar_left_back);
        tv_user_name = (TextView) findViewById(R.id.user_name);
        btn_start_detect = (Button) findViewById(R.id.start_detect);
        ll_id_confirmed = findViewById(R.id.id_confirmed);

        left_close.setOnClickListener(this);
        btn_start_detect.setOnClickListener(this);
    }

    /**
     * Checks the input, applies the remote on/off switch, prepares the helpers and the stored
     * event values, then starts the guide-info request. Each failed check sets a result code and
     * returns at once, so nothing after it runs.
     */
    private void getParams_2() {
        Intent intent = getIntent();
        if (intent == null) {
            mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_PARAM_INCORRECT;
            backForResult();
            return;
        }
        guideParam = (GuideParam) intent.getSerializableExtra("face_param_key");
        // A missing parameter and an empty token lead to the same FAILED_PARAM_INCORRECT exit.
        if (guideParam == null || TextUtils.isEmpty(guideParam.token)) {
            mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_PARAM_INCORRECT;
            backForResult();
            return;
        }

        //获得apolloName
        String apolloName = null;
        // An empty apolloName falls back to the fixed key; for example a GuideParam with
        // apolloName "" is checked against "should_facedetect_enabled".
        if(!TextUtils.isEmpty(guideParam.apolloName)){
            apolloName = guideParam.apolloName;
        }else{
            apolloName = "should_facedetect_enabled";
        }

        //获取apollo控制中控
        if(DFaceConfig.isApolloEnable()) {
            // When the switch lookup reports false, the flow ends as SUCCESS_ACCORDDING_APOLLO
            // without contacting the server or opening the camera.
            if (!a_2.a(apolloName).c()) {
                mFaceResult.resultCode = DFaceResult.ResultCode.SUCCESS_ACCORDDING_APOLLO;
                backForResult();
                return;
            }
        }

        // Runs before startAuthorize, which later reads SystemUtil.getIMEI on a background thread.
        SystemUtil.init(this);
        mCameraUtils = new DCameraUtils();
        mShareUtils = new DShareUtils(this);
        //设置SDK版本
        guideParam.sdkVersion = "1.1.423";

        // 保存埋点参数
        mShareUtils.save(OmegaEvents.BIZ_EVENT_PREFIX,guideParam.bizEventPrefix);
        // These stored values are written before any event is sent from this screen.
        mShareUtils.save(OmegaEvents.PRODUCT_TYPE, guideParam.productType);

        requestGuideInfo(guideParam);
    }


    /**
     * 获取引导信息，告诉SDK是走腾讯云还是FacePlus，也可以提示用户已经失败多次
     */
    private void requestGuideInfo(GuideParam guideParam) {
        // The loading dialog opened here is removed first in both onSuccess and onFail, so it
        // never outlives the request.
        DialogHelper.loadingDialog(this, getString(R.string.loading));
        RequestClient.getInstance().getGuideInfo(this, guideParam, new ResponseListener<GuideResult>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onSuccess(GuideResult result) {
                DialogHelper.removeLoadingDialog();

                guideResult = result;
                // A null result or null data ends the flow with FAILED_SERVER_ERROR.
                if (guideResult == null || guideResult.data == null) {
                    mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_SERVER_ERROR;
                    backForResult();
                    return;
                }

                if (guideResult.data != null
                        && guideResult.data.result != null
                        && guideResult.data.result.flipCameraType != null) {
                    // When flipCameraType is present, it is passed to the shared WhiteListManager
                    // before the code check, so it is stored even when the flow then exits.
                    WhiteListManager.getInstance().setPhoneWhiteList(guideResult.data.result.flipCameraType);
                }

                // Maps the server code to an outcome: 100000 continues to the guide page, 100001
                // ends as success and passes session_id on, 100002 to 100004 and 999999 end with
                // their own failure codes, and 100004 and 999999 also show the server message.
                if (guideResult.data.code == 100000) {
                    showGuidePage(guideResult);
                } else if (guideResult.data.code == 100001) {
                    mFaceResult.resultCode = DFaceResult.ResultCode.SUCCESS_ACCORDDING_APOLLO;
                    //透传session_id
                    if ( guideResult.data.result != null && !TextUtils.isEmpty(guideResult.data.result.session_id)){
                        mFaceResult.session_id =  guideResult.data.result.session_id;
                    }

                    backForResult();
                } else if (guideResult.data.code == 100002) {
                    mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_SERVER_ERROR;
                    backForResult();
                } else if (guideResult.data.code == 100003) {
                    mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_USER_INFO_NOT_COMPELETE;
                    backForResult();
                } else if (guideResult.data.code == 100004) {
                    mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_OVER_TIMES;
                    ToastHelper.showShortCompleted(DetectionDispatchActivity.this, guideResult.data.message);
                    backForResult();
                } else if (guideResult.data.code == 999999){
                    ToastHelper.showShortCompleted(DetectionDispatchActivity.this, guideResult.data.message);
                    mFaceResult.resultCode = DFaceResult.ResultCode.USER_TOKEN_INVALIDATE;
                    backForResult();
                } else {
                    // Any other code exits without touching resultCode, so the caller gets
                    // whatever value it already held.
                    backForResult();
                }


            }

            @Override
            public void onFail(Throwable e) {
                DialogHelper.removeLoadingDialog();
                // A network failure is recorded as a failed guide view (status 0) before the retry
                // dialog opens.
                sendGuideEvent(0);
                DialogHelper.showConfirm(DetectionDispatchActivity.this, getString(R.string.net_error), getString(R.string.try_onemore_time),
                        getString(R.string.close), new DialogHelper.DDialogListener() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e1) {
                            }
                        }
                    }

                    @Override
                    public void submit() {
                        super.submit();
                        // Retry sends the same GuideParam again and shows a new loading dialog;
                        // only "close" ends the flow, as USER_CANCEL.
                        requestGuideInfo(guideParam);
                    }

                    @Override
                    public void cancel() {
                        super.cancel();
                        mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
                        backForResult();
                    }
                });
            }
        });
    }

    /**
     * plan_code 1 stores SDK_TYPE 1 and shows the user info straight away; 2 and 3 store SDK_TYPE
     * 0 and first run the license step on a background thread. Any other plan_code does nothing
     * here, so the screen stays without user info.
     */
    private void showGuidePage(GuideResult guideResult) {

        if (guideResult.data.result.plan_code == 1) {
            mShareUtils.save(OmegaEvents.SDK_TYPE, 1);
            setUserInfo();
        } else if (guideResult.data.result.plan_code == 2) {
            mShareUtils.save(OmegaEvents.SDK_TYPE, 0);
            startAuthorize();
        } else if (guideResult.data.result.plan_code == 3) {
            mShareUtils.save(OmegaEvents.SDK_TYPE, 0);
            startAuthorize();
        }

    }

    @Override
    public void onBackPressed() {
        // A resultCode already set, for example ERROR_UNEXPECTED left by onActivityResult, is
        // kept; only an unset code becomes USER_CANCEL.
        if (mFaceResult.resultCode == null) {
            mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
        }
        backForResult();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(left_close)) {
            onBackPressed();
        } else if (v.equals(btn_start_detect)) {
            //拍照页面依然需要token等数据，所以返回guideResult
            guideResult.token = guideParam.token;
            if (guideResult.data.result.plan_code == 2|| guideResult.data.result.plan_code == 3){
                if (checkCameraPermission()) {
                    Intent intent = new Intent(DetectionDispatchActivity.this, DFacePlusLivenessDetectionActivity.class);
                    intent.putExtra("detection_param_key", guideResult);
                    startActivityForResult(intent, REQUEST_CODE_DETECTION);
                }
            }else if (guideResult.data.result.plan_code == 1) {
                // The plan-1 screen is found by class name at run time; if the class can't be
                // loaded, the exception is ignored, confirmClass stays null and no screen starts.
                Class<?> confirmClass = null;
                try {
                    confirmClass = Class.forName("com.didi.sdk.dface.DTencentDetectionActivity");
                } catch (Exception e) {
                }
                //启动腾讯活体检测页面
                if (confirmClass != null && checkCameraPermission()) {
                    Intent intent = new Intent();
                    intent.setClass(DetectionDispatchActivity.this, confirmClass);
                    intent.putExtra("detection_param_key", guideResult);
                    startActivityForResult(intent, REQUEST_CODE_DETECTION);
                }
            }

            // This click event is sent whether or not a detection screen was started.
            OmegaEvents.sendEventOnlyCommonAttrs(DetectionDispatchActivity.this, "tone_x_guide_recog_ck");
        }
    }

    //检测是否授予相机权限
    private boolean checkCameraPermission() {
        // When the camera is unavailable, a dialog names the app and the method returns false, so
        // the caller launches nothing; confirming the dialog ends the flow as USER_CANCEL.
        boolean avaliable = mCameraUtils.cameraAvaliable();
        if (!avaliable) {
            int labelRes = getApplicationInfo().labelRes;
            // A labelRes of 0 means the app has no label resource, so the generic current_app
            // string is used instead.
            String labelName = labelRes != 0 ? getString(labelRes) : null;
            if (TextUtils.isEmpty(labelName)) {
                labelName = getString(R.string.current_app);
            }
            DialogHelper.showOkDialog(DetectionDispatchActivity.this, getString(R.string.open_permission1) + labelName + getString(R.string.open_permission2), getString(R.string.confirm),
                    new DialogHelper.DDialogListener() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    System.out.println(Hack.class);
                                } catch (Throwable e) {
                                }
                            }
                        }

                        @Override
                        public void submitOnly() {
                            super.submitOnly();
                            Map<String, Object> map = new HashMap<>();
                            map.put("media_Type", 0);
                            OmegaEvents.sendEvent(DetectionDispatchActivity.this, "tone_x_pms_no_ck", map);
                            mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
                            backForResult();
                        }
                    });
            return false;
        }

        // The "yes" event is sent on every successful check, so each start click with a working
        // camera logs it once.
        Map<String, Object> map = new HashMap<>();
        map.put("media_Type", 0);
        OmegaEvents.sendEvent(this, "tone_x_pms_yes_ck",map);

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("face_result_key")) {
                    // The returned DFaceResult replaces the whole mFaceResult, including any
                    // session_id set earlier.
                    mFaceResult = (DFaceResult) data.getSerializableExtra("face_result_key");
                    if (mFaceResult.resultCode != null) {
                        // Only SUCCESS, USER_TOKEN_INVALIDATE and FAILED_OVER_TIMES close this
                        // screen; any other returned code keeps it open so the user can press
                        // start again.
                        if (mFaceResult.resultCode.equals(DFaceResult.ResultCode.SUCCESS) ||
                                mFaceResult.resultCode.equals(DFaceResult.ResultCode.USER_TOKEN_INVALIDATE) ||
                                mFaceResult.resultCode.equals(DFaceResult.ResultCode.FAILED_OVER_TIMES)) {
                            backForResult();
                        }
                    } else {
                        // In this branch and the ones below, ERROR_UNEXPECTED is only recorded;
                        // the screen stays open, and a later back press reports it because
                        // onBackPressed keeps a code that is already set.
                        mFaceResult.resultCode = DFaceResult.ResultCode.ERROR_UNEXPECTED;
                    }
                } else {
                    mFaceResult.resultCode = DFaceResult.ResultCode.ERROR_UNEXPECTED;
                }
            } else {
                mFaceResult.resultCode = DFaceResult.ResultCode.ERROR_UNEXPECTED;
            }
        } else {
            mFaceResult.resultCode = DFaceResult.ResultCode.ERROR_UNEXPECTED;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraUtils != null) {
            // mCameraUtils is null when getParams_2 exited before creating it, so the check
            // prevents a crash on pause.
            mCameraUtils.closeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //显示用户信息
    private void setUserInfo() {
        // guideResult is null only before the guide request has returned.
        if (guideResult != null) {
            if (TextUtils.isEmpty(guideResult.data.result.user_name)) {
                ToastHelper.showShortError(DetectionDispatchActivity.this, R.string.net_error);
                sendGuideEvent(0);
                return;
            }
            ll_id_confirmed.setVisibility(View.VISIBLE);
            btn_start_detect.setEnabled(true);
            tv_user_name.setText(guideResult.data.result.user_name);

            sendGuideEvent(1);
        }
    }


    private void startAuthorize() {
        // The license work runs off the main thread; its outcome is posted back to the UI thread
        // because setUserInfo and backForResult touch views and the activity.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void run() {
                final b authManager = new b(DetectionDispatchActivity.this);
                final LivenessLicenseManager licenseManager = new LivenessLicenseManager(DetectionDispatchActivity.this);
                authManager.a(licenseManager);
                // The IMEI from SystemUtil is used here, which is why SystemUtil.init must run
                // first in getParams_2.
                String uuid = SystemUtil.getIMEI();
                authManager.c(uuid);
                UiThreadHandler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    public void run() {
                        // A positive value continues to the user-info view; zero or less ends the
                        // flow as FAILED_SDK_AUTHORIZE after logging status 0.
                        if (licenseManager.a() > 0) {
                            setUserInfo();
                        } else {
                            sendGuideEvent(0);
                            mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_SDK_AUTHORIZE;
                            backForResult();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * @param status 0/1 表示失败和成功
     */
    private void sendGuideEvent(int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        // Every guide outcome, whether network failure, missing name, license failure or success,
        // goes through this single event name and differs only in the status value.
        OmegaEvents.sendEvent(this, "tone_x_face_guide_sw", map);
    }

}
