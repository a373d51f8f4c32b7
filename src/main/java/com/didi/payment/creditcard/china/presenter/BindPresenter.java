/*
 * Drives card binding from card data to a final result. Before binding it prefetches either an
 * RSA-style public key or an MPGS session. bind then either encrypts card data with the key, or
 * verifies the card through MpgsSessionManager for "master". It then requests a sign, and by the
 * sign's errNo navigates to a sign page, shows 3-D HTML, shows an error or polls on a
 * CountDownTimer until status 1 or 2. publicKey, mpgsSession, sessionErrMsg and signResult are
 * shared between async callbacks. If the prefetch has not succeeded, bind only refetches and
 * returns, so bind must be called again.
 */
package com.didi.payment.creditcard.china.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.base.view.PayToastUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.constant.CardTypeCode;
import com.didi.payment.creditcard.china.contract.CardBindContract;
import com.didi.payment.creditcard.china.model.AddCardRpcClient;
import com.didi.payment.creditcard.china.model.CardInfo2;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.mpgs.MpgsSessionManager;
import com.didi.payment.creditcard.china.track.CardTracker;
import com.didi.payment.creditcard.china.track.TrackEvents;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

public class BindPresenter implements CardBindContract.BindPresenterView {

    /**
     * At most one timer runs: startPolling cancels the previous one, and a terminal poll result or
     * failure cancels the current one.
     */
    private CountDownTimer pollTimer;
    private AddCardRpcClient service;

    private CardBindContract.BindView view;
    /**
     * Replaced by every non-null sign response; startPolling reads its pollingTimes and
     * pollingFrequency.
     */
    private SignResult signResult;
    private MpgsSessionResp mpgsSession;
    private String sessionErrMsg;
    private String publicKey;
    /**
     * "master" selects the MPGS session path and TYPE_MASTER; any other value, including null,
     * selects the public-key path and TYPE_DEFAULT.
     */
    private String bindType;

    public BindPresenter(CardBindContract.BindView view, String baseUrl, String bindType) {
        this.view = view;
        this.bindType = bindType;
        int cardType =  "master".equals(bindType) ? CardTypeCode.TYPE_MASTER : CardTypeCode.TYPE_DEFAULT;
        service = new AddCardRpcClient(view.getContext(), baseUrl, cardType);
    }

    @Override
    public void startPolling() {
        // Without a sign result, or with a non-positive count or frequency, nothing polls and no
        // loading indicator is shown.
        if (signResult == null || signResult.pollingTimes <= 0 || signResult.pollingFrequency <= 0) {
            return;
        }
        final int pollingTimes = signResult.pollingTimes;
        // pollingFrequency is scaled to milliseconds for CountDownTimer; for example, 5 polls
        // every 2 s give a 10000 ms timer ticking every 2000 ms.
        final int interval = signResult.pollingFrequency * 1000;
        view.showLoading(view.getContext().getString(R.string.one_payment_creditcard_querying_result));
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new CountDownTimer(pollingTimes * interval, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The poll number is derived from the time left: with 5 polls of 2000 ms, 5500 ms
                // remaining gives 5 - 2 = 3.
                int times = pollingTimes - (int)(millisUntilFinished / interval);
                queryPollResult(times);
            }

            @Override
            public void onFinish() {
                // The last query reports the full count, even if a tick already sent that number.
                queryPollResult(pollingTimes);
            }
        };
        pollTimer.start();
    }

    private void queryPollResult(int times) {
        // Public-key binds never set mpgsSession, so they poll with a null session id.
        String sessionId = mpgsSession != null?mpgsSession.sessionId:null;
        service.pollResultWithSession(sessionId,times, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult result) {
                handlePollResult(result);
            }

            public void handlePollResult(PollResult result) {
                // A null result or non-zero errNo ends polling with the generic bind-failed
                // message.
                if (result == null || result.errNo != 0) {
                    view.hideLoading();
                    pollTimer.cancel();
                    view.showError(view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
                    return;
                }

                // Status 1 is success and status 2 is failure; any other status leaves the timer
                // running so the next tick polls again.
                if (result.status == 1) {
                    view.hideLoading();
                    pollTimer.cancel();
                    PayToastUtil.showSuccessToast(view.getContext(), result.hintMsg);
                    view.onBindSuccess();
                    CardTracker.trackEvent(TrackEvents.EventNames.WPAY_SUCCESS_CLICK_EVENT);
                } else if (result.status == 2) {
                    view.hideLoading();
                    pollTimer.cancel();
                    String msg = TextUtil.isEmpty(view.getHintMessage())?result.hintMsg:view.getHintMessage();
                    view.showError(msg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                // A single network failure stops all further polling.
                pollTimer.cancel();
                view.showError(view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
            }
        });
    }

    @Override
    public void fetchPublicKey() {
        service.getPublicKey(new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo result) {
                // On errNo 0 the key is stored; failures are ignored, and the next bind triggers
                // another fetch.
                handlePublicKey(result);
            }

            public void handlePublicKey(PublicKeyInfo result) {
                if (result != null && result.errNo == 0) {
                    publicKey = result.publicKey;
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });

    }

    @Override
    public void fetchSessionId() {
        service.getMpgsSession(new RpcService.Callback<MpgsSessionResp>() {
            @Override
            public void onSuccess(MpgsSessionResp result) {
                handleSession(result);
            }

            public void handleSession(MpgsSessionResp result) {
                if (result != null) {
                    // errMsg is kept even when errNo is non-zero, so bindWithSession can show it.
                    // A network failure leaves the earlier value, possibly null.
                    sessionErrMsg = result.errMsg;
                }
                if (result != null && result.errNo == 0) {
                    mpgsSession = result;
                    // The merchant id is passed to the singleton here, before any verify call uses
                    // the session.
                    MpgsSessionManager.getInstance().setMerchantId(mpgsSession.merchantId);
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    @Override
    public void bind(CardInfo2 cardInfo) {
        // The same "master" test as the constructor, so the bind path matches the card type chosen
        // there.
        if ("master".equals(bindType)) {
            bindWithSession(cardInfo);
        } else{
            bindWithPublicKey(cardInfo);
        }
    }

    private void bindWithPublicKey(CardInfo2 info) {
        // A missing key starts a fetch and drops this bind without telling the user; the bind has
        // to be repeated once the key arrives.
        if (TextUtil.isEmpty(publicKey)) {
            fetchPublicKey();
            return;
        }
        if (info == null) {
            return ;
        }

        String risk = info.getRiskInfo(view.getContext());
        String key = info.getEncryptKey();
        // Only this path sends encrypted card data to sign; the session-id argument is left empty.
        String card = info.encryptCardInfo(publicKey);
        requestSign(info.channelId, card, risk, key, "",info.bindType, info.cardType);
    }

    private void bindWithSession(CardInfo2 info) {
        if (mpgsSession == null) {
            // Shows the last stored session error, which may be null, then refetches; this bind is
            // dropped.
            view.showError(sessionErrMsg);
            fetchSessionId();
            return;
        }
        if (info == null) {
            return ;
        }

        String risk = info.getRiskInfo(view.getContext());
        String key = info.getEncryptKey();

        // The raw card number, cvv and expiry go to MpgsSessionManager only; sign later gets an
        // empty card string plus the session id.
        MpgsSessionManager.VerifyRequest request = new MpgsSessionManager.VerifyRequest();
        request.sessionId = mpgsSession.sessionId;
        request.apiVersion = mpgsSession.apiVersion;
        request.cardNo = info.cardNo;
        request.cvv = info.cvv;
        request.expiry = info.expiry;
        view.showLoading(view.getContext().getString(R.string.one_payment_creditcard_loading));
        MpgsSessionManager.getInstance().verify(request, new MpgsSessionManager.VerifyCallback() {
            @Override
            public void onSuccess() {
                // Sign runs only after MPGS verification succeeds, and reads mpgsSession when the
                // callback fires.
                requestSign(info.channelId, "", risk, key, mpgsSession.sessionId,info.bindType, info.cardType);
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                String msg = TextUtils.isEmpty(error)?
                        view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed):error;
                view.showError(msg);
            }
        });
     }

    private void requestSign(int channelId, String card,
                             String risk, String key, String sid, int bindType, int cardType) {
        view.showLoading(view.getContext().getString(R.string.one_payment_creditcard_loading));
        service.sign(channelId, card, risk, key, sid, bindType, cardType,new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                handleSignResult(result);
            }

            public void handleSignResult(SignResult result) {
                // Loading is hidden first. A null result then returns with nothing shown and with
                // the previous signResult kept.
                view.hideLoading();
                if (result == null) {
                    return ;
                }
                // Stored before branching so that startPolling, called from two branches below,
                // sees this result.
                signResult = result;
                if (result.errNo == 0) {
                    // With errNo 0, a non-empty sign url sends the user to sign first; without
                    // one, polling starts at once.
                    if (!TextUtil.isEmpty(result.signUrl)) {
                        view.navigateToSign(result.signUrl,result.signParam,result.backUrl);
                    } else {
                        startPolling();
                    }
                } else if (result.errNo == 10608) {
                    startPolling();
                } else if (result.errNo == 10416) {
                    if (!TextUtils.isEmpty(result.check3DHtml)) {
                        view.show3DHtml(result.check3DHtml);
                    }
                } else {
                    // Any other code shows the server message and reports it with the error event.
                    view.showError(result.errMsg);

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("errMsg",result.errMsg);
                    CardTracker.trackEventWithParams(TrackEvents.EventNames.TONG_BIND_ERROR_EVENT, params);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError(view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));

                HashMap<String, Object> params = new HashMap<>();
                // The exception text takes the place of a server message in the tracked params.
                params.put("errMsg",e.toString());
                CardTracker.trackEventWithParams(TrackEvents.EventNames.TONG_BIND_ERROR_EVENT, params);
            }
        });

    }

}
