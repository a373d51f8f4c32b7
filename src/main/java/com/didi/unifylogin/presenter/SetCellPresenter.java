/*
 * Submits a change of the account's phone number and reacts to the server's follow-up demands.
 * setCell builds the request from loginInfo and the stored ticket, and its ResponseCallback
 * override handles errnos 0, 41000, 41003, 41017, 41030 and 41033. The change-cell dialog and a
 * passing face check both call setCell(false, false) again, so one change can take several rounds.
 * loginInfo carries the shared state between rounds, including the session id and the prompt data
 * that the next request or state reads.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.contract.ISetCellPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.AbsPromptFragment;

public class SetCellPresenter extends BaseLoginPresenter2<AbsPromptFragment> implements ISetCellPresenter {

    public SetCellPresenter(AbsPromptFragment view, Context context) {
        super(view, context);
    }

    /**
     * checkDefaultResult enables the result tracking event and stops 41003 from opening the
     * real-name page. changeCell is sent as the check-changeable flag. Both re-entry paths pass
     * false for both flags.
     */
    @Override
    public void setCell(final boolean checkDefaultResult, boolean changeCell) {

        view.showLoading(null);
        // Captured once, so the callback opens the real-name page with the same cell form the
        // request used.
        final boolean isEncryptedCell = !TextUtils.isEmpty(loginInfo.getEncryptedCell());

        SetCellParam param = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(changeCell)
                .setCheckSnatchable(false)
                .setNewCode(loginInfo.getNewCode())
                .setNewCodeType(loginInfo.getNewCodeType())
                .setSessionId(loginInfo.getSessionId())
                .setTicket(LoginStore.getInstance().getTicket());
        // For the old cell with an encrypted cell present, the plain field is blanked and a
        // locally encrypted copy is sent regardless of caching. Otherwise the usual cache rule
        // applies.
        if (isEncryptedCell) {
            param.setEncryptedCell(loginInfo.getEncryptedCell());
            param.setCell("");
            param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
        } else {
            param.setEncryptedCell("");
            if (LoginConfig.isEnableCache()) {
                param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
            } else {
                param.setCell(loginInfo.getCell());
            }
        }
        // The new cell always follows the cache rule.
        if (LoginConfig.isEnableCache()) {
            param.setNewCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getNewCell()));
        } else {
            param.setNewCell(loginInfo.getNewCell());
        }

        LoginModel.getNet(context)
                .setCell(param, new ResponseCallback<SetCellResponse>(view) {
                    @Override
                    protected boolean handleResponse(SetCellResponse response) {
                        view.hideLoading();
                        if (checkDefaultResult) {
                            EventTracker mEventTracker = new EventTracker("tone_p_x_real_name_auth_result_sw")
                                    .add("errno", response.errno);
                            mEventTracker.send();
                        }
                        switch (response.errno) {
                            case 0:
                                // On success the store keeps the new cell and the screen closes
                                // with result -1.
                                LoginStore.getInstance().setCell(loginInfo.getNewCell());
                                view.finishWithResult(-1);
                                return true;
                            case 41000:
                                changeState(LoginState.STATE_CODE);
                                return true;
                            case 41017:
                                // The dialog body prefers response.text and falls back to
                                // response.error.
                                showChangeCellDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                                return true;
                            case 41003:
                                // When checkDefaultResult is true, 41003 returns true without
                                // opening anything. Otherwise it opens the real-name web page with
                                // the encrypted or plain cell and sends an exposure event.
                                if (!checkDefaultResult) {
                                    LoginWebUtils.openRealNameAuth(view.getFragment(),
                                            isEncryptedCell ? loginInfo.getEncryptedCell() : loginInfo.getCell(), isEncryptedCell);
                                    // 实名认证页面曝光
                                    EventTracker mEventTracker = new EventTracker("tone_p_x_real_name_auth_sw");
                                    mEventTracker.send();
                                }
                                return true;
                            case 41033:
                                // The prompt url and data are kept on loginInfo for the
                                // pre-certification state to read.
                                loginInfo.setWebUrl(response.prompt.getUrl());
                                loginInfo.setPromptPageData(response.prompt);
                                changeState(LoginState.STATE_PRE_CERTIFICATION);
                                return true;
                            case 41030:
                                // The session id is stored before the face check, so the next
                                // setCell round sends it.
                                loginInfo.setSessionId(response.sessionId);
                                startFaceCheck(response.sessionId, response.accessToken);
                                return true;
                        }

                        // Errnos not listed above return false to the ResponseCallback.
                        return false;
                    }
                });
    }

    // 拦截弹框提示改手机逻辑
    private void showChangeCellDialog(String content) {
        view.showDialog(context.getString(R.string.login_unify_confirm_set_phone), content, context.getString(R.string.login_unify_dialog_change_btn)
                , context.getString(R.string.login_unify_str_cancel_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming re-submits with both flags false; the cancel listener does
                        // nothing.
                        setCell(false, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    private void startFaceCheck(final String sessionId, String accesstoken) {

        FaceParam faceParams = new FaceParam();
        faceParams.setSessionId(sessionId);
        faceParams.setAccessToken(accesstoken);
        faceParams.setBizCode(400001);

        ListenerHolder.getFaceListener()
                .startFaceRecognition(faceParams, new LoginListeners.FaceResultListener() {
                    @Override
                    public void onResult(int faceCheckCode) {
                        // Face codes 0 to 9 count as a pass: the session id is stored again and
                        // setCell runs once more with both flags false. Any other code only
                        // records a failure event, and the flow stops here.
                        if (faceCheckCode >= 0 && faceCheckCode < 10) {
                            loginInfo.setSessionId(sessionId);
                            setCell(false, false);
                        } else {
                            // 人脸比对失败提示
                            EventTracker.trackEvent("tone_p_x_login_face_failtoast");
                        }
                    }
                });
    }
}
