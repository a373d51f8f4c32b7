/*
 * Screen where the user enters card number, expiry and CVV, either by typing or by filling the
 * number from a camera card scan, and submits them through SignCardPresenter to bind the card.
 * onCreate reads the SignCardParam extra, has the presenter fetch a public key, and binds the
 * inputs to a FormController and CardValidator that share one bin-rule checker. Half a second
 * later it starts OCR engine initialization, unless an OCR tap already has. stage moves
 * INIT→READY→DONE, and scans run only in DONE. A returning activity with data starts presenter
 * polling. Success finishes with the card index; back finishes cancelled. Analytics events record
 * scan and submit details.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.aoe.core.AoeEngine;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.base.proxy.PaymentHelper;
import com.didi.payment.base.dialog.ToastConfig;
import com.didi.payment.base.dialog.WebRouter;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.BinRuleChecker;
import com.didi.payment.creditcard.base.binrule.BinRuleFactory;
import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.china.scan.CardScanHelper;
import com.didi.payment.creditcard.global.constants.StatusCodes;
import com.didi.payment.creditcard.global.contract.SignCardContract;
import com.didi.payment.creditcard.global.ocr.OcrScanHelper;
import com.didi.payment.creditcard.global.ocr.VerifyDialogs;
import com.didi.payment.creditcard.global.omega.CardEventTracker;
import com.didi.payment.creditcard.global.presenter.SignCardPresenter;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.utils.CardValidator;
import com.didi.payment.creditcard.global.utils.DialogHelper;
import com.didi.payment.creditcard.global.utils.FormController;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.payment.creditcard.global.widget.MaskTextWatcher;

import java.util.HashMap;
import java.util.Map;

public class GlobalCreditCardAddActivity extends GlobalBaseActivity implements SignCardContract.SignCardView {

    /**
     * Result-intent key under which finishWithCardIndex returns the bound card's index to the
     * caller.
     */
    public static final String EXTRA_CARD_INDEX = "card_index";
    private static final String EXTRA_SIGN_PARAM = "SIGN_PARAM";

    /**
     * OCR lifecycle: INIT means no initialization was requested, READY means initOcr was called,
     * and DONE means sdkStateListener has reported back, whether or not the engine is available.
     */
    private static final int STAGE_INIT = 0;
    private static final int STAGE_READY = 1;
    private static final int STAGE_DONE = 2;

    /**
     * Request codes passed to startOcrOrScan: REQUEST_OCR from the OCR button, REQUEST_SCAN from
     * the confirm and verify dialogs.
     */
    private static final int REQUEST_OCR = 603;
    private static final int REQUEST_SCAN = 604;

    private CardEditText cardNumberInput;
    private CardEditText expiryInput;
    private CardEditText cvvInput;
    private ImageView ocrButton;
    private CardTypeSelectView cardTypeSelect;
    private View cardTypeLine;
    private TextView noticeText;
    private TextView commitButton;

    private SignCardContract.SignCardPresenterApi presenter;
    private BinRuleChecker binRuleChecker;
    private CardValidator cardValidator;
    private FormController formController;

    private SignCardParam signParam;
    /**
     * Message read from a returning activity's result data and handed out through
     * getAdyenErrorMsg; it stays null if that extra was absent.
     */
    private String adyenErrorMsg;

    private int stage = 0;
    /**
     * Becomes true after any scan callback, successful or not; it is sent on submit together with
     * scannedCardNumber, which is "" when the scan failed.
     */
    private boolean hasScanned;
    private String scannedCardNumber;
    /**
     * Starts at 0 and becomes 1 once the OCR button is tapped; it is reported as "status" in the
     * commit tracking event.
     */
    private int ocrStatus;
    private CardScanResult scanResult;

    /**
     * Receives the outcome of CardScanHelper.initOcr. The OCR button is shown only if the engine
     * is available and the param allows OCR. stage is set to DONE in both cases, so later taps
     * call OcrScanHelper.scan rather than re-initializing.
     */
    private AoeEngine.InitCallback sdkStateListener = new AoeEngine.InitCallback() {
        @Override
        public void onInit(boolean available) {
            if (available && signParam != null && signParam.isSupportOcr) {
                ocrButton.setVisibility(View.VISIBLE);
            } else {
                ocrButton.setVisibility(View.GONE);
            }
            stage = STAGE_DONE;
        }
    };

    /**
     * Keeps every result for tracking. Only resultCode 0 with a non-empty number fills the card
     * input and moves the cursor to its end; any other result leaves the input untouched but still
     * marks a scan as done.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(CardScanResult result) {
            scanResult = result;
            if (result != null && result.resultCode == 0
                    && !TextUtils.isEmpty(result.cardNumber)) {
                hasScanned = true;
                scannedCardNumber = result.cardNumber;
                cardNumberInput.setText(result.cardNumber);
                cardNumberInput.setSelection(cardNumberInput.length());
            } else {
                hasScanned = true;
                scannedCardNumber = "";
            }
            String manualInput = getManualInput();
            trackScanResult(manualInput);
        }
    };

    /**
     * The param travels as a serializable extra and is read back in initIntentAndPresenter; a null
     * activity returns without launching.
     */
    public static void launch(Activity activity, int requestCode, SignCardParam signParam) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GlobalCreditCardAddActivity.class);
        intent.putExtra(EXTRA_SIGN_PARAM, signParam);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment must be attached, because the intent needs its activity as context; the result
     * is delivered to the fragment.
     */
    public static void launch(Fragment fragment, int requestCode, SignCardParam signParam) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), GlobalCreditCardAddActivity.class);
        intent.putExtra(EXTRA_SIGN_PARAM, signParam);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_add);
        initIntentAndPresenter();
        initViews();
        // Deferred initialization: if the user tapped OCR within the 500 ms, stage is already
        // READY and this run skips, so initOcr is called only once.
        new android.os.Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stage != STAGE_INIT) {
                    return;
                }
                stage = STAGE_READY;
                CardScanHelper.initOcr(getApplicationContext(), sdkStateListener);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // 0 is RESULT_CANCELED, so the caller sees no card index.
        setResult(0);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left,
                R.anim.one_payment_creditcard_out_to_right);
    }

    private void initIntentAndPresenter() {
        Intent intent = getIntent();
        if (intent != null) {
            // signParam stays null when the intent or its extra is missing; a default instance is
            // created only later, in initBinRuleAndForm.
            signParam = (SignCardParam) intent.getSerializableExtra(EXTRA_SIGN_PARAM);
        }
        // The presenter starts fetching the key before the views exist; submitCard later asks
        // isPublicKeyReady and stops if the key is not ready.
        presenter = new SignCardPresenter(this);
        presenter.fetchPublicKey(signParam);
        CardEventTracker.trackAddCardSwitch(this);
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        cardNumberInput = (CardEditText) findViewById(R.id.et_card);
        expiryInput = (CardEditText) findViewById(R.id.et_date);
        cvvInput = (CardEditText) findViewById(R.id.et_cvv);
        ocrButton = (ImageView) findViewById(R.id.iv_ocr);
        noticeText = (TextView) findViewById(R.id.tv_notice_msg);
        cardTypeSelect = (CardTypeSelectView) findViewById(R.id.sv_card_type_select);
        cardTypeLine = findViewById(R.id.line_card_type_select);
        commitButton = (TextView) findViewById(R.id.btn_commit);

        titleText.setText(getString(R.string.one_payment_creditcard_global_title));

        cardNumberInput.setMaxLength(23);
        expiryInput.setMaxLength(5);
        // Expiry is limited to five characters, matching the "##/##" mask, for example "12/27".
        expiryInput.addTextChangedListener(MaskTextWatcher.create("##/##", expiryInput));
        cvvInput.setMaxLength(4);
        cvvInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Starts disabled; the button is passed to FormController.bindForm, which receives it
        // along with the inputs.
        commitButton.setEnabled(false);
        bindListeners();
        initBinRuleAndForm();
    }

    private void bindListeners() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tracking events fire before validation, so they are recorded even when
                // submitCard returns early.
                trackCommitClick();
                trackCommit();
                submitCard();
            }
        });

        ocrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOcrOrScan(REQUEST_OCR);
                ocrStatus = 1;
            }
        });

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardEventTracker.trackAddCardReturn(GlobalCreditCardAddActivity.this);
                onBackPressed();
            }
        });
    }

    private void initBinRuleAndForm() {
        // Replacing a null param here keeps later reads such as signParam.bindType in the tracking
        // methods from throwing.
        if (signParam == null) {
            signParam = new SignCardParam();
        }
        binRuleChecker = BinRuleFactory.create(this, signParam.apolloName);
        BlackCardRule blackCardRule = new BlackCardRule(this, signParam.blackCardApolloName);
        // The validator and the form controller share the same bin checker, so live form state and
        // submit-time checks use the same card-type rules.
        cardValidator = new CardValidator(this, binRuleChecker, blackCardRule);
        formController = new FormController(binRuleChecker, cardValidator);
        formController.bindForm(cardNumberInput, expiryInput, cvvInput,
                cardTypeSelect, cardTypeLine, commitButton);
        formController.refresh();

        // This is the initial visibility only; sdkStateListener sets it again once OCR
        // initialization reports back.
        boolean isShowScan = signParam.isSupportOcr && OcrScanHelper.isAvailable(this);
        ocrButton.setVisibility(isShowScan ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(signParam.noticeMsg)) {
            noticeText.setText(signParam.noticeMsg);
        } else {
            noticeText.setText(R.string.one_payment_creditcard_global_notice_msg);
        }
    }

    private void submitCard() {
        // Every check runs, none is skipped when an earlier one fails
        boolean keyReady = presenter.isPublicKeyReady(signParam);
        boolean cardValid = cardValidator.isValid(cardNumberInput);
        boolean expiryValid = cardValidator.isValid(expiryInput);
        boolean cvvValid = cardValidator.isValid(cvvInput);
        boolean typeValid = cardValidator.isTypeValid(cardTypeSelect, cardNumberInput);
        // Submission needs the public key plus all four field checks; if any is false, the method
        // returns without telling the presenter.
        boolean ready = keyReady && cardValid && expiryValid && cvvValid && typeValid;
        if (!ready) {
            return;
        }
        String cardNumber = cardNumberInput.getTextString();
        String expiry = expiryInput.getTextString();
        String cvv = cvvInput.getTextString();
        int cardType = cardTypeSelect.getCardType();
        // A card type of 0 means none was selected, so the type is taken from the bin rules for
        // the number; any non-zero selection is used as is.
        int defaultCardType = cardType == 0
                ? binRuleChecker.getDefaultCardType(cardNumber) : cardType;
        int cardNumLength = binRuleChecker.getBinLength(cardNumber);
        presenter.startSignCardByBindType(cardNumber, expiry, cvv, defaultCardType,
                cardNumLength, hasScanned, scannedCardNumber, signParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data triggers polling, whatever the request or result code;
        // ADYEN_ERROR_MSG may be null in that data.
        if (data != null) {
            adyenErrorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
            showTitleBar(getContext().getString(R.string.one_payment_creditcard_global_net_querying));
            presenter.startPolling();
        }
    }

    @Override
    public void showInfoDialog(String title, String subTitle, String buttonText) {
        ToastConfig config = new ToastConfig();
        config.activity = this;
        config.title = getString(R.string.one_payment_creditcard_pagetitle);
        config.message = title;
        config.detail = subTitle;
        config.buttonText = buttonText;
        config.style = 1;
        WebRouter.open(config);
    }

    @Override
    public String getAdyenErrorMsg() {
        return adyenErrorMsg;
    }

    @Override
    public void finishWithCardIndex(String cardIndex) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CARD_INDEX, cardIndex);
        // -1 is RESULT_OK; the caller reads the index under EXTRA_CARD_INDEX.
        setResult(-1, intent);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left,
                R.anim.one_payment_creditcard_out_to_right);
    }

    @Override
    public void checkPermissionAndScan() {
        // Confirming starts a scan and records the mandatory-entrance event; cancelling does
        // nothing.
        VerifyDialogs.showConfirm(this, new VerifyDialogs.ActionCallback() {
            @Override
            public void onConfirm() {
                startOcrOrScan(REQUEST_SCAN);
                trackScanCancel();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void showOcrVerify(OCRVerifyInfo verifyInfo) {
        VerifyDialogs.showOcrVerify(this, new VerifyDialogs.ActionCallback() {
            @Override
            public void onConfirm() {
                startOcrOrScan(REQUEST_SCAN);
            }

            @Override
            public void onCancel() {
                // Declining the OCR verification clears the form through FormController.
                formController.resetForm();
            }
        }, verifyInfo);
    }

    @Override
    public void onRetrySubmit() {
        // A retry runs the full validation again rather than resending the previous values.
        submitCard();
    }

    @Override
    public void showErrorDialog(String title, String content, String waitBtnText, String homeBtnText) {
        CardEventTracker.trackAddCardErrorPopup(GlobalCreditCardAddActivity.this);
        DialogHelper.showError(this, title, content, waitBtnText, homeBtnText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardEventTracker.trackAddCardErrorBack(GlobalCreditCardAddActivity.this);
                        // The registered navigator is used if there is one. Otherwise an implicit
                        // home intent with a fixed action and package is sent with
                        // CLEAR_TOP|SINGLE_TOP, and a failure to start it is caught and printed so
                        // the tap cannot crash the screen.
                        if (PaymentHelper.getNavigator() != null) {
                            PaymentHelper.getNavigator().navigateHome(GlobalCreditCardAddActivity.this, true);
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("com.didi.home");
                                intent.setPackage("com.didiglobal.passenger");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardEventTracker.trackAddCardErrorWait(GlobalCreditCardAddActivity.this);
                    }
                });
    }

    // Scans once the OCR engine is ready; starts its initialization if it never began
    private void startOcrOrScan(int requestCode) {
        // In STAGE_READY the tap is dropped: initialization is in flight and sdkStateListener will
        // move the stage to DONE.
        if (stage == STAGE_DONE) {
            OcrScanHelper.scan(this, "测试", scanCallback);
        } else if (stage == STAGE_INIT) {
            stage = STAGE_READY;
            CardScanHelper.initOcr(getApplicationContext(), sdkStateListener);
        }
    }

    private void trackCommitClick() {
        CardEventTracker.trackCreditClick(this, signParam.bindType);
    }

    /**
     * manual_input holds the first six digits of the current number, and ocr_session is always 0.
     */
    private void trackCommit() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("status", ocrStatus);
        extras.put("ocr_status", getOcrStatusCode());
        extras.put("manual_input", getManualInput());
        extras.put("ocr_session", 0);
        CardEventTracker.trackOcrCardBind(this, signParam.bindType, extras);
    }

    /**
     * Runs only after a scan callback delivered a non-null result; status is always
     * StatusCodes.CODE_0.
     */
    private void trackScanResult(String manualInput) {
        if (scanResult == null) {
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("status", StatusCodes.CODE_0);
        extras.put("ocr_status", getOcrStatusCode());
        extras.put("manual_input", manualInput);
        extras.put("ocr_session", 0);
        CardEventTracker.trackMandatoryOcr(this, signParam.bindType, extras);
    }

    private void trackScanCancel() {
        CardEventTracker.trackMandatoryEntrance(this, signParam.bindType);
    }

    /**
     * Maps the scanner's resultCode to the tracking code: 0→2, 1→1, 2 or 3→3, and any other code
     * or no scan at all→0. For example, a successful scan with resultCode 0 is reported as 2.
     */
    private int getOcrStatusCode() {
        if (scanResult == null) {
            return 0;
        }
        switch (scanResult.resultCode) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Spaces are stripped before cutting, so "4111 1111 1111 1111" gives "411111". Input shorter
     * than six digits is returned whole, so "4111 1" gives "41111".
     */
    private String getManualInput() {
        String input = cardNumberInput.getTextString();
        if (input != null) {
            input = input.replace(" ", "");
        }
        return (input != null && input.length() >= 6) ? input.substring(0, 6) : input;
    }
}
