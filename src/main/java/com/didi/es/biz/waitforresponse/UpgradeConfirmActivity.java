/*
 * Shows an upgrade offer for a pending order, filled from a recommendation message passed in the
 * intent, and keeps it current while open. After the first render, a wait-response push listener
 * re-parses each incoming message and re-renders when it still carries an upgrade reminder.
 * Meanwhile RefreshHandler asks for the wait-response result every 15 seconds, restarting from
 * each resume. Confirming posts two EventBus events, the second carrying the message with the
 * service type filled in; cancelling only closes. finish removes the listener and the pending
 * polls, so both stop only when the screen finishes.
 */
package com.didi.es.biz.waitforresponse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.car.model.WaitResRecommendMessage;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.core.listener.WaitResponseListener;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import org.simple.eventbus.EventBus;

public class UpgradeConfirmActivity extends BaseActivity {

    private TextView payNumberText;
    private TextView noResponseTitleText;
    private TextView titleText;
    private TextView descriptionText;
    private View payNumberRemindView;
    private TextView payTitleText;
    private TextView promptMsgText;
    private Button submitButton;
    private Button cancelButton;
    private TextView autoRecordTipText;
    private static final String TAG = UpgradeConfirmActivity.class.getName();
    /**
     * Message code used both to trigger a poll and to cancel pending ones.
     */
    private static final int REFRESH_MSG = 0x01;
    private String orderId;
    private int serviceType;
    private WaitResponseListener pushListener;
    /**
     * Holds the message from the intent first, then is re-parsed in place by each push that
     * carries common text.
     */
    private WaitResRecommendMessage recommendMessage;
    private final RefreshHandler refreshHandler = new RefreshHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.upgrade_confirm_act_layout);
        initViews();
        requestCurrentAddress();
        // Once requestCurrentAddress has finished the screen, finish() has already run and would
        // never remove a listener registered now.
        if (!isFinishing()) {
            onLocationReady();
        }
    }

    private void onLocationReady() {
        // The listener is created only once so that finish() can remove it.
        if (pushListener == null) { //只注册一次
            pushListener = new WaitResponseListener(orderId) {
                @Override
                public void onWaitResponse(ESWaitResponseReq eswaitreq, Object... obj) {
                    onGetResponseReq(eswaitreq);
                }
            };
        }
        EsPushHelper.registerListener(TAG, pushListener);
    }

    /**
     * Pushes without common text are ignored. A push whose parsed message lacks an upgrade
     * reminder updates the message but leaves the screen as it is.
     */
    private void onGetResponseReq(ESWaitResponseReq waitReponseReq) {
        AppLogger.d("UpgradeConfirmActivity onGetResponseReq waitReponseReq=" + waitReponseReq);
        if (waitReponseReq != null && !TextUtils.isEmpty(waitReponseReq.common_msg)) {
            if (recommendMessage == null) {
                recommendMessage = new WaitResRecommendMessage();
            }
            recommendMessage.parse(waitReponseReq.common_msg);
            if (recommendMessage.upgradeRemind != null) {
                initRequestHelper();
            }
        }
    }

    public void initRequestHelper() {
        // The summary is prefixed with "{*}", and the same braced text is given to highlight with
        // the yellow color, with the braces as the delimiters of the marked part.
        submitButton.setText(recommendMessage.buttonTitle);
        promptMsgText.setText("{*}" + recommendMessage.summary);
        StringUtils2.highlight(promptMsgText, "{" + "*" + "}" + recommendMessage.summary, "{", "}", new int[]{ResourceUtil.getColor(R.color.color_common_yellow_trip_bg)});
        if (!TextUtils.isEmpty(recommendMessage.title)) {
            if (recommendMessage.title.contains("，")) {
                // Text before the first full-width comma becomes the title and the next piece the
                // description. For "A，B，C" the title is "A", the description is "B", and "C" is
                // not shown.
                String[] titles = recommendMessage.title.split("，");
                titleText.setText(titles[0]);
                StringUtils2.highlight(titleText, titles[0], "{", "}", new int[]{ResourceUtil.getColor(R.color.color_common_yellow_trip_bg)});
                descriptionText.setText(titles[1]);
            } else {
                titleText.setText(recommendMessage.title);
            }
        }
        String personalPay = recommendMessage.upgradeRemind.mPersonalPay;
        // For example, "12.5" shows the pay row with that amount, while "0", "-3" or unparsable
        // text all give 0 or less and hide it.
        if (!TextUtils.isEmpty(personalPay) && parseFloatSafely(personalPay) > 0) {
            payTitleText.setText(getString(R.string.upgrade_personal_pay_title));
            payNumberRemindView.setVisibility(View.VISIBLE);
            payNumberText.setText(personalPay);
        } else {
            payTitleText.setText(getString(R.string.upgrade_no_personal_pay_title));
            payNumberRemindView.setVisibility(View.GONE);
        }
    }

    private void requestCurrentAddress() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("oid");
            // A missing service type is stored as -1 and later copied into the message on confirm.
            serviceType = intent.getIntExtra("stype", -1);
            recommendMessage = intent.getParcelableExtra("rm");
        }
        // Without an order id, a message or its upgrade reminder there is nothing to show, so the
        // screen reports a server error and closes before any listener is registered.
        if (TextUtils.isEmpty(orderId) || recommendMessage == null || recommendMessage.upgradeRemind == null) {
            TraceLogger.log("UpgradeConfirmActivity", "data is null", "initDate", "orderid is null");
            EsToastHelper.show(R.string.http_errmsg_server_err);
            finish();
            return;
        }

        initRequestHelper();
    }

    private void initViews() {
        payNumberText = (TextView) findViewById(R.id.tv_upgrade_pay_number);
        noResponseTitleText = (TextView) findViewById(R.id.tv_noresponse_title);
        titleText = (TextView) findViewById(R.id.tv_upgrade_title);
        descriptionText = (TextView) findViewById(R.id.tv_upgrade_description);
        payNumberRemindView = findViewById(R.id.pay_number_remind_view);
        payTitleText = (TextView) findViewById(R.id.tv_upgrade_pay_title);
        promptMsgText = (TextView) findViewById(R.id.tv_upgrade_prompt_msg);
        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        autoRecordTipText = this.findView(R.id.autoRecordCertificateTipTV);
        submitButton.setOnClickListener(this.clickListener);
        cancelButton.setOnClickListener(this.clickListener);
        // The auto-record tip follows a stored preference and is set only once, at creation.
        if (CarPreferences.getInstance3().isShowAutoRecordCertificateTip()) {
            autoRecordTipText.setVisibility(View.VISIBLE);
        } else {
            autoRecordTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 for any text Float.parseFloat rejects, which the caller treats as no personal
     * payment.
     */
    private float parseFloatSafely(String text) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(text);
        } catch (Throwable tr) {

        }
        return result;
    }


    /**
     * 跳转到UpgradeConfirmActivity页面
     */
    public static void start(Activity activity, String orderId, WaitResRecommendMessage message, int serviceType, int requestCode) {
        if (null != activity) {
            activity.startActivityForResult(createIntent(activity, orderId, message, serviceType, requestCode), requestCode);
        }
    }

    private static Intent createIntent(Activity activity, String orderId, WaitResRecommendMessage message, int serviceType, int requestCode) {
        Intent intent = new Intent(activity, UpgradeConfirmActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("stype", serviceType);
        // The message extra is left out when null, which makes requestCurrentAddress close the
        // screen.
        if (message != null) {
            intent.putExtra("rm", message);
        }
        return intent;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            final int id = v.getId();
            if (id == R.id.btn_submit) {
                // The reset event is posted before the make-order event, and the message's
                // serviceType is set from the intent before it is sent.
                EventBus.getDefault().post("", "ACTION_MESSAGE_RESET_LAST_REFRESH_PAYSTYLE");
                finish();
                if (recommendMessage != null) {
                    recommendMessage.serviceType = serviceType;
                }
                EventBus.getDefault().post(recommendMessage, "ACTION_MESSAGE_UPGRADE_MAKE_ORDER");
                EventTracker.trackEvent("zeusapp_overtime_upgrade_ck");
            } else if (id == R.id.btn_cancle) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before sending leaves a single poll chain after repeated resumes, and the first
        // poll runs at once.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(REFRESH_MSG);
            refreshHandler.sendEmptyMessage(REFRESH_MSG);
        }
    }

    @Override
    public void finish() {
        // Unregisters this screen's wait-response listener and stops polling, so no wait-response
        // requests go out after the screen closes.
        if (pushListener != null) {
            // Removal is by listener class under this screen's TAG, and it is skipped when no
            // listener was ever created.
            EsPushHelper.unregisterListener(TAG, WaitResponseListener.class);
        }
        if (refreshHandler != null) {
            refreshHandler.removeMessages(REFRESH_MSG);
        }
        super.finish();
    }

    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_MSG) {
                // Each poll drops any other pending poll and schedules the next one 15000 ms
                // later, then requests the result for orderId.
                removeMessages(REFRESH_MSG);
                sendEmptyMessageDelayed(REFRESH_MSG, 15 * 1000);
                EsPushHelper.getWaitRespResult(orderId);
            }
        }
    }
}
