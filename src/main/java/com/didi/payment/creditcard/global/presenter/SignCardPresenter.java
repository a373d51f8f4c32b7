/*
 * Drives card binding from the view through SignCardModel. For the Ayden vendor, a public key is
 * fetched first and used to build the verify URL. startSignCardByBindType sends the sign request.
 * The response then opens a signing page, shows an error or dialog, or starts a CountDownTimer
 * that polls the sign status until it succeeds, fails or time runs out. startSignCard instead
 * takes an OCR verification path. The presenter keeps the public key, the last sign response, the
 * timer, the bind type used for analytics, and a start time used to measure how long the user
 * spent before submitting.
 */
package com.didi.payment.creditcard.global.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.SignCardContract.SignCardPresenterApi;
import com.didi.payment.creditcard.global.contract.SignCardContract.SignCardView;
import com.didi.payment.creditcard.global.omega.CardEventTracker;
import com.didi.payment.creditcard.global.model.SignCardModel;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.PollResult;
import com.didi.payment.creditcard.global.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.global.model.bean.SignResult;
import com.didi.payment.creditcard.global.utils.SignCardHelper;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class SignCardPresenter implements SignCardPresenterApi {

    private SignCardView view;
    private SignCardModel model;
    private CountDownTimer countDownTimer;
    /**
     * Last non-null sign response, kept even when its errNo is an error; startPolling and
     * pollSignResult read its polling settings and cardIndex.
     */
    private SignResult signResult;

    /**
     * Null until a fetchPublicKey response arrives; a failed request leaves it unchanged.
     */
    private String publicKey;
    /**
     * Set at construction and reset only at the end of startSignCardByBindType; elapsedMillis is
     * measured from it.
     */
    private long startTime;
    private long elapsedMillis;
    /**
     * Set in requestSign from the resolved bindTypeFrom, so trackSignResult reports it; it stays 0
     * until the first sign request.
     */
    private int bindType;

    /**
     * Passed unchanged to the public-key request and to each poll request.
     */
    private int businessType = 150;

    public SignCardPresenter(SignCardView view) {
        this.view = view;
        model = new SignCardModel(view.getContext());
        startTime = System.currentTimeMillis();
    }

    @Override
    public void fetchPublicKey(final SignCardParam param) {

        // A null param is treated like an Ayden vendor and still fetches; any other vendor returns
        // without a request.
        if (param != null && !param.isAydenVendor()) {
            return;
        }

        model.requestPublicKey(businessType, new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo publicKeyInfo) {
                handlePublicKey(publicKeyInfo);
            }

            public void handlePublicKey(PublicKeyInfo publicKeyInfo) {
                if (publicKeyInfo == null) {
                    view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
                    return;
                }
                if (publicKeyInfo.errno != 0) {
                    view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
                }
                // The key is stored whatever errno says; isPublicKeyReady checks only for an empty
                // value, so a missing key here triggers another fetch on the next check.
                publicKey = publicKeyInfo.publicKey;
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure shows the error and leaves publicKey as it was.
                view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }

        });
    }

    @Override
    public boolean isPublicKeyReady(SignCardParam param) {
        if (param != null && !param.isAydenVendor()) {
            return true;
        }

        // Returns false at once and starts an asynchronous fetch, so the caller has to check again
        // after the response arrives; readiness is never available in the same call.
        if (TextUtils.isEmpty(publicKey)) {
            fetchPublicKey(param);
            return false;
        }
        return true;
    }

    @Override
    public void startPolling() {
        // Does nothing until a sign response has been stored.
        if (signResult != null) {
            startCountDown(signResult.pollingTimes, signResult.pollingFrequency);
        }
    }

    @Override
    public void startSignCard(String validPan, String cardIndex, String bindCardFirst,
                              int callFrom, boolean bindCard, String backUrl, SignCardParam signCardParam) {

        // Time since construction, or since the last startSignCardByBindType, sent inside the sign
        // URL. This path goes through OCR verification rather than the sign request.
        elapsedMillis = System.currentTimeMillis() - startTime;
        String traceId = SignCardHelper.getInstance().createTraceId();
        requestOcrVerify(SignCardHelper.getInstance().buildSignUrl(view.getContext(), validPan, cardIndex, bindCardFirst,
                callFrom, bindCard, backUrl, elapsedMillis, signCardParam), traceId
        );
    }

    @Override
    public void startSignCardByBindType(String validPan, String cardIndex, String bindCardFirst, int callFrom,
                                        int bindType, boolean bindCard, String vendorType, SignCardParam signCardParam) {
        elapsedMillis = System.currentTimeMillis() - startTime;

        String traceId = SignCardHelper.getInstance().createTraceId();
        String verifyUrl;
        // signCardParam is dereferenced here, so it must be non-null. The Ayden branch relies on
        // publicKey already being loaded, which isPublicKeyReady checks.
        if (signCardParam.isAydenVendor()) {
            verifyUrl = SignCardHelper.getInstance().buildAydenVerifyUrl(publicKey, validPan, cardIndex, bindCardFirst);
        } else {
            verifyUrl = SignCardHelper.getInstance().buildVerifyUrl(validPan, cardIndex, bindCardFirst);
        }
        String signUrl = SignCardHelper.getInstance().buildSignUrl(view.getContext(), validPan, cardIndex, bindCardFirst, callFrom, bindCard, vendorType, elapsedMillis, signCardParam);
        // The bind type reported to analytics is signCardParam.bindType when it is positive,
        // otherwise 5. For example, bindType 0 becomes 5, which toSourceCode sends as source 2.
        requestSign(verifyUrl, signUrl, traceId, bindType, callFrom, signCardParam != null && signCardParam.bindType > 0 ? signCardParam.bindType : 5, signCardParam.vendorType, signCardParam.isSupportOcrVerify);

        // Reset after the request is sent, so the next attempt's elapsed time starts from this
        // submission.
        startTime = System.currentTimeMillis();
    }

    private void requestSign(String verifyUrl, String signUrl, String traceId, int bindType, int callFrom,
                             final int bindTypeFrom, final String vendor, final boolean isSupportOcrVerify) {

        // Stored before the request so both success and failure tracking report this attempt's
        // bind type.
        this.bindType = bindTypeFrom;
        view.showQueryLoading(view.getContext().getString(R.string.one_payment_creditcard_global_net_querying));
        model.requestSign(verifyUrl, signUrl, traceId, bindType, callFrom, bindTypeFrom, vendor, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                handleSignResult(signResult);
            }

            public void handleSignResult(SignResult signResult) {

                // A null response is tracked as a failure and shown as the server-busy message.
                if (signResult == null) {
                    trackSignResult(false);
                    view.dismissLoading();
                    view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_global_net_serverbusy));
                    return;
                }
                trackSignResult(signResult.errNo == 0);
                // Saved before branching so the polling branches below can read pollingTimes,
                // pollingFrequency and cardIndex.
                SignCardPresenter.this.signResult = signResult;

                // Success with a new signing URL hands off to the signing page without polling;
                // success without one keeps the loading indicator up and polls.
                if (signResult.errNo == 0) {
                    if (!TextUtil.isEmpty(signResult.newSginUrl)) {
                        view.dismissLoading();
                        view.navigateToSign(signResult.newSginUrl, signResult.signParam, signResult.backUrl);
                    } else {
                        startPolling();
                    }
                } else if (signResult.errNo == 10407) {
                    // For errNo 10407, the view retries only when OCR verification is supported;
                    // otherwise the server message is shown.
                    view.dismissLoading();
                    if (isSupportOcrVerify) {
                        view.onSignRetry();
                    } else {
                        view.showMessage(signResult.errMsg);
                    }
                } else if (signResult.errNo == 10608) {
                    // 10608 also polls, with loading still shown, although trackSignResult has
                    // already recorded it as a failure because errNo is not 0.
                    startPolling();
                } else if (signResult.errNo == 100010) {
                    // 100010 shows a dialog whose title, text and button labels all come from the
                    // server.
                    view.dismissLoading();
                    view.showAlertDialog(signResult.dialogTitle, signResult.errMsg, signResult.dialogConfirmBtn, signResult.dialogCancelBtn);
                } else {
                    view.dismissLoading();
                    view.showMessage(signResult.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                trackSignResult(false);
                view.dismissLoading();
                view.showMessage(view.getContext().getString(R.string.one_payment_creditcard_global_net_serverbusy));
            }

        });
    }

    private void requestOcrVerify(String signUrl, String traceId) {
        // Every callback path dismisses this loading indicator before reporting to the view.
        view.showLoading(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        model.verifyOcr(signUrl, traceId, new RpcService.Callback<OCRVerifyInfo>() {
            @Override
            public void onSuccess(OCRVerifyInfo o) {
                handleOcrVerify(o);
            }

            public void handleOcrVerify(OCRVerifyInfo result) {
                view.dismissLoading();
                // A null response and a network failure both reach the view as
                // onOcrVerifyResult(null).
                if (result == null) {
                    view.onOcrVerifyResult(null);
                    return;
                }
                // Only errNo 0 reports success; 10408 and every other code hand the full result to
                // the view.
                switch (result.errNo) {
                    case 0:
                        view.onOcrVerifySuccess();
                        break;
                    case 10408:
                        view.onOcrVerifyResult(result);
                        break;
                    default:
                        view.onOcrVerifyResult(result);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                view.onOcrVerifyResult(null);
            }
        });
    }

    private void startCountDown(final int pollingTimes, final int pollingFrequency) {
        // Non-positive settings mean no polling at all, so loading is hidden and no final status
        // is reported.
        if (pollingTimes <= 0 || pollingFrequency <= 0) {
            view.dismissLoading();
            return;
        }

        // Cancelling the previous timer keeps a single timer polling when a new sign response
        // arrives.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Both settings are seconds converted to milliseconds. For example, pollingTimes 30 and
        // pollingFrequency 3 give a 30000 ms timer ticking every 3000 ms.
        countDownTimer = new CountDownTimer(pollingTimes * 1000, pollingFrequency * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Sends the remaining whole seconds as the poll count; for example, 27000 ms left
                // gives 27.
                pollSignResult((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When time runs out, loading is hidden and one last poll is sent with the
                // original pollingTimes, so a late status can still be reported.
                view.dismissLoading();
                pollSignResult(pollingTimes);
            }
        };
        countDownTimer.start();
    }

    private void pollSignResult(int pollingTimes) {
        // pollSignResult is called only from the timer, which is created only when signResult is
        // set, so countDownTimer is non-null in the handlers below.
        if (signResult == null) {
            return;
        }
        model.pollSignResult(businessType, signResult.cardIndex, pollingTimes, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult pollResult) {
                handlePollResult(pollResult);
            }

            public void handlePollResult(PollResult pollResult) {

                // A null response or non-zero errNo is ignored, and the timer keeps polling on its
                // next tick.
                if (pollResult == null || pollResult.errNo != 0) {
                    return;
                }

                // Status 1 reports success with the card index and stops the timer. Status 2 is a
                // failure that prefers the view's default hint over the server's text. Any other
                // status leaves the timer running.
                switch (pollResult.sign_status) {
                    case 1:
                        view.dismissLoading();
                        view.showMessage(pollResult.hint_msg);
                        view.onSignSuccess(signResult.cardIndex);
                        countDownTimer.cancel();
                        break;
                    case 2:
                        view.dismissLoading();
                        if (!TextUtil.isEmpty(view.getDefaultHint())) {
                            view.showMessage(view.getDefaultHint());
                        } else {
                            view.showMessage(pollResult.hint_msg);
                        }
                        countDownTimer.cancel();
                        break;
                    default:
                        break;
                }
            }

            // A failed poll is dropped, and the next tick polls again.
            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private void trackSignResult(boolean result) {
        // Maps the boolean to the status values 1 and 0 and reports them with the bind type stored
        // by the latest requestSign.
        CardEventTracker.trackAddCardResult(view.getContext(), bindType, result ? 1 : 0);
    }
}
