/*
 * Card entry screen for number, expiry date and CVV, driven by an AddCardActivityParam from the
 * Intent and a CardAddPresenter that calls back through the CardAddContract methods this class
 * implements. onCreate reads the parameter, builds the presenter and stamps the start time before
 * any view is bound; if the parameter is missing the screen finishes and no views are set up. The
 * commit button starts disabled and is handed to CardFormHelper with the inputs; its click builds
 * a CardSubmitParam from the fields, the bin-rule match and the scan state, then passes it to the
 * presenter. onBackPressed and onAddCardSuccess both end in finish, which records a success or
 * failure event depending on addSuccess.
 */
package com.didi.payment.creditcard.feature.china.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.hotpatch.Hack;
import com.didi.payment.base.dialog.DialogManager;
import com.didi.payment.base.dialog.DialogParam;
import com.didi.payment.base.view.ConfirmDialogs;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.binrule.BinRuleLoader;
import com.didi.payment.creditcard.binrule.BinRuleMatcher;
import com.didi.payment.creditcard.feature.china.contract.view.CardAddContract;
import com.didi.payment.creditcard.feature.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.feature.china.model.CardSubmitParam;
import com.didi.payment.creditcard.feature.china.presenter.CardAddPresenter;
import com.didi.payment.creditcard.feature.china.scan.CardScanner;
import com.didi.payment.creditcard.feature.china.track.CardEventTracker;
import com.didi.payment.creditcard.feature.china.track.CardTrack;
import com.didi.payment.creditcard.feature.china.util.CardResultHelper;
import com.didi.payment.creditcard.feature.china.util.KeyboardUtils;
import com.didi.payment.creditcard.feature.china.util.SafeClickListener;
import com.didi.payment.creditcard.feature.china.view.widget.CardEditText;
import com.didi.payment.creditcard.feature.china.view.widget.CheckTipDialogFragment;
import com.didi.payment.creditcard.feature.china.view.widget.CardFormHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.cardscan.CardScanCallback;
import com.didichuxing.cardscan.CardScanResult;

/**
 * 中国地区添加信用卡页面
 */
public class CreditCardAddActivity extends CreditCardBaseActivity implements CardAddContract {

    /**
     * Intent extra key under which callers put a serialized AddCardActivityParam; readIntentParam
     * reads it back.
     */
    public static final String EXTRA_CARD_PARAM = "credit_card_param";

    /**
     * Passed to the scanner and compared with the request code in the scan result, so only a scan
     * started from the camera icon fills the card number field.
     */
    private static final int REQUEST_CODE_SCAN = 0x25B; // 扫卡请求码

    private TextView titleCardNo, titleDate, titleCvv;

    private ImageView iconCard, iconCamera, iconDateTip, iconCvvTip;

    private CardEditText cardNumberInput, dateInput, cvvInput;

    private Button commitButton;

    private TextView safeTipText;

    private LinearLayout safeTipLayout;

    private CardAddPresenter presenter;

    private AddCardActivityParam cardParam;

    /**
     * Set only in onAddCardSuccess and read in finish to pick which event to record.
     */
    private boolean addSuccess;

    /**
     * Error text taken from the result Intent's error extra in onActivityResult; the presenter
     * reads it through getErrorMsg.
     */
    private String errorMsg;

    /**
     * Set in initData; submitCard sends the elapsed milliseconds as costTime.
     */
    private long startTime;

    private CheckTipDialogFragment tipDialog;

    private CardFormHelper cardFormHelper; // 处理信用卡信息输入的 helper 类

    private boolean cardScanned; // 是否扫描信卡信息

    private String scannedCardNumber; // 扫描的信用卡卡号

    public CreditCardAddActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Theme and status bar are set before super.onCreate so the window is created with them;
     * initData must run before the null check because readIntentParam is what finds a missing
     * parameter and closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_add_credit_card);
        initData();
        // 缺少参数时页面已关闭，不再初始化控件
        if (cardParam == null) {
            return;
        }
        initViews();
    }

    /**
     * Runs even when the parameter is missing, so the presenter is still created and the enter
     * event still recorded after onBackPressed has already asked to finish.
     */
    private void initData() {
        readIntentParam();
        presenter = new CardAddPresenter(this);
        presenter.init();
        startTime = System.currentTimeMillis();
        CardEventTracker.onAddCardEnterEvent();
    }

    /**
     * A null Intent or absent extra leaves cardParam null and calls onBackPressed, which sets
     * RESULT_CANCELED and finishes; onCreate then returns before initViews.
     */
    private void readIntentParam() {
        Intent intent = getIntent();
        if (intent != null) {
            cardParam = (AddCardActivityParam) intent.getSerializableExtra(EXTRA_CARD_PARAM);
        }
        if (cardParam == null) {
            onBackPressed();
        }
    }

    /**
     * Binds views, wires click listeners and applies cardParam; it reads cardParam fields
     * directly, which relies on onCreate returning early when cardParam is null.
     */
    private void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleCardNo = (TextView) findViewById(R.id.tv_card_no_title);
        titleDate = (TextView) findViewById(R.id.tv_date_title);
        titleCvv = (TextView) findViewById(R.id.tv_cvv_title);
        iconCard = (ImageView) findViewById(R.id.iv_card_icon);
        iconCamera = (ImageView) findViewById(R.id.iv_camera_icon);
        iconDateTip = (ImageView) findViewById(R.id.iv_date_tip);
        iconCvvTip = (ImageView) findViewById(R.id.iv_cvv_tip);
        safeTipText = (TextView) findViewById(R.id.tv_safe_tip);
        safeTipLayout = (LinearLayout) findViewById(R.id.ll_safe_tip);
        // Max lengths cover the text as displayed; submitCard reads each field with spaces
        // removed.
        cardNumberInput = (CardEditText) findViewById(R.id.et_card);
        cardNumberInput.setType(CardEditText.TYPE.CARD_NUMBER);
        cardNumberInput.setMaxLength(23);
        dateInput = (CardEditText) findViewById(R.id.et_date);
        dateInput.setMaxLength(5);
        dateInput.setType(CardEditText.TYPE.DATE);
        cvvInput = (CardEditText) findViewById(R.id.et_cvv);
        cvvInput.setType(CardEditText.TYPE.CVV);
        cvvInput.setMaxLength(4);
        commitButton = (Button) findViewById(R.id.btn_commit);
        // Starts disabled; apart from this listener, the only other code here that receives the
        // button is cardFormHelper.bindViews below.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                CardTrack.trackEvent(getContext(), "pas_creditcard_next_ck");
                submitCard();
            }
        });
        // SafeClickListener routes clicks to onSafeClick; the icon is only visible when
        // cardParam.isSupportOcr is true.
        iconCamera.setOnClickListener(new SafeClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSafeClick(View v) {
                startCardScan(REQUEST_CODE_SCAN);
            }
        });
        // One dialog instance serves both tip icons; the int given to show selects the tip, and
        // tipDialogListener restores keyboard focus afterwards.
        tipDialog = new CheckTipDialogFragment(this);
        iconDateTip.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                tipDialog.show(3, tipDialogListener);
                CardTrack.trackEvent(getContext(), "pas_creditcard_vldhlp_cl");
            }
        });
        // The CVV field's current hint is compared with this string at click time: a match shows
        // tip 2 with the CID event, anything else shows tip 1 with the CVV event.
        final String codeHint = getResources().getString(R.string.one_payment_creditcard_code_hint_cid);
        iconCvvTip.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                String cvvHint = cvvInput.getHint().toString().trim();
                if (codeHint.equals(cvvHint)) {
                    tipDialog.show(2, tipDialogListener);
                    CardTrack.trackEvent(getContext(), "pas_creditcard_cidhlp_cl");
                } else {
                    tipDialog.show(1, tipDialogListener);
                    CardTrack.trackEvent(getContext(), "pas_creditcard_cvvhlp_cl");
                }
            }
        });
        //处理安全提示
        if (TextUtils.isEmpty(cardParam.safeMsg)) {
            safeTipLayout.setVisibility(View.GONE);
        } else {
            safeTipText.setText(cardParam.safeMsg);
        }
        //处理扫码功能
        if (cardParam.isSupportOcr) {
            iconCamera.setVisibility(View.VISIBLE);
        } else {
            iconCamera.setVisibility(View.GONE);
        }
        //处理输入控件格式相关内容
        cardFormHelper = new CardFormHelper(this, cardParam.apolloName);
        cardFormHelper.bindViews(cardNumberInput, dateInput, cvvInput, commitButton, iconCard, titleCardNo, titleDate, titleCvv);
        //弹出软键盘
        KeyboardUtils.showKeyboard((View) cardNumberInput);
    }
    /**
     * 对话框是按顺序的看看CVV和Date是获取了焦点，关闭对话框时自动获取焦点
     */
    private CheckTipDialogFragment.DialogCallback tipDialogListener = new CheckTipDialogFragment.DialogCallback() {
        // Input focused when the dialog opened, checked CVV first, then date, then card number;
        // reset on each onShow, so onDismiss does nothing when no input had focus.
        private EditText focusedEditText;

        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onShow() {
            if (cvvInput.isFocused()) {
                focusedEditText = cvvInput;
            } else if (dateInput.isFocused()) {
                focusedEditText = dateInput;
            } else if (cardNumberInput.isFocused()) {
                focusedEditText = cardNumberInput;
            } else {
                focusedEditText = null;
            }
        }

        @Override
        public void onDismiss() {
            if (focusedEditText != null) {
                KeyboardUtils.showKeyboard((View) focusedEditText);
            }
        }
    };

    /**
     * Runs for every request code; a null data keeps any errorMsg from an earlier result, and the
     * presenter is notified in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            errorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
        }
        presenter.handleActivityResult();
    }

    /**
     * These contract methods delegate to CreditCardBaseActivity, which returns this activity and
     * manages the progress dialog.
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public FragmentActivity getActivity() {
        return super.getActivity();
    }

    @Override
    public void showLoading(String loadingText) {
        super.showLoading(loadingText);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Builds a DialogParam with buttonMode 1 and this screen's title as pageTitle, then hands it
     * to DialogManager.
     */
    @Override
    public void showAlertDialog(String title, String content, String action) {
        DialogParam dialogParam = new DialogParam();
        dialogParam.activity = this;
        dialogParam.pageTitle = getString(R.string.one_payment_creditcard_pagetitle);
        dialogParam.title = title;
        dialogParam.content = content;
        dialogParam.action = action;
        dialogParam.buttonMode = 1;
        DialogManager.showDialog(dialogParam);
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 添加成功
     */
    @Override
    public void onAddCardSuccess() {
        // The result Intent is filled before RESULT_OK is set, and addSuccess must be true before
        // finish so finish records the success event.
        Intent intent = new Intent();
        CardResultHelper.fillResultIntent(intent);
        setResult(RESULT_OK, intent);
        addSuccess = true;
        finish();
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        // The confirm callback is empty, so dismissing the dialog leaves the screen open with the
        // entered data.
        ConfirmDialogs.showConfirmDialog(this, getSupportFragmentManager(), errorMsg, new ConfirmDialogs.ConfirmCallback() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Sets RESULT_CANCELED before finishing; readIntentParam also calls this when the parameter is
     * missing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Calls super first, then records the return click plus exactly one of the success or failure
     * events, so leaving before onAddCardSuccess counts as failure.
     */
    @Override
    public void finish() {
        super.finish();
        CardTrack.trackEvent(this, "pas_creditcard_return_ck");
        if (addSuccess) {
            CardEventTracker.onAddCardSuccessEvent(this);
        } else {
            CardEventTracker.onAddCardFailureEvent(this);
        }
    }

    /**
     * 提交添加信用卡功能
     */
    private void submitCard() {
        // Each input is read with spaces removed, and the matcher for apolloName derives org and
        // type codes from the card number alone.
        CardSubmitParam submitParam = new CardSubmitParam();
        submitParam.cardNo = cardNumberInput.getTextWithoutSpace();
        submitParam.expiryDate = dateInput.getTextWithoutSpace();
        submitParam.cvv = cvvInput.getTextWithoutSpace();
        BinRuleMatcher matcher = BinRuleLoader.getMatcher(getContext(), cardParam.apolloName);
        submitParam.cardOrg = matcher.getCardOrg(submitParam.cardNo);
        submitParam.cardType = matcher.getCardType(submitParam.cardNo);
        // Scan state is whatever the last scan callback left; with no scan, isScanned is false and
        // scannedCardNo is null.
        submitParam.isScanned = cardScanned;
        submitParam.scannedCardNo = scannedCardNumber;
        submitParam.bindType = cardParam.bindType;
        submitParam.orderId = cardParam.orderId;
        submitParam.productLine = cardParam.productLine;
        submitParam.isSignAfterOrder = cardParam.isSignAfterOrder;
        // Elapsed milliseconds since initData as a decimal string, e.g. entering at 1000 and
        // submitting at 46000 gives "45000".
        submitParam.costTime = "" + (System.currentTimeMillis() - startTime);
        presenter.addCard(submitParam);
    }

    /**
     * 启动扫卡
     */
    private void startCardScan(int requestCode) {
        // Any callback marks the card as scanned; a null result or empty number stores an empty
        // scanned number and leaves the field alone, while a non-empty number is stored and, when
        // the request code matches REQUEST_CODE_SCAN, copied into the field with the cursor moved
        // to the end.
        CardScanner.startScan(this, requestCode, new CardScanCallback() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onScanResult(CardScanResult result) {
                super.onScanResult(result);
                if (result == null || TextUtils.isEmpty(result.cardNumber)) {
                    cardScanned = true;
                    scannedCardNumber = "";
                } else {
                    cardScanned = true;
                    scannedCardNumber = result.cardNumber;
                    if (result.requestCode == REQUEST_CODE_SCAN) {
                        cardNumberInput.setText(result.cardNumber);
                        cardNumberInput.setSelection(cardNumberInput.length());
                    }
                }
            }
        });
    }
}
