/*
 * Collects a new card's number, expiry date, CVV and holder name, checks them, and passes them to
 * a presenter that holds the encryption key and does the signing and OCR verification. The
 * presenter reports back through the View methods, which can open the web sign page, ask for a
 * card scan or close the page with the new card index. A scan can be started by the user from the
 * OCR icon, or from a dialog after a failed check. The request code carried by the scan result
 * decides whether the scanned number only fills the card field or starts a verification.
 * mIsOcrUsed and mOcrCardNo are set only by the scan callback and are read by each later commit.
 */
package com.didi.sdk.global.creditcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.global.creditcard.contract.CreditCardAddContract;
import com.didi.sdk.global.creditcard.model.bean.OCRVerifyInfo;
import com.didi.sdk.global.creditcard.model.data.SignCardParam;
import com.didi.sdk.global.creditcard.ocr.OcrDialogUtil;
import com.didi.sdk.global.creditcard.ocr.ScanHelper;
import com.didi.sdk.global.creditcard.presenter.GlobalAddAccountPresenter;
import com.didi.sdk.global.creditcard.rule.CardBinRuleFactory;
import com.didi.sdk.global.creditcard.rule.CheckViewHelper;
import com.didi.sdk.global.creditcard.rule.ICardBinRule;
import com.didi.sdk.global.creditcard.rule.WatchViewHelper;
import com.didi.sdk.global.creditcard.widget.CPFWatcher;
import com.didi.sdk.global.creditcard.widget.CardEditText;
import com.didi.sdk.global.creditcard.widget.CardTypeSelectView;
import com.didi.sdk.global.creditcard.widget.Mask;
import com.didi.sdk.global.util.GlobalOmegaUtils;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.util.NoChineseKeyListener;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didichuxing.cardscan.CardScanCallback;
import com.didichuxing.cardscan.CardScanResult;

/**
 * desc   : 海外信用卡添加页面
 */
public class GlobalCreditCardAddActivity extends GlobalBaseActivity implements CreditCardAddContract.View {

    // 主动扫描(用户点击了扫描按钮)
    private static final int INITIATIVE_SCAN_REQUEST_CODE = 603;
    // 被动扫描(用户提交时，OCR校验失败，弹框提示后再扫描)
    private static final int PASSIVITY_SCAN_REQUEST_CODE = 604;

    // 请求参数
    private static final String INTENT_EXTRA_SIGN_PARAM = "SIGN_PARAM";

    /**
     * 跳转到海外信用卡添加页面
     *
     * @param activity    请求页面
     * @param requestCode 请求code
     * @param param       请求参数
     */
    public static void launch(Activity activity, int requestCode, SignCardParam param) {
        // The caller's onActivityResult gets RESULT_CANCELED on back, or RESULT_OK with
        // RESP_EXTRA_CARD_INDEX once signing succeeds.
        Intent intent = new Intent(activity, GlobalCreditCardAddActivity.class);
        intent.putExtra(INTENT_EXTRA_SIGN_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Fragment fragment, int requestCode, SignCardParam param) {
        Intent intent = new Intent(fragment.getActivity(), GlobalCreditCardAddActivity.class);
        intent.putExtra(INTENT_EXTRA_SIGN_PARAM, param);
        // Started through the fragment, so the result goes to that fragment's onActivityResult
        // rather than only to its host activity.
        fragment.startActivityForResult(intent, requestCode);
    }

    // 响应的卡编号
    public static final String RESP_EXTRA_CARD_INDEX = "card_index";

    // 请求参数
    private SignCardParam mSignParam;

    // presenter
    private CreditCardAddContract.Presenter mPresenter;

    // helper
    private ICardBinRule mCardBinRule;
    private CheckViewHelper mCheckViewHelper;
    private WatchViewHelper mWatchViewHelper;

    // 是否使用了OCR
    private boolean mIsOcrUsed;
    /**
     * Card number read by the last successful scan; it is set to "" when a scan returns no number,
     * and stays null until a scan result arrives.
     */
    private String mOcrCardNo;
    // H5错误信息
    private String mH5Result;

    private CardEditText etCard;
    private CardEditText etDate;
    private CardEditText etCvv;
    private CardEditText etCpf;
    private CardEditText etName;
    private ImageView ivOcr;
    private TextView tvNoticeMsg;
    private CardTypeSelectView svCardTypeSelect;
    private View lineCardTypeSelect;
    private TextView btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the card data out of screenshots and out of the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.one_payment_activity_global_credit_card_add);
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish() so the caller sees a cancel, and the transition is
        // overridden after finish() so it plays as the exit animation.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.one_payment_in_from_left, R.anim.one_payment_out_to_right);
    }

    private void initData() {
        // 获取请求参数
        Intent intent = getIntent();
        if (intent != null) {
            // May be null when no extra was passed; initViewInfo replaces null with an empty
            // SignCardParam.
            mSignParam = (SignCardParam) intent.getSerializableExtra(INTENT_EXTRA_SIGN_PARAM);
        }

        // The public key is requested right away because commit() first asks the presenter to
        // check that key before it checks any field.
        mPresenter = new GlobalAddAccountPresenter(this);

        // 请求加密密钥
        mPresenter.requestPublicKey();

        // omega
        GlobalOmegaUtils.trackAddCardPageSW(this);
    }

    private void initView() {
        // 标题栏
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        etCard = (CardEditText) findViewById(R.id.et_card);
        etDate = (CardEditText) findViewById(R.id.et_date);
        etCvv = (CardEditText) findViewById(R.id.et_cvv);
        etCpf = (CardEditText) findViewById(R.id.et_cpf);
        etName = (CardEditText) findViewById(R.id.et_name);

        ivOcr = (ImageView) findViewById(R.id.iv_ocr);

        tvNoticeMsg = (TextView) findViewById(R.id.tv_notice_msg);

        svCardTypeSelect = (CardTypeSelectView) findViewById(R.id.sv_card_type_select);
        lineCardTypeSelect = findViewById(R.id.line_card_type_select);

        btnCommit = (TextView) findViewById(R.id.btn_commit);

        // ~~~~~~~~~~~~~~~~~~~~~设置UI~~~~~~~~~~~~~~~~~~~~~~~
        tvTitle.setText(getString(R.string.one_payment_global_credit_card_title_global));

        // 卡号
        etCard.setMaxLength(23);
        // 到期日
        etDate.setMaxLength(5);
        // The "##/##" mask has five characters, which matches the maximum length of 5 set just
        // above.
        etDate.addTextChangedListener(Mask.insert("##/##", etDate));

        // 安全码
        etCvv.setMaxLength(4);
        etCvv.setInputType(InputType.TYPE_CLASS_NUMBER);

        // 持卡人姓名
        etName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The key listener lets only Latin letters and the space through, so the name can't take
        // other characters.
        etName.setKeyListener(NoChineseKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ "));

        //CPF
        etCpf.setMaxLength(14);
        etCpf.setInputType(InputType.TYPE_CLASS_NUMBER);
        // CPFWatcher reformats the CPF field as it is typed; commit() does not read this field.
        etCpf.addTextChangedListener(new CPFWatcher(etCpf));
        // 确认按钮无效
        btnCommit.setEnabled(false);

        initClickListeners();
        initViewInfo();
    }

    private void initClickListeners() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        ivOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOcrScan(INITIATIVE_SCAN_REQUEST_CODE);
            }
        });

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalOmegaUtils.trackAddCardPageReturnCK(GlobalCreditCardAddActivity.this);
                onBackPressed();
            }
        });
    }

    /**
     * Must run after the views are bound in initView, because the watch helper is handed those
     * views.
     */
    private void initViewInfo() {
        // 未传请求参数也做兼容处理
        if (mSignParam == null) {
            mSignParam = new SignCardParam();
        }

        // The same bin rule serves both checking (through CheckViewHelper) and working out card
        // type and organisation in commit() and startOcrScan().
        mCardBinRule = CardBinRuleFactory.createCardBinRule(this, mSignParam.apolloName);
        mCheckViewHelper = new CheckViewHelper(this, mCardBinRule);
        mWatchViewHelper = new WatchViewHelper(this, mSignParam.apolloName);
        // The watcher gets the fields, the type selector and its divider, and the commit button
        // that initView disabled.
        mWatchViewHelper.initView(etCard, etDate, etCvv, svCardTypeSelect, lineCardTypeSelect, btnCommit);
        mWatchViewHelper.watch();

        // OCR相关
        boolean isSupportOcr = mSignParam.isSupportOcr && ScanHelper.isSupport(this);
        // The scan icon shows only when the request allows OCR and ScanHelper reports that the
        // device supports it.
        ivOcr.setVisibility(isSupportOcr ? View.VISIBLE : View.GONE);

        // A notice text from the caller wins; an empty or null one falls back to the default
        // string.
        if (!TextUtils.isEmpty(mSignParam.noticeMsg)) {
            tvNoticeMsg.setText(mSignParam.noticeMsg);
        } else {
            tvNoticeMsg.setText(R.string.one_payment_global_credit_card_notice_msg);
        }
    }

    /**
     * Runs when the button is clicked and again after the presenter reports a successful OCR
     * verification.
     */
    private void commit() {
        boolean isCheckSuccess;

        // Uses &= rather than && so each field checker still runs after an earlier one has failed;
        // the method returns if any of the five checks is false.
        isCheckSuccess = mPresenter.checkPublicKey();

        // 信用卡号
        isCheckSuccess &= mCheckViewHelper.checkEditText(etCard);
        // 有效期
        isCheckSuccess &= mCheckViewHelper.checkEditText(etDate);
        // CVV or CVC2
        isCheckSuccess &= mCheckViewHelper.checkEditText(etCvv);
        // 类型
        isCheckSuccess &= mCheckViewHelper.checkSelectView(svCardTypeSelect, etCard);

        if (!isCheckSuccess) {
            return;
        }

        String cardNo = etCard.getTextString();
        String cardDate = etDate.getTextString();
        String cardCvv = etCvv.getTextString();
        // 持卡人姓名
        String cardName = etName.getTextString();

        int cardType = svCardTypeSelect.getCardType();
        // 未选择类型时按卡号识别
        if (cardType == 0) {
            cardType = mCardBinRule.getCardType(cardNo);
        }
        // The organisation always comes from the card number, even when the user picked the type
        // by hand.
        int provide = mCardBinRule.getCardOrg(cardNo);

        // mIsOcrUsed is false and mOcrCardNo is null unless a scan callback has already run.
        mPresenter.commit(cardName, cardNo, cardDate, cardCvv, cardType, provide, mIsOcrUsed, mOcrCardNo, mSignParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The polling starts only when both the request code and the result code are 1.
        if (requestCode == 1 && resultCode == 1) {
            // Kept so that getSignH5ErrMsg can return it while the presenter polls.
            mH5Result = data.getStringExtra("ADYEN_ERROR_MSG");
            // 展示轮询对话框
            showLoadingDialog(getContext().getString(R.string.one_payment_global_net_toast_is_querying_result));
            mPresenter.pollSignResult();
        }
    }

    @Override
    public void openCreditCardSignPage(String apolloName, String areaCode, String sysCode) {
        BrowserUtil.startCreditCardWebActivity(this, getString(R.string.one_payment_credit_card_web_title),
                apolloName, areaCode, sysCode);
    }

    @Override
    public String getSignH5ErrMsg() {
        return mH5Result;
    }

    @Override
    public void onSignSuccess(String cardIndex) {
        Intent intent = new Intent();
        intent.putExtra(RESP_EXTRA_CARD_INDEX, cardIndex);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.one_payment_in_from_left, R.anim.one_payment_out_to_right);
    }

    @Override
    public void showOcrConfirmDialog() {
        // Tapping OK starts a passive scan, whose result leads to ocrVerify instead of filling the
        // card field; Cancel does nothing.
        OcrDialogUtil.showOrcConfirmDialog(this, new OcrDialogUtil.Callback() {
            @Override
            public void onOk() {
                startOcrScan(PASSIVITY_SCAN_REQUEST_CODE);
            }

            @Override
            public void onCancel() {
                // 无动作
            }
        });
    }

    @Override
    public void onOcrVerifyFailure(OCRVerifyInfo verifyInfo) {
        OcrDialogUtil.showOcrErrorDialog(this, new OcrDialogUtil.Callback() {
            @Override
            public void onOk() {
                startOcrScan(PASSIVITY_SCAN_REQUEST_CODE);
            }

            @Override
            public void onCancel() {
                // When the user declines to rescan after a failed verification, the watch helper
                // resets its views.
                mWatchViewHelper.resetView();
            }
        }, verifyInfo);
    }

    @Override
    public void onOcrVerifySuccess() {
        // commit() reads the fields again and now sends mIsOcrUsed and mOcrCardNo as the scan set
        // them.
        commit();
    }

    private void startOcrScan(final int requestCode) {
        // 保存当前输入框数据
        final String cardName = etName.getTextString();
        final String cardDate = etDate.getTextString();
        final String cardCvv = etCvv.getTextString();
        int cardType = svCardTypeSelect.getCardType();
        final String cardNo = etCard.getTextString();
        if (cardType == 0) {
            // Same fallback as in commit(): with no type selected, the type comes from the
            // number's bin.
            cardType = mCardBinRule.getCardType(cardNo);
        }
        final int finalCardType = cardType;

        ScanHelper.scan(this, requestCode, new CardScanCallback() {
            @Override
            public void onScanResult(CardScanResult cardScanResult) {
                super.onScanResult(cardScanResult);
                if (cardScanResult != null && !TextUtils.isEmpty(cardScanResult.cardNumber)) {
                    mIsOcrUsed = true;
                    mOcrCardNo = cardScanResult.cardNumber;

                    // Both scan kinds share this callback, so the request code carried back in the
                    // result picks the action. An active scan fills the card field, and a passive
                    // scan sends the saved fields plus the scanned number for verification.
                    switch (cardScanResult.requestCode) {
                        case INITIATIVE_SCAN_REQUEST_CODE:
                            // 填充识别出的卡号
                            etCard.setText(cardScanResult.cardNumber);
                            // Moves the cursor to the end of the filled number.
                            etCard.setSelection(etCard.length());
                            break;

                        case PASSIVITY_SCAN_REQUEST_CODE:
                            // 使用之前保存的数据进行OCR校验
                            mPresenter.ocrVerify(cardName, cardNo, cardDate, cardCvv, finalCardType, mIsOcrUsed, mOcrCardNo, mSignParam);
                            break;

                        default:
                            break;
                    }
                } else {
                    // OCR识别失败，以人工输入的卡号校验
                    mIsOcrUsed = true;
                    mOcrCardNo = "";
                }
            }
        });
    }
}
