/*
 * Deprecated wrapper around SignBankController that starts a channel signing and then polls its
 * status. sign records the channel and delegates. startPoll reads the polling parameters the bank
 * controller kept from that signing and starts a PollController, so it has to follow a sign call;
 * if no parameters exist it returns silently. Poll results reach the caller's callback, and
 * failures are also tracked and may offer a retry dialog that restarts polling. stopPoll clears
 * and destroys the current poller.
 */
package com.didi.sdk.payment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.SignCommonListener;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class DidiSignController {

    private SignBankController mSignBankController;
    private FragmentActivity mFragmentActivity;
    /**
     * Channel from the latest sign call. startPoll and the failure tracking both read it, so it
     * always holds the value last set.
     */
    private int mChannel;
    /**
     * Current poller; null before the first startPoll and after stopPoll.
     */
    private PollController mPollController;


    public DidiSignController(FragmentActivity activity) {
        NetConstant.initUrl();
        mFragmentActivity = activity;
        // Both bind callbacks and the signing callback below are empty, so this class reports no
        // bind results; only polling reports an outcome.
        mSignBankController = new SignBankController(activity, new SignBankController.RefreshUICallback() {
            @Override
            public void onBindSucess(int errorNo) {
            }

            @Override
            public void onBindFail(int errorNo) {
            }
        });

        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
            }
        });
    }



    /**
     * 发起渠道签约（如果渠道需要进行轮询验证，请在该接口调用后立即调用{@see startPoll()}开启轮询）
     *
     * @param channel 支付渠道
     */
    public void sign(int channel) {
        // Stored before delegating so that a later startPoll polls this same channel.
        mChannel = channel;
        mSignBankController.sign(channel);
    }

    /**
     * 发起渠道签约（如果渠道需要进行轮询验证，请在该接口调用后立即调用{@see startPoll()}开启轮询）
     *
     * @param channel 支付渠道
     * @param defaultBankId 银行列表默认选中的银行
     */
    public void sign(int channel, int defaultBankId) {
        mChannel = channel;
        mSignBankController.sign(channel, defaultBankId);
    }

    public interface DidiPollCallback {
        /**
         * 轮询成功
         */
         void onSuccess();

        /**
         * 轮询失败
         */
         void onFailure();
    }

    /**
     * 开启轮询
     * @deprecated
     */
    public void startPoll(final DidiPollCallback didiPollCallback) {
        SignResult result = mSignBankController.getPollingParam();
        // No polling parameters, for example when sign was not called first, means no poll starts
        // and the callback is never invoked.
        if (result == null) {
            return;
        }
        // Polls using the times and frequency that came back with the signing result.
        mPollController = PollController.startPollingController(mFragmentActivity,
                mChannel,
                result.pollingTimes,
                result.pollingFrequency,
                1, new PollController.PollCallback() {

                    @Override
                    public void onSuccess(SignStatus signStatus) {
                        if (didiPollCallback != null) {
                            didiPollCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(final SignStatus signStatus) {
                        // The caller is notified first; then the failure is tracked with the error
                        // message from the status.
                        if (didiPollCallback != null) {
                            didiPollCallback.onFailure();
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("errMsg", signStatus.errMsg);
                        // Only channels 133, 134, 136 and 144 log a bind-error event, each its
                        // own; any other channel logs nothing.
                        switch (mChannel) {
                            case 133:
                                OmegaSDK.trackEvent("tong_p_x_password_free_wechat_bind_error", "", map);
                                break;
                            case 134:
                                OmegaSDK.trackEvent("tong_p_x_password_free_alipay_bind_error", "", map);
                                break;
                            case 136:
                                OmegaSDK.trackEvent("tong_p_x_password_free_netbank_bind_error", "", map);
                                break;
                            case 144:
                                OmegaSDK.trackEvent("tong_p_x_password_free_qq_bind_error", "", map);
                                break;
                        }
                        // The retry dialog appears when either the title or the message is
                        // non-empty. Tapping it calls startPoll again with the same callback,
                        // which re-reads the polling parameters and starts a new poller. If both
                        // are empty, no retry is offered.
                        if (!TextUtil.isEmpty(signStatus.dialogTitle) || !TextUtil.isEmpty(signStatus.dialogMsg)) {
                            mSignBankController.showRetryPollDialog(signStatus.dialogTitle, signStatus.dialogMsg,
                                    new SignCommonListener() {
                                        @Override
                                        public void onClick() {
                                            startPoll(didiPollCallback);
                                        }
                                    });
                        }

                    }
                }
        );
    }


    /**
     * 中断轮询
     */
    public void stopPoll() {
        if (mPollController != null) {
            // Clears the remaining count and then destroys the poller. Nulling the field
            // afterwards makes a repeated stopPoll a no-op.
            mPollController.clearTimes();
            mPollController.onDestroy();
        }
        mPollController = null;
    }

    /**
     * 设置fragment
     * @deprecated
     * @param fragment
     */
    public void setFragment(Fragment fragment){
        if(mSignBankController!=null)
            mSignBankController.setFragment(fragment);
    }
}
