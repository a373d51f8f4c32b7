/*
 * Runs a camera-based face liveness check and returns its outcome through mFaceResult and
 * backForResult. Preview frames go to the Detector. Each detected frame is judged, using
 * brightness bounds from the launch intent's guide data. Once the judge reports ok, a controller
 * steps through the configured actions with animated prompts and voice. When the last action
 * succeeds, saved frames are uploaded with the guide token, and the server's code chooses the
 * result. Detection, upload, camera and permission failures open dialogs that either restart from
 * the first action or cancel. The flags isHandleStart, failedResultHandled and mHasSurface make
 * each attempt start its action sequence and report a failure at most once.
 */
package com.didi.sdk.dface.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.dface.R;
import com.didi.sdk.dface.core.DFacePlusController;
import com.didi.sdk.dface.core.DOneDetection;
import com.didi.sdk.dface.core.FacePlusCamera;
import com.didi.sdk.dface.core.FacePlusDetectionJudger;
import com.didi.sdk.dface.core.Judger;
import com.didi.sdk.dface.core.OmegaEvents;
import com.didi.sdk.dface.core.OpenCallBack;
import com.didi.sdk.dface.core.VoicesGuider;
import com.didi.sdk.dface.model.DFaceResult;
import com.didi.sdk.dface.model.FacePlusCompareParam;
import com.didi.sdk.dface.model.FacePlusCompareResult;
import com.didi.sdk.dface.model.FacePlusDetectionFailedParam;
import com.didi.sdk.dface.model.GuideResult;
import com.didi.sdk.dface.net.DFaceConfig;
import com.didi.sdk.dface.net.RequestClient;
import com.didi.sdk.dface.net.ResponseListener;
import com.didi.sdk.dface.utils.DAnimationUtils;
import com.didi.sdk.dface.utils.DFileUtils;
import com.didi.sdk.dface.utils.DLog;
import com.didi.sdk.dface.utils.DShareUtils;
import com.didi.sdk.dface.utils.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.megvii.demo.util.i;
import com.megvii.demo.util.k;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.a.a;
import com.megvii.livenessdetection.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DFacePlusLivenessDetectionActivity extends DBaseDetectionActivity
        implements Camera.PreviewCallback, TextureView.SurfaceTextureListener, View.OnClickListener, Detector.a {

    private static final String TAG = "DFacePlusLivenessDetectionActivity";
    private ImageView left_back;
    private ImageView right_voice;
    private TextView tv_prepare_error_text;
    private TextView tv_prompt_text;
    private ImageView iv_head_mask;
    private TextureView camerapreview;
    private ImageView start1;
    private ImageView start2;

    /**
     * Mirrors the saved "open_voice_face_pluse" preference; initViews overwrites this initial true
     * before it is read.
     */
    private boolean voiceOpen = true;
    private Detector mDetector = null;
    private a mFaceIDDataStruct;
    /**
     * Set by handleOutput from the frame-saving call; the upload runs only when it is true.
     */
    private boolean saveImageSuccess;
    private RelativeLayout mRLContainer;
    /**
     * Limits each attempt to one failure report and one failure dialog; startDetectionFromBegin
     * clears it for the next attempt.
     */
    private boolean failedResultHandled;
    private DShareUtils mShareUtil;
    private DFacePlusController mDetectionController;
    private VoicesGuider mVoiceGuider;
    /**
     * True from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; startDetectionFromBegin
     * does nothing while it is false.
     */
    private boolean mHasSurface;
    /**
     * Keeps repeated ok judgments from restarting the action sequence; initCamera and
     * startDetectionFromBegin reset it.
     */
    private boolean isHandleStart;
    private FacePlusCamera mCamera;
    private GuideResult guideResult;
    private FacePlusDetectionJudger mFacePlusDetectionJudger;
    private DFileUtils mFileUtils;
    private boolean initSuccess;
    /**
     * Set in onPause after the preview view is detached, so onResume knows to attach it again.
     */
    private boolean mRemove = false;
    /**
     * True while the fade on the error text runs, so a new judge message does not restart that
     * fade.
     */
    private boolean isAlphaing = false;
    /**
     * Written by the camera open callback; startDetectionFromBegin stops right after starting the
     * preview when it is false.
     */
    private boolean openCameraSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters. initViews reads mShareUtil and mVoiceGuider created in
        // initUtils. initData needs mDetectionController, which initDetector creates only on
        // success. initJudger reads the guideResult that initData loads.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.face_plus_detection);
        initUtils();
        initViews();
        initDetector();
        initData();
        initJudger();
    }

    private void initUtils() {
        mFileUtils = new DFileUtils(this);
        mVoiceGuider = new VoicesGuider(this);
        mShareUtil = new DShareUtils(this);
        mCamera = new FacePlusCamera();
        // The camera reports its open result here. On failure, an OK dialog sends an event with
        // media_Type 0 and returns USER_CANCEL.
        mCamera.setOpenCallBack(new OpenCallBack() {
            @Override
            public void onOpen(boolean isOpen) {
                openCameraSuccess = isOpen;
                if (!isOpen) {
                    DialogHelper.showOkDialog(
                            DFacePlusLivenessDetectionActivity.this,
                            getResources().getString(
                                    R.string.camera_closed_by_third), "确定",
                            new DialogHelper.DDialogListener() {
                                @Override
                                public void submitOnly() {
                                    super.submitOnly();

                                    Map<String, Object> attachmentKey = new HashMap<String, Object>();
                                    attachmentKey.put("media_Type", 0);
                                    OmegaEvents
                                            .sendEvent(
                                                    DFacePlusLivenessDetectionActivity.this,
                                                    "tone_x_pms_no_ck",
                                                    attachmentKey);

                                    mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
                                    backForResult();
                                }
                            });
                }
            }
        });
        i.a(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent or incomplete guide data the activity just finishes, without setting a
        // result code.
        if (intent == null) {
            finish();
            return;
        }
        guideResult = (GuideResult) intent
                .getSerializableExtra("detection_param_key");
        if (guideResult == null || guideResult.data == null
                || guideResult.data.result == null) {
            finish();
            return;
        }

        // The controller is null when detector init failed; the action mapping and the start
        // events are then skipped.
        if (mDetectionController == null) {
            return;
        }
        // Configures the controller's action list from the plan's face_plus_action value.
        mDetectionController
                .mapType(guideResult.data.result.plan_content.face_plus_action);
        OmegaEvents.sendEventOnlyCommonAttrs(this,
                "tone_x_guide_ope_sw");
        OmegaEvents.sendEventOnlyCommonAttrs(this,
                "tone_x_ope_start_crt");
    }

    private void initViews() {
        mRLContainer = ((RelativeLayout) findViewById(R.id.container));
        left_back = ((ImageView) findViewById(R.id.title_bar_left_back));
        right_voice = ((ImageView) findViewById(R.id.title_bar_right_voice));
        camerapreview = ((TextureView) findViewById(R.id.textureview));
        tv_prompt_text = ((TextView) findViewById(R.id.tv_prompt_text));
        tv_prepare_error_text = ((TextView) findViewById(R.id.tv_prepare_error_text));
        iv_head_mask = ((ImageView)findViewById(R.id.ar_head_mask));
        start1 = (ImageView) findViewById(R.id.start1);
        start2 = (ImageView) findViewById(R.id.start2);
        camerapreview.setSurfaceTextureListener(this);
        left_back.setOnClickListener(this);
        right_voice.setOnClickListener(this);
        // Restores the saved voice choice, updating both the icon and the guider.
        if (mShareUtil.getBolean("open_voice_face_pluse")) {
            voiceOpen = true;
            right_voice.setImageResource(R.drawable.titlebar_voice_open_selector);
            mVoiceGuider.start();
        } else {
            voiceOpen = false;
            right_voice
                    .setImageResource(R.drawable.titlebar_voice_close_selector);
            mVoiceGuider.stop();
        }
    }

    private void initCamera() {
        // Cleared on every resume so that a later ok judgment can start the action sequence again.
        isHandleStart = false;
        // A null camera from openCamera leads to a dialog pointing to the app's permission
        // settings. A labelRes of 0 means no app label resource exists, so placeholder text is
        // shown instead.
        if (mCamera.openCamera(this) != null) {
            mCamera.getLayoutParam();
        } else {
            int labelRes = getApplicationInfo().labelRes;
            String appName = labelRes != 0 ? getString(labelRes) : null;
            DialogHelper
                    .showOkDialog(
                            this,
                            "请在设置-其他应用管理-"
                                    + (TextUtils.isEmpty(appName) ? "(当前应用)"
                                            : appName) + "-权限管理获取权限",
                            getString(R.string.confirm), new DialogHelper.DDialogListener() {
                                @Override
                                public void submitOnly() {
                                    super.submitOnly();
                                    DFacePlusLivenessDetectionActivity.this
                                            .finish();
                                    mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
                                    backForResult();
                                }
                            });
        }
    }

    private void initDetector() {
        a_2 config = new a_2.a()
                .b(60 * 1000).a();

        mDetector = new Detector(this, config);
        // When detector init fails, a toast is shown and the method returns before the controller
        // is created. startDetectionFromBegin then never runs past its null check.
        initSuccess = mDetector.a(this, k.b(this), "");
        if (!initSuccess) {
            ToastHelper.showShortError(this,
                    getString(R.string.detector_init_failed));
            return;
        }
        mDetectionController = new DFacePlusController(this);
        // Hands this activity to the detector after the controller exists.
        mDetector.a(this);
    }

    private void initJudger() {
        mFacePlusDetectionJudger = new FacePlusDetectionJudger();
        mFacePlusDetectionJudger.init(this, mCamera);
        if (guideResult != null && guideResult.data != null
                && guideResult.data.result != null) {
            mFacePlusDetectionJudger.setBrightNess(
                    guideResult.data.result.minBrightness,
                    guideResult.data.result.maxBrightness);
        }
        // Every judgment shows its message with a fade. An ok result also starts the actions, and
        // startDetectActions ignores repeats through isHandleStart.
        mFacePlusDetectionJudger.setCallBack(new Judger.JudgeCallBack() {
            @Override
            public void onJudge(boolean isOk, String judgeMessage) {
                tv_prepare_error_text.setText(judgeMessage);
                alphaText(tv_prepare_error_text);

                if (isOk) {
                    OmegaEvents.sendEventOnlyCommonAttrs(
                            DFacePlusLivenessDetectionActivity.this,
                            "tone_x_ope_end_crt");
                    startDetectActions();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow goes through onBackPressed, so the result code is chosen the same way as
        // for the system back key.
        if (v.equals(left_back)) {
            onBackPressed();
        } else if (v.equals(right_voice)) {
            switchVoice();
        }
    }

    /**
     * Flips voice guidance, updating the icon and guider and saving the choice so the next launch
     * restores it.
     */
    private void switchVoice() {
        if (voiceOpen == true) {
            voiceOpen = false;
            right_voice
                    .setImageResource(R.drawable.titlebar_voice_close_selector);
            mVoiceGuider.stop();
            mShareUtil.save("open_voice_face_pluse", false);
            DLog.d("VoicesGuider", "stop");
        } else {
            voiceOpen = true;
            right_voice.setImageResource(R.drawable.titlebar_voice_open_selector);
            mVoiceGuider.start();
            mShareUtil.save("open_voice_face_pluse", true);
            DLog.d("VoicesGuider", "start");
        }
    }

    @Override
    protected void startDetectActions() {
        // Only the first ok judgment of an attempt gets past this check.
        if (isHandleStart)
            return;
        isHandleStart = true;
        updateViewsOnStart();
        initDetecteSession();
    }

    private void initDetecteSession() {

        // Without an open camera no session starts; isHandleStart stays true until initCamera or
        // startDetectionFromBegin resets it.
        if (mCamera.getCamera() == null) {
            return;
        }
        // mDetector.d() runs before the first action type is set, as it also does in
        // startDetectionFromBegin.
        mDetector.d();

        // initDetection supplies the first action: its text is animated, its type goes to the
        // detector and its voice is played. A null action only records ERROR_UNEXPECTED and does
        // not return a result.
        DOneDetection currentAction = mDetectionController.initDetection();
        if (currentAction != null) {
            animatePromptText(currentAction.detectionDescription);
            mDetector.a(currentAction.type);
            mVoiceGuider.doPlay(currentAction.voiceResource);
        } else {
            mFaceResult.resultCode = DFaceResult.ResultCode.ERROR_UNEXPECTED;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.closeCamera();
        }
        mRemove=true;
        mRLContainer.removeView(camerapreview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attached at index 0 so the preview sits beneath the other children, filling the
        // container. initCamera then runs on every resume, including the first.
        if(mRemove){
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mRemove=false;
            mRLContainer.addView(camerapreview,0,layoutParams);
        }
        initCamera();
    }

    @Override
    public void onBackPressed() {
        // A non-empty session_id means an upload already succeeded, so backing out still reports
        // SUCCESS; otherwise USER_CANCEL.
        if (!TextUtils.isEmpty(mFaceResult.session_id)) {
            mFaceResult.resultCode = DFaceResult.ResultCode.SUCCESS;
        } else {
            mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
        }
        backForResult();
        super.onBackPressed();
    }

    @Override
    public Detector.DetectionType onDetectionSuccess(DetectionFrame detectionFrame) {
        DLog.d("DetectionFrame=====", "onDetectionSuccess");
        int currentAction = mDetectionController.getCurrentDetectionIndex();
        mVoiceGuider.reset();
        if (mDetectionController.hasMoreDetection()) {
            DLog.d("getCurrentDetectionIndex=====", currentAction + "");
            DLog.d("getCurrentDetectionIndex=====", "showNextDetection");
            return showNextDetection();
        } else {
            DLog.d("getCurrentDetectionIndex=====", currentAction + "");
            DLog.d("getCurrentDetectionIndex=====", "handleOutput");
            return handleOutput(detectionFrame);
        }
    }

    private Detector.DetectionType handleOutput(DetectionFrame detectionFrame) {
        // Keeps the detector's result data for the upload, then writes the valid frames chosen by
        // the plan's face_plus_upload value.
        mFaceIDDataStruct = mDetector.h();
        if (guideResult != null && guideResult.data != null
                && guideResult.data.result.plan_content != null) {
            saveImageSuccess = mFileUtils.saveValidFrames(mDetector,
                    mFaceIDDataStruct,
                    guideResult.data.result.plan_content.face_plus_upload);
        }

        // When saving fails, DONE is still returned, and the user sees no dialog from this path.
        if (saveImageSuccess) {
            uploadlivenssImage();
        }
        return Detector.DetectionType.DONE;
    }

    private void uploadlivenssImage() {
        // Also re-entered from the network-failure retry, which reuses the files already saved.
        if (mFaceIDDataStruct == null) {
            return;
        }
        DialogHelper.loadingDialog(this, getResources().getString(
                R.string.updaloadding_for_compare));
        FacePlusCompareParam pamam = new FacePlusCompareParam();
        // Request body: the guide token plus the a field of the detector data saved in
        // handleOutput.
        pamam.token = guideResult.token;
        pamam.delta = mFaceIDDataStruct.a;

        ArrayList<String> params = new ArrayList<String>();
        ArrayList<File> files = new ArrayList<File>();
        String fileDirPath = DFileUtils.getFileDirPath(this);

        // params and files are kept index-aligned, one part name per file. For example, a best
        // image, an env image and two action frames give [bestPic, envPic, actionPic0,
        // actionPic1].
        if (!TextUtils.isEmpty(mFileUtils.getFpBestImagePath())) {
            params.add("bestPic");
            files.add(new File(fileDirPath, mFileUtils.getFpBestImagePath()));
        }
        if (!TextUtils.isEmpty(mFileUtils.getFpEnvImagePath())) {
            params.add("envPic");
            files.add(new File(fileDirPath, mFileUtils.getFpEnvImagePath()));
        }

        if (mFileUtils.getAllFramesImagePaths() != null
                && !mFileUtils.getAllFramesImagePaths().isEmpty()) {
            // Frame names are numbered from 0 in list order, each file resolved under the same
            // directory as the other images.
            for (int i = 0; i < mFileUtils.getAllFramesImagePaths().size(); i++) {
                params.add("actionPic" + i);
                files.add(new File(fileDirPath, mFileUtils.getAllFramesImagePaths()
                        .get(i)));
            }
        }

        OmegaEvents.sendEventOnlyCommonAttrs(this,
                "tone_x_ope_image_load");
        RequestClient.getInstance().uploadFacePlusImages(this, pamam, params,
                files, new ResponseListener<FacePlusCompareResult>() {
                    @Override
                    public void onSuccess(FacePlusCompareResult content) {
                        DialogHelper.removeLoadingDialog();
                        // A null response only removes the loading dialog, leaving the user on the
                        // screen with no result.
                        if (content == null) {
                            return;
                        }
                        try {
                            if (content.data != null) {
                                // Every code except 100000 is passed to each registered result
                                // listener with its message and the session id, or "" when the
                                // response has no result object.
                                if (content.data.code != 100000) {
                                    ConcurrentLinkedQueue<DFaceConfig.DFaceResultListener> listener = DFaceConfig
                                            .getDFaceResultListeners();
                                    String session_id = "";
                                    if (content.data.result != null) {
                                        session_id = content.data.result.session_id;
                                    }
                                    for (DFaceConfig.DFaceResultListener dFaceResultListener : listener) {
                                        dFaceResultListener.onDFaceResult(
                                                content.data.code,
                                                content.data.message,
                                                session_id);
                                    }
                                }

                                // Outcomes: 100000 returns SUCCESS with the session id. 100001
                                // offers a retry or close. 100002 returns FAILED_OVER_TIMES.
                                // 100003 returns SUCCESS_NO_PHOTO. 999999 returns
                                // USER_TOKEN_INVALIDATE. Any other code reaches only the listeners
                                // above.
                                if (content.data.code == 100000) {
                                    ToastHelper.showShortCompleted(
                                            DFacePlusLivenessDetectionActivity.this,
                                            content.data.message);
                                    // A missing result object throws here, and the catch below
                                    // turns that into ERROR_UNEXPECTED.
                                    mFaceResult.session_id = content.data.result.session_id;
                                    mFaceResult.resultCode = DFaceResult.ResultCode.SUCCESS;
                                    sendDetectionEvent(0);
                                    backForResult();
                                } else if (content.data.code == 100001) {
                                    sendDetectionEvent(2);
                                    DialogHelper
                                            .showConfirm(
                                                    DFacePlusLivenessDetectionActivity.this,
                                                    content.data.message,
                                                    "再试一次",
                                                    "关闭",
                                                    new DialogHelper.DDialogListener() {

                                                        @Override
                                                        public void cancel() {
                                                            super.cancel();
                                                            mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
                                                            backForResult();
                                                        }

                                                        @Override
                                                        public void submit() {
                                                            super.submit();

                                                            // Retry restarts the whole action sequence rather
                                                            // than re-uploading.
                                                            startDetectionFromBegin();
                                                        }
                                                    });
                                } else if (content.data.code == 100002) {
                                    sendDetectionEvent(-1);
                                    DialogHelper
                                            .showOkDialog(
                                                    DFacePlusLivenessDetectionActivity.this,
                                                    content.data.message,
                                                    "关闭", new DialogHelper.DDialogListener() {

                                                        @Override
                                                        public void submitOnly() {
                                                            super.submitOnly();
                                                            mFaceResult.resultCode = DFaceResult.ResultCode.FAILED_OVER_TIMES;
                                                            backForResult();
                                                        }
                                                    });
                                } else if (content.data.code == 100003) {
                                    ToastHelper.showShortCompleted(
                                            DFacePlusLivenessDetectionActivity.this,
                                            content.data.message);
                                    mFaceResult.session_id = content.data.result.session_id;
                                    mFaceResult.resultCode = DFaceResult.ResultCode.SUCCESS_NO_PHOTO;
                                    sendDetectionEvent(0);
                                    backForResult();
                                } else if (content.data.code == 999999) {
                                    ToastHelper.showShortCompleted(
                                            DFacePlusLivenessDetectionActivity.this,
                                            content.data.message);
                                    mFaceResult.resultCode = DFaceResult.ResultCode.USER_TOKEN_INVALIDATE;
                                    backForResult();
                                }
                            }
                        } catch (Exception e) {
                            // An exception while handling the response is logged and reported as
                            // ERROR_UNEXPECTED.
                            DLog.e(TAG, e.getMessage());
                            mFaceResult.resultCode = DFaceResult.ResultCode.ERROR_UNEXPECTED;
                            backForResult();
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // A network failure sends event 1 and offers to re-upload the same files
                        // or cancel with USER_CANCEL.
                        DialogHelper.removeLoadingDialog();
                        sendDetectionEvent(1);
                        DialogHelper
                                .showConfirm(
                                        DFacePlusLivenessDetectionActivity.this,
                                        getString(R.string.failed_for_net_error),
                                        getString(R.string.try_onemore_time),
                                        getString(R.string.close),
                                        new DialogHelper.DDialogListener() {

                                            @Override
                                            public void submit() {
                                                super.submit();

                                                uploadlivenssImage();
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
     * nextDetection advances the controller. A "next step" sound plays, with the action's own
     * voice queued after it. The action's type is returned so the detector switches to it, or DONE
     * when no action is left.
     */
    private Detector.DetectionType showNextDetection() {
        DOneDetection currentAction = mDetectionController.nextDetection();
        if (currentAction != null) {
            animatePromptText(currentAction.detectionDescription);
            mVoiceGuider.doPlay(R.raw.liveness_next_step);
            mVoiceGuider.continueOnComplete(currentAction.voiceResource);
            return currentAction.type;
        }
        return Detector.DetectionType.DONE;
    }

    @Override
    public void onDetectionFailed(Detector.DetectionFailedType detectionFailedType) {
        DLog.d("DetectionFrame=====", "onDetectionFailed");
        int aliveErrorMessageResourceId = R.string.fb_liveness_detection_failed;
        String dialogTitle = getString(R.string.face_detect_failed);
        switch (detectionFailedType) {
            case ACTIONBLEND:
                aliveErrorMessageResourceId = R.string.fb_liveness_detection_failed_action_blend;
                dialogTitle = getString(R.string.face_detect_failed);
                break;
            case NOTVIDEO:
                aliveErrorMessageResourceId = R.string.fb_liveness_detection_failed_not_video;
                dialogTitle = getString(R.string.face_detect_failed);
                break;
            case TIMEOUT:
                aliveErrorMessageResourceId = R.string.fb_liveness_detection_failed_timeout;
                dialogTitle = getString(R.string.face_detect_timeout);
                break;
            default:
                break;
        }
        handleDetectFailed(detectionFailedType,
                getResources().getString(aliveErrorMessageResourceId),
                dialogTitle);
    }

	private void handleDetectFailed(Detector.DetectionFailedType detectionFailedType,String aliveErrorMsg , String dialogTitle) {
        // Only the first failure of an attempt is reported; later callbacks return here until a
        // restart clears the flag.
        if (failedResultHandled) {
            return;
        }
        failedResultHandled = true;

        FacePlusDetectionFailedParam param = new FacePlusDetectionFailedParam();
        // plan_code is sent only when guide data is present. aliveErrorCode is the enum constant's
        // name, for example "TIMEOUT".
        if (guideResult != null && guideResult.data != null
                && guideResult.data.result != null) {
            param.facePlan = guideResult.data.result.plan_code;
        }

        param.aliveErrorCode = detectionFailedType.name();
        param.aliveErrorMsg = aliveErrorMsg;
        param.token = guideResult.token;
        // Passing a null listener means the server's reply to this report is not handled.
        RequestClient.getInstance().facePlusDetectionFailed(this, param, null);

        DialogHelper.showConfirm(
                DFacePlusLivenessDetectionActivity.this, dialogTitle,
                getString(R.string.try_onemore_time),
                getString(R.string.close), new DialogHelper.DDialogListener() {

                    @Override
                    public void submit() {
                        startDetectionFromBegin();
                    }

                    @Override
                    public void cancel() {
                        mFaceResult.resultCode = DFaceResult.ResultCode.USER_CANCEL;
                        backForResult();
                    }
                });
    }

    @Override
    public void onFrameDetected(long currentTime, DetectionFrame detectionFrame) {
        DLog.d("onFrameDetected", "onFrameDetected===");
        mFacePlusDetectionJudger.startJudge(this, detectionFrame);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();

        int width = size.width;
        int height = size.height;

        // The front camera uses 360 minus the camera angle and the back camera uses the angle as
        // is. For example, a front angle of 270 gives 90, and a back angle of 90 stays 90.
        int angle = 360
                - mCamera.getCameraAngle(DFacePlusLivenessDetectionActivity.this);
        if (mCamera.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {

            angle = mCamera.getCameraAngle(DFacePlusLivenessDetectionActivity.this);
        }

        mDetector.a(data, width, height, angle);
    }

    /**
     * Needs both a surface and a controller; otherwise the call does nothing. The controller index
     * returns to 0, and the preview starts on the texture view's surface.
     */
    private void startDetectionFromBegin() {
        if (!mHasSurface || mDetectionController == null) {
            return;
        }
        mDetectionController.setCurrentDetectionIndex(0);
        mDetector.d();
        mCamera.startPreview(camerapreview.getSurfaceTexture());

        // If the camera did not open, the preview call has run but the guards and UI are left as
        // they were.
        if (!openCameraSuccess) {
            return;
        }
        // Clearing isHandleStart and failedResultHandled and resetting the judge means a fresh ok
        // judgment must start the actions again. The prompt and mask return to the "put face in
        // mask" state.
        mCamera.actionDetect(DFacePlusLivenessDetectionActivity.this);
        isHandleStart = false;
        failedResultHandled = false;
        animatePromptText(getString(R.string.put_face_in_mask));
        iv_head_mask.setImageResource(R.drawable.face_not_detection);
        mFacePlusDetectionJudger.reset();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface becoming available starts the first attempt, and a resume that re-attaches
        // the view triggers it again.
        mHasSurface = true;
        startDetectionFromBegin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the detector and voice guider, then deletes the locally saved images in the
        // app's file directory.
        if (mDetector != null) {
            mDetector.a();
        }
        if (mVoiceGuider != null) {
            mVoiceGuider.close();
        }
        mFileUtils.removeLocalImage(DFileUtils.getFileDirPath(this));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing the flag makes startDetectionFromBegin do nothing until a new surface is
        // available.
        mHasSurface = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Marks the start of the actions: the mask switches to its detecting image, the preparation
     * text hides and the two star views pulse.
     */
    private void updateViewsOnStart() {
        iv_head_mask.setImageResource(R.drawable.face_detection);
        tv_prepare_error_text.setVisibility(View.INVISIBLE);
        blink(start1);
        blink(start2);
    }

    /**
     * A repeat count of 1 plays the scale animation twice; the view is then hidden with GONE.
     */
    private void blink(final View view) {
        ScaleAnimation scaleOutAnimation = DAnimationUtils.getScaleAnimation();
        view.setVisibility(View.VISIBLE);
        view.setAnimation(scaleOutAnimation);
        scaleOutAnimation.start();
        scaleOutAnimation.setRepeatCount(1);
        scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing while a fade is running. The flag is set when the fade starts and cleared when
     * it ends, so a burst of judge messages changes the text but fades only once.
     */
    private void alphaText(final View view) {
        if (isAlphaing)
            return;
        Animation alphaAnimation = DAnimationUtils.getAlphaAnimation();
        view.clearAnimation();
        view.setAnimation(alphaAnimation);
        alphaAnimation.startNow();
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                isAlphaing = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                isAlphaing = false;
            }
        });
    }

    /**
     * An empty prompt is ignored. Otherwise the old text slides out, and the new text is set only
     * when that animation ends, then slides in, so the change is never shown mid-slide.
     */
    private void animatePromptText(final String prompt) {
        if (!TextUtils.isEmpty(prompt)) {
            Animation leftOutAnimation = DAnimationUtils
                    .getLeftOutAnimation(this);
            final Animation rightInAnimation = DAnimationUtils
                    .getRightInAnimation(this);
            tv_prompt_text.clearAnimation();
            tv_prompt_text.setVisibility(View.VISIBLE);
            tv_prompt_text.setAnimation(leftOutAnimation);
            leftOutAnimation.start();
            leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    DLog.d("prompt-----", prompt);
                    tv_prompt_text.setText(prompt);
                    tv_prompt_text.clearAnimation();
                    tv_prompt_text.setAnimation(rightInAnimation);
                    rightInAnimation.start();
                }
            });
        }
    }
}
