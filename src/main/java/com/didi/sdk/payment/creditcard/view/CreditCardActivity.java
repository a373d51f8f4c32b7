/*
 * Hosts the card-binding form, which collects name, surname, card number, expiry and security
 * code, plus a CPF field when origin id is "5". On submit it encrypts the card with the fetched
 * public key and passes it to the presenter to sign. launch can first query the existing sign
 * status and then open this form, a success screen or a toast. The form is opened with an Intent
 * whose extras makeLaunchIntent writes and getParams reads back under the same keys. onCreate
 * builds the request, presenter and views before requestPublicKey runs, because the commit handler
 * needs mPublicKey. A shared TextWatcher enables the commit button once every visible field is
 * filled, and onDestroy reports success or failure from mIsSignSuccess.
 */
package com.didi.sdk.payment.creditcard.view;

import adyen.com.adyencse.encrypter.exception.EncrypterException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.didi.commoninterfacelib.b.c;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.pay.sign.util.AreaWordUtil;
import com.didi.sdk.pay.sign.util.SignOmegaErrorCounter;
import com.didi.sdk.pay.sign.util.SignOmegaUtils;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.entity.EncryptKeyInfo;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.creditcard.entity.RiskInfo;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.creditcard.presenter.CreditCardPresenter;
import com.didi.sdk.payment.creditcard.presenter.ICreditCardPresenter;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.util.CheckUtil;
import com.didi.sdk.payment.util.NoChineseKeyListener;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.widget.CreditCardEditText;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.m;

import java.io.IOException;
import java.util.Date;

/**
 *  绑卡页面
 */
@Deprecated
public class CreditCardActivity extends BaseActivity implements ICreditCardView {

    public static final String PUBLIC_KEY = "10001|AE6D1339826DB06C30B79E3CBC83A89E66F136FB78EB0B40ACB80D53CDD1397D86C5A74CF6FB8B09175F72D717A6D7F403DE7015A8A8B1EEC1BABF310F445ACC65C68C8BB0BEAD7871D2183B72EADBCB8ADF1C1EC0C72B0070A45DED81B2CC8ADEAE8740FC3236EB4E360B2DC5459FB3877E24129CBC895B32F52A62D3C70B4C2694FAE0D0DA5D69631551E881BD23B7C0850EE46B2281EF4B766791D9A94DC899977284AB9E2EF6A086E55045B5663B98755640531F373310C79401CF04BE42515090E3CC6D4AC32441AC0452FC24B396B05F901486B9D2E1BCDB17F092D759844EAF2A75B6C6BFE2D64D574ED824519D7211A4DF79D906D4A3FEFE4A416425";
    /**
     * Extra key read from the Intent returned for request code 1 in onActivityResult; its value is
     * forwarded to the presenter as the error number.
     */
    public static final String KEY_ERRNO = "ADYEN_ERROR_NO";
    /**
     * Companion extra key for the error message, read and forwarded together with KEY_ERRNO.
     */
    public static final String KEY_ERR_MSG = "ADYEN_ERROR_MSG";
    /**
     * Config name looked up both on field blur and on submit; the extra checks run only when the
     * lookup returns non-null and its c() is true.
     */
    public static final String CREDITCARD_VERIFICATION = "creditcard_verification";
    public static final String TAG = "CreditCardActivity";
    private CreditCardEditText mEditTextName;
    private CreditCardEditText mEditTextSurname;
    private CreditCardEditText mEditTextNumber;
    private CreditCardEditText mEditTextDate;
    private CreditCardEditText mEditTextSafeCode;

    private CreditCardEditText mEditTextCPF;
    private Button mCommitBtn;
    private ProgressDialogFragment mProgressDialog;

    /**
     * Rebuilt from the launch Intent by getParams in onCreate, so it is non-null afterwards even
     * when the Intent carried no extras.
     */
    private DidiCreditCardData.Param mRequest;
    private ICreditCardPresenter mCreditCardPresenter;
    /**
     * Set only when requestPublicKey gets errno 0; while empty, a commit click fetches the key
     * again instead of submitting.
     */
    private String mPublicKey;
    private CommonTitleBar mCommonTitleBar;
    private ScrollView mScrollView;

    /**
     * Fields shared by the watcher and the focus setup; entries that are null or not visible are
     * skipped, so the hidden CPF field does not block the button.
     */
    private CreditCardEditText[] mEditTextList;
    /**
     * Baseline for the stay time sent in the risk info; reset after each sign call so the next
     * attempt is measured from that point.
     */
    private long mAddCardStartTime;

    /**
     * Set only in onSuccess; onDestroy reads it to choose between the success and failure counter
     * events.
     */
    private boolean mIsSignSuccess;

    private boolean mIsProgressShow;

    /**
     * context may be an Activity, a Fragment or a plain Context. Without isNeedQueryResult the
     * form opens at once; otherwise the sign status is queried first.
     */
    public static void launch(Object context, int requestCode, DidiCreditCardData.Param param) {
        if (!param.isNeedQueryResult) {
            startActivity(context, requestCode, param);
            return;
        }

        Context t_ctx = null;
        if (context instanceof Context) {
            t_ctx = (Context) context;
        } else if (context instanceof Fragment) {
            t_ctx = ((Fragment) context).getContext();
        }

        // A Fragment that returns no Context, or any other object type, ends the call with no
        // screen and no toast.
        if (t_ctx == null) {
            return;
        }

        final Context fCtx = t_ctx;

        // Status 0 or 2 opens the form, 1 or 4 opens the success screen, and any other status
        // shows the server hintMsg. A null result or a request failure shows the network error
        // toast.
        new CreditCardModel(t_ctx).querySignResult(param, 150, 1, new RpcService
                .Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus result) {
                if (result != null) {
                    switch (result.status) {
                        case 0:
                        case 2:
                            // Passes the original context rather than fCtx, so Activity and
                            // Fragment callers still start the form for a result.
                            startActivity(context, requestCode, param);
                            break;

                        case 1:
                            BindCardSuccessActivity.launch(fCtx);
                            break;

                        case 4:
                            BindCardSuccessActivity.launch(fCtx);
                            break;

                        default:
                            ToastHelper.showShortInfo(fCtx, result.hintMsg);
                            break;
                    }
                } else {
                    ToastHelper.showShortInfo(fCtx, fCtx.getString(R.string.one_payment_error_net));
                }
            }

            @Override
            public void onFailure(IOException e) {
                ToastHelper.showShortInfo(fCtx, fCtx.getString(R.string.one_payment_error_net));
            }
        });
    }

    /**
     * Activity is tested before Context because an Activity is also a Context; only that order
     * reaches startActivityForResult. A plain Context starts the form without a result, so
     * requestCode is ignored. A null context or param does nothing.
     */
    private static void startActivity(Object context, int requestCode, DidiCreditCardData.Param
            param) {
        if (context != null && param != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(makeLaunchIntent(activity, param), requestCode);

            } else if (context instanceof Fragment) {
                Fragment fragment = (Fragment) context;
                fragment.startActivityForResult(makeLaunchIntent(fragment.getContext(), param), requestCode);

            } else if (context instanceof Context) {
                Context ctx = (Context) context;
                ctx.startActivity(makeLaunchIntent(ctx, param));
            }
        }
    }

    /**
     * Extra keys must match those read in getParams. isNeedQueryResult is not copied, because only
     * launch uses it.
     */
    private static Intent makeLaunchIntent(Context ctx, DidiCreditCardData.Param param) {
        Intent intent = new Intent(ctx, CreditCardActivity.class);
        intent.putExtra("credit_card_param_token", param.token);
        intent.putExtra("credit_card_param_device_id", param.deviceId);
        intent.putExtra("credit_card_param_suuid", param.suuid);
        intent.putExtra("credit_card_param_bind_type", param.bindType);
        intent.putExtra("credit_card_param_origin_id", param.originId);

        intent.putExtra("credit_card_param_order_id", param.orderId);
        intent.putExtra("credit_card_param_product_line", param.productLine);
        intent.putExtra("credit_card_param_is_sign_after_order", param.isSignAfterOrder);
        return intent;
    }

    /**
     * Left empty because onCreate sets the layout directly.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme and status bar are set before super.onCreate so the theme is in place before
        // the window's views are built.
        initStatusBar();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_credit_card);
        SystemUtil.init(this);
        // mRequest must exist before initView, which reads originId to decide whether the CPF
        // field is shown.
        mRequest = getParams(getIntent());
        mCreditCardPresenter = new CreditCardPresenter(this, this);
        mProgressDialog = new ProgressDialogFragment();
        // Start reading for the stay-time difference computed at submit.
        mAddCardStartTime = m.H(this);
        initView();
        // Starts the key fetch right away, so a key is usually present by the first commit click.
        requestPublicKey();
        // Clears the error counters so this screen's events start from zero.
        SignOmegaErrorCounter.resetValue();
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        c.a(this, true, getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        if (null != toolbar) {
            toolbar.setBackgroundColor(Color.WHITE);
        }
        this.setTitle(getString(AreaWordUtil.getCreditCardTitleResId()));
    }

    private void initView() {
        initTitleBar();

        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mEditTextSafeCode = (CreditCardEditText) findViewById(R.id.et_safe_code);
        mEditTextSafeCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeScrollView();
                }
            }
        });
        // Security code is limited to 4 characters; checkEditText separately checks its length
        // against the card number.
        mEditTextSafeCode.setMaxLength(4);
        mEditTextName = (CreditCardEditText) findViewById(R.id.et_name);
        mEditTextNumber = (CreditCardEditText) findViewById(R.id.et_card);
        mEditTextSurname = (CreditCardEditText) findViewById(R.id.et_surname);
        mEditTextDate = (CreditCardEditText) findViewById(R.id.et_date);
        mEditTextCPF = (CreditCardEditText) findViewById(R.id.et_cpf);
        mCommitBtn = (Button) findViewById(R.id.btn_commit);

        // Expiry is typed as four characters MMYY. For example, "0927" gives month "09" and year
        // suffix "27" in both the submit and blur code.
        mEditTextDate.setMaxLength(4);
        mEditTextDate.setType(CreditCardEditText.TYPE.DATE);

        mEditTextName.setInputType(EditorInfo.TYPE_TEXT_VARIATION_URI);
        mEditTextName.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEditTextSurname.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // Limits name input to the listed ASCII letters, so digits, spaces and non-Latin
        // characters are rejected.
        mEditTextName.setKeyListener(NoChineseKeyListener
                .getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        mEditTextSurname.setKeyListener(NoChineseKeyListener
                .getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        mEditTextNumber.setType(CreditCardEditText.TYPE.CARD_NUMBER);

        mEditTextList = new CreditCardEditText[]{mEditTextSafeCode, mEditTextNumber, mEditTextName,
                mEditTextSurname, mEditTextDate, mEditTextCPF};
        for (final CreditCardEditText editText : mEditTextList) {
            if (editText != null) {
                editText.addTextChangedListener(mEditTextWatcher);
                // This listener replaces the one set above on the safe-code field, which is why
                // the focus-gain branch repeats the scroll for that field.
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Checks run only when focus leaves a field and the config flag is on;
                        // gaining focus only sends a tracking event.
                        if (!hasFocus) {
                            if (com.didichuxing.apollo.sdk.a_2.a(CREDITCARD_VERIFICATION) != null
                                    && com.didichuxing.apollo.sdk.a_2.a(CREDITCARD_VERIFICATION).c()) {
                                checkEditText(editText);
                            }
                        } else {
                            trackEvent(editText);
                            if (editText == mEditTextSafeCode) {
                                changeScrollView();
                            }
                        }
                    }
                });
            }
        }
        // Origin id "5" shows the CPF field and its divider and uses a different button
        // background. Because the CPF field becomes visible, the watcher then requires it too.
        if ("5".equals(mRequest.originId)) {
            mEditTextCPF.setVisibility(View.VISIBLE);
            mCommitBtn.setBackgroundResource(R.drawable.one_payment_credit_card_btn_selector_brazil);
            findViewById(R.id.divider3).setVisibility(View.VISIBLE);
        }
        mCommitBtn.setTextColor(getResources().getColor(R.color.white));
        // Starts disabled until the watcher sees every visible field filled.
        mCommitBtn.setEnabled(false);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(v);
                // With no key yet, this click only starts a new fetch and submits nothing.
                if (TextUtil.isEmpty(mPublicKey)) {
                    requestPublicKey();
                } else {
                    String name = mEditTextName.getText();
                    String creditCardNumber = mEditTextNumber.getText();
                    String surname = mEditTextSurname.getText();
                    String cvc = mEditTextSafeCode.getText();
                    String expiry = mEditTextDate.getText();
                    String CPF = mEditTextCPF.getText();
                    // Counters are increased for empty fields even when the submit is rejected
                    // later.
                    if (TextUtil.isEmpty(creditCardNumber)) {
                        SignOmegaErrorCounter.addInvalidCardNoLengthCount();
                    }
                    if (TextUtil.isEmpty(cvc)) {
                        SignOmegaErrorCounter.addInvalidCvvCount();
                    }
                    if (TextUtil.isEmpty(expiry)) {
                        SignOmegaErrorCounter.addInvalidDateCount();
                    }
                    // Name, number, surname, security code and expiry are all required. For origin
                    // "5", CPF must also be exactly 14 characters, otherwise a toast is shown and
                    // nothing is sent.
                    if (!(TextUtil.isEmpty(name) || TextUtil.isEmpty(creditCardNumber) ||
                            TextUtil.isEmpty(surname) || TextUtil.isEmpty(cvc) || TextUtil.isEmpty(expiry))) {
                        if ("5".equals(mRequest.originId)) {
                            if (TextUtils.isEmpty(CPF) || CPF.length() != 14) {
                                showToastInfo(getString(R.string.one_payment_credit_card_error_cpf));
                                return;
                            }
                        }
                        // With the config flag on, CheckUtil.check gets every field, and its last
                        // flag is true only for origin "5". A false return stops the submit.
                        if (com.didichuxing.apollo.sdk.a_2.a(CREDITCARD_VERIFICATION) != null
                                && com.didichuxing.apollo.sdk.a_2.a(CREDITCARD_VERIFICATION).c()) {
                            if ("5".equals(mRequest.originId)) {
                                if (!CheckUtil
                                        .check(CreditCardActivity.this, creditCardNumber, expiry, cvc, CPF
                                                , true)) {
                                    return;
                                }
                            } else {
                                if (!CheckUtil
                                        .check(CreditCardActivity.this, creditCardNumber, expiry, cvc, CPF
                                                , false)) {
                                    return;
                                }
                            }
                        }
                        String y = "";
                        String month = "";
                        // Only a 4-character expiry is split; any other length leaves year and
                        // month empty. The year is the one_payment_twenty string followed by the
                        // last two characters. For example, "0927" gives month "09" and year
                        // suffix "27".
                        if (expiry.length() == 4) {
                            y = getString(R.string.one_payment_twenty) + expiry.substring(2, 4);
                            month = expiry.substring(0, 2);
                        }

                        // The card object receives holder name as "name surname", the security
                        // code, month, year, the current date and the number. f(mPublicKey) then
                        // turns it into the string sent to sign.
                        adyen.com.adyencse.a.a_2 encryptedCard = new adyen.com.adyencse.a.a_2();

                        encryptedCard.d(name + " " + surname);
                        encryptedCard.e(cvc);
                        encryptedCard.b(month);  //月份
                        encryptedCard.c(y);  //年份
                        encryptedCard.a(new Date());

                        encryptedCard.a(creditCardNumber);

                        // risk info
                        EncryptKeyInfo encryKeyInfo = new EncryptKeyInfo();
                        // A new EncryptKeyInfo supplies an AES key and an RSA public key. The risk
                        // info is encrypted with the AES key, the AES key is encrypted with RSA,
                        // and both strings go to sign alongside the card string.
                        String aESKey = encryKeyInfo.getAESKey();
                        String rsaPublicKey = encryKeyInfo.getRSAPublicKey();

                        RiskInfo riskInfo = new RiskInfo();
                        riskInfo.setBaseRiskParam(getApplicationContext());
                        riskInfo.setBankCardNo(creditCardNumber);
                        riskInfo.setCardNoPrefixSuffix(creditCardNumber);
                        riskInfo.setBankAccountName(name + " " + surname);
                        // Valid date joins year and month in that order. For example, expiry
                        // "0927" gives the year string plus "27" followed by "09".
                        riskInfo.setValidDate(y + month);
                        riskInfo.setCvv2(cvc);
                        // Stay time is the difference between the current reading and
                        // mAddCardStartTime, turned into a string by concatenation.
                        riskInfo.setStayTime(m.H(CreditCardActivity.this) - mAddCardStartTime + "");
                        riskInfo.setBindType(mRequest.bindType + "");
                        riskInfo.setOrderId(mRequest.orderId);
                        riskInfo.setProductLine(mRequest.productLine);

                        riskInfo.setSignAfterOrder(mRequest.isSignAfterOrder);
                        String encryptWithAES = riskInfo.encryptWithAES(aESKey);
                        String encryptWithRSA = encryKeyInfo.encryptWithRSA(aESKey, rsaPublicKey);

                        // mAddCardStartTime is reset only when encryption and the sign call both
                        // return without throwing.
                        try {
                            String encryptedCardString =
                                    encryptedCard.f(mPublicKey);
                            mCreditCardPresenter.sign(mRequest, encryptedCardString
                                    , encryptWithAES, encryptWithRSA);
                            mAddCardStartTime = m.H(CreditCardActivity.this);
                        } catch (EncrypterException ex) {
                            // encryption failure is reported to the user
                            showToastError(getString(R.string.one_payment_public_key_error));
                        } catch (Exception e) {
                            // Any other exception is printed and shown as the network error toast.
                            e.printStackTrace();
                            showToastError(getString(R.string.one_payment_error_net));
                        }
                    } else {
                        // Reached when any of the five required fields is empty; only the general
                        // tip is shown.
                        showToastInfo(getString(R.string.one_payment_credit_card_tip));
                    }
                }
            }
        });
    }

    /**
     * A null Intent yields a param with null strings, bindType 0 and isSignAfterOrder false.
     * Missing extras give the same defaults.
     */
    private DidiCreditCardData.Param getParams(Intent intent) {
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        if (intent != null) {
            param.token = intent.getStringExtra("credit_card_param_token");
            param.deviceId = intent.getStringExtra("credit_card_param_device_id");
            param.suuid = intent.getStringExtra("credit_card_param_suuid");
            param.bindType = intent.getIntExtra("credit_card_param_bind_type", 0);
            param.originId = intent.getStringExtra("credit_card_param_origin_id");
            param.orderId = intent.getStringExtra("credit_card_param_order_id");
            param.productLine = intent.getStringExtra("credit_card_param_product_line");
            param.isSignAfterOrder = intent.getBooleanExtra("credit_card_param_is_sign_after_order", false);
        }
        return param;
    }

    /**
     * 对输入框内容的基本检查
     *
     * @param editText
     */
    private void checkEditText(CreditCardEditText editText) {
        // Dispatches on the view id, so each field gets its own check and ids without a branch are
        // ignored.
        int id = editText.getId();
        String text = editText.getText().toString().trim();
        // An invalid number bumps the counter and shows the number error. A valid number is then
        // checked for card type, which has its own toast and no counter.
        if (id == R.id.et_card) {
            if (!CheckUtil.check(text)) {
                SignOmegaErrorCounter.addInvalidCardNoCount();
                showToastInfo(getString(R.string.one_payment_credit_card_error_cardnumber));
            } else {
                //检验cardType
                if (!CheckUtil.checkCardType(text)) {
                    showToastInfo(getString(R.string.one_payment_toast_invalid_card_type));
                }
            }
        } else if (id == R.id.et_date) {
            // A length other than 4 stops before substring, which would otherwise fail on shorter
            // text. Example: "0927" is checked as month "09" and year suffix "27", both as a valid
            // month and as a future date.
            if (text.length() != 4) {
                SignOmegaErrorCounter.addInvalidDateCount();
                showToastInfo(getString(R.string.one_payment_credit_card_error_date));
                return;
            }

            String currentY = getString(R.string.one_payment_twenty) + text.substring(2, 4);
            String currentM = text.substring(0, 2);

            if (!CheckUtil.isMonth(currentM) || !CheckUtil.isFutureDate(currentY, currentM)) {
                SignOmegaErrorCounter.addInvalidDateCount();
                showToastInfo(getString(R.string.one_payment_credit_card_error_date));
            }
        } else if (id == R.id.et_safe_code) {
            // The security code length is checked against the card number with spaces removed, so
            // a spaced number such as "4111 1111 ..." counts digits only.
            if (!CheckUtil.checkCVELength(mEditTextNumber.getText().toString().replace(" ", ""), text)) {
                SignOmegaErrorCounter.addInvalidCvvCount();
                showToastInfo(getString(R.string.one_payment_credit_card_error_safe_code));
            }
        } else if (id == R.id.et_cpf) {
            // Same 14-character CPF rule as submit, applied only for origin "5".
            if ("5".equals(mRequest.originId)) {
                String CPF = mEditTextCPF.getText();
                if (TextUtils.isEmpty(CPF) || CPF.length() != 14) {
                    showToastInfo(getString(R.string.one_payment_credit_card_error_cpf));
                }
            }
        }
    }

    @Override
    public void showDialog(String title, String msg, String OkBtn) {
        // Dialog with a single positive button that only dismisses it; it is shown under the
        // fragment tag "test1".
        new AlertDialogFragment.Builder(this)
                .setIcon(AlertController.IconType.INFO)
                .setCloseVisible(true)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(OkBtn, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonDefault()
                .create()
                .show(getSupportFragmentManager(), "test1");
    }

    @Override
    public void start3dPage(String url, String data, String md) {
        // Hands url, data and md to the web screen with the credit-card web title.
        BrowserUtil.startCreditCardWebActivity(this, getString(R.string.one_payment_credit_card_web_title), url,
                data, md);
    }

    /**
     * Shared by all six fields; every text change re-evaluates all fields rather than only the one
     * that changed.
     */
    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any visible empty field disables the button. When CPF is hidden, the five other
            // fields alone decide, so filling them enables submit.
            boolean canClick = true;
            for (CreditCardEditText editText : mEditTextList) {
                if (editText != null && editText.getVisibility() == View.VISIBLE) {
                    if (TextUtil.isEmpty(editText.getText().toString())) {
                        canClick = false;
                    }
                }
            }
            if (canClick) {
                mCommitBtn.setEnabled(true);
            } else {
                mCommitBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void changeScrollView() {
        // Scroll runs 300 ms later on a new Handler. Scrolling to the view's own height moves the
        // form to its bottom so the lower fields come into view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mScrollView.getHeight());
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled; the returned error number and message
        // are passed to the presenter to query the sign result.
        if (requestCode == 1 && resultCode == 1) {
            String errno = data.getStringExtra(KEY_ERRNO);
            String errmsg = data.getStringExtra(KEY_ERR_MSG);
            mCreditCardPresenter.querySignResult(mRequest, errno, errmsg);
        }
    }

    private void requestPublicKey() {
        // The progress dialog is shown here and dismissed in both callbacks.
        showProgressDialog(getString(R.string.one_payment_waiting_pay), true);
        CreditCardModel creditCardModel = new CreditCardModel(CreditCardActivity.this);
        creditCardModel.queryPublicKey(mRequest, 150, new RpcService
                .Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo t) {
                dismissProgressDialog();
                // Only errno 0 stores the key. Otherwise mPublicKey keeps its previous value, so
                // the next commit click retries the fetch.
                if (t.errno == 0) {
                    mPublicKey = t.publicKey;
                } else {
                    showToastError(getString(R.string.one_payment_public_key_error));
                }
            }

            @Override
            public void onFailure(IOException e) {
                dismissProgressDialog();
                showToastError(getString(R.string.one_payment_public_key_error));
            }
        });
    }

    @Override
    public void onSuccess() {
        // Result code 1 is wrapped under "payResult" with RESULT_OK. The flag is set before finish
        // so onDestroy reports success.
        DidiCreditCardData.Result result = new DidiCreditCardData.Result();
        result.code = 1;
        Intent data = new Intent();
        data.putExtra("payResult", result);
        setResult(Activity.RESULT_OK, data);
        mIsSignSuccess = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        // The return event is always sent. Leaving without onSuccess, for example with the back
        // button, counts as a failure.
        super.onDestroy();
        SignOmegaUtils.event(this, "pas_creditcard_return_ck");
        if (mIsSignSuccess) {
            SignOmegaErrorCounter.onAddCardSuccessEvent(this);
        } else {
            SignOmegaErrorCounter.onAddCardFailureEvent(this);
        }
    }

    /**
     * Maps a view id to its click event name; ids with no branch, such as the CPF field, send no
     * event.
     */
    private void trackEvent(View v) {
        int id = v.getId();
        if (id == R.id.et_card) {
            SignOmegaUtils.event(this, "pas_creditcard_cardnumber_ck");
        } else if (id == R.id.et_name) {
            SignOmegaUtils.event(this, "pas_creditcard_firstname_ck");
        } else if (id == R.id.et_surname) {
            SignOmegaUtils.event(this, "pas_creditcard_lastname_ck");
        } else if (id == R.id.et_date) {
            SignOmegaUtils.event(this, "pas_creditcard_validity_ck");
        } else if (id == R.id.et_safe_code) {
            SignOmegaUtils.event(this, "pas_creditcard_vcode_ck");
        } else if (id == R.id.btn_commit) {
            SignOmegaUtils.event(this, "pas_creditcard_next_ck");
        }
    }

}
