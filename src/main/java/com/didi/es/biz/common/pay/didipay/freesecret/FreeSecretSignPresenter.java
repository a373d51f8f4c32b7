/*
 * Runs a withholding-sign list screen. It loads the user's sign info through WithholdSignService,
 * hands it to the view, and turns user choices into a sign, cancel or settings-update request.
 * Network calls show the view's loading text first and mostly hide it in their callbacks. Many
 * callbacks return early once the public destroyed flag is set. Signing goes one of two ways: a
 * withholding request followed by a native web page, or the payment-method sign API. A cancel may
 * repeat itself, and a refusal is explained in a dialog that can lead to the blocking trips.
 * Settings updates and successful cancels both end by reloading the list.
 */
package com.didi.es.biz.common.pay.didipay.freesecret;

import android.app.Activity;
import android.content.Context;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.pay.FreeSecretSignActivity;
import com.didi.es.biz.common.pay.didipay.FreeSecretSignContract;
import com.didi.es.biz.common.pay.didipay.WithholdSignService;
import com.didi.es.biz.common.pay.model.EWithholdCancelModel;
import com.didi.es.biz.common.pay.model.EWithholdSignModel;
import com.didi.es.biz.common.pay.model.EWithholdSignSettingModel;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.PaymentApiFactory;
import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.open.util.SignManager1;
import com.didi.payment.wallet.china.signlist.server.FamilySignApi;
import com.didi.payment.wallet.china.signlist.server.SignInfoApi;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.view.widget.WalletToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no lifecycle hooks of its own, so the owner drives it through refresh, the selection, sign
 * and cancel methods, and the destroyed flag.
 */
public class FreeSecretSignPresenter implements FreeSecretSignContract.Presenter {

    /**
     * The view is also cast to Activity and Context in several places, so the object passed in
     * must be an Activity as well as a contract view.
     */
    private final FreeSecretSignContract.SignListView mView;
    /**
     * 免密代扣签约列表数据.
     */
    private EWithholdSignInfoModel mSignInfoModel;
    /**
     * Set by onSignInfoSelected to the picked row before any channel check, so it changes even
     * when that row triggers no action.
     */
    private EWithholdSignInfoModel.EWithholdSignInfo currentM;
    /**
     * The last non-null sign response, stored in doSign before the sign page is opened.
     */
    private EWithholdSignModel currentModel;

    /**
     * Both APIs are built here, and the sign info API takes the view's context, so the view must
     * already have a usable context when the presenter is created.
     */
    public FreeSecretSignPresenter(FreeSecretSignContract.SignListView view) {
        this.mView = view;
        signListApi = new SignInfoApi(view.getContext());
        mApi = PaymentApiFactory.createSignApi();
    }

    private final FamilySignApi signListApi;
    private final ISignApi mApi;



    private SignInfo mSignInfo;


    /**
     * Reloads the whole list; updateSignSetting also calls this after a successful update.
     */
    @Override public void refresh() {
        loadSignInfo();
    }

    /**
     * Shows the loading text, then asks the withholding service for the sign list; the callbacks
     * below fill the cache and decide whether to offer a retry.
     */
    private void loadSignInfo() {
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_loading_wait));

        //免密代扣
        WithholdSignService.getInstance().getSignInfo(new HttpCallback2<EWithholdSignInfoModel>() {
            @Override
            public void onSuccess(EWithholdSignInfoModel result) {
                // Once the screen is marked destroyed, the answer is dropped without touching the
                // view.
                if (destroyed) {
                    return;
                }
                mView.hideLoading();
                if (result == null) {
                    return;
                }
                // The view gets the result before it is cached; onFinish later reads the cache to
                // decide whether to prompt a retry.
                mView.showSignInfo(result);
                mSignInfoModel = result;
            }

            @Override
            public void onFail(EWithholdSignInfoModel result) {
                super.onFail(result);
                mView.showLoadFailed();
            }

            @Override
            public void onFinish(EWithholdSignInfoModel result) {
                super.onFinish(result);
                // A null result ends here, so no retry dialog is shown for it.
                if (destroyed || result == null) {
                    return;
                }

                // This reads the cached model, which keeps the value of any earlier successful
                // load; a non-empty sign list there means no retry prompt. Otherwise an info
                // dialog offers retry and cancel.
                if (mSignInfoModel != null && mSignInfoModel.getSignData() != null && !mSignInfoModel.getSignData().isEmpty()){
                    return;
                }
                //获取签约信息失败，弹窗提示重试，并且提供取消按钮
                DialogHelper.showDialog(CommonDialog.IconType.INFO,ResourceUtil.getString(R.string.free_secret_get_status_fail),
                        ResourceUtil.getString(R.string.freesecret_sign_retry),ResourceUtil.getString(R.string.cancel),
                        false,retryDialogListener);
            }
        });
    }

    /**
     * The positive button runs loadSignInfo again, which shows loading and can raise this same
     * dialog on another empty result; the negative button only does the base-class handling.
     */
    CommonDialog.ButtonClickListener retryDialogListener = new CommonDialog.ButtonClickListener() {
        @Override
        public void onPositiveClick() {
            loadSignInfo();
            super.onPositiveClick();
        }

        @Override
        public void onNegativeClick() {
            super.onNegativeClick();
        }
    };

    /**
     * Splits on "&", then splits each piece on "=", and keeps only pieces with exactly two parts;
     * values stay undecoded strings and later keys overwrite earlier ones. Example:
     * "a=1&b&c=2=3&a=4" keeps only a=4, because "b" has one part and "c=2=3" has three. Input that
     * StringUtils2.isEmpty accepts returns an empty map.
     */
    public static Map<String, Object> parseQueryParams(String queryString) {
        Map<String, Object> map = new HashMap<>(0);
        if (StringUtils2.isEmpty(queryString)) {
            return map;
        }
        String[] params = queryString.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] p = params[i].split("=");
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    /**
     * Sends handle to the settings endpoint. On success it hides loading and reloads the list
     * through refresh; on error it hides loading and shows the network-failure toast.
     */
    @Override public void updateSignSetting(int handle, String channelIds) {
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_loading_wait));
        WithholdSignService.getInstance().updateSignSetting(new HttpCallback2<EWithholdSignSettingModel>() {
            @Override public void onSuccess(EWithholdSignSettingModel result) {
                mView.hideLoading();
                refresh();
            }

            @Override public void onError(EWithholdSignSettingModel result) {
                super.onError(result);
                mView.hideLoading();
                WalletToast.showError(mView.getContext(), R.string.wallet_toast_network_failed);
            }
        },handle);
    }



    @Override public void onSignInfoLoaded(SignInfo signInfo, int type) {
    }





    /**
     * The channelId field becomes 1 for channel 136 and 0 for any other, even when neither branch
     * below runs. Channel 133 opens FreeSecretSignActivity unless ClickUtil reports a fast double
     * click. Channel 169 shows the signing text and calls doSign. Any other channel does nothing
     * further.
     */
    @Override public void onSignInfoSelected(EWithholdSignInfoModel.EWithholdSignInfo signInfo) {
        currentM = signInfo;
        channelId = (signInfo.channelId == 136 ? 1 : 0);
        if (signInfo.channelId == 133) {
            if (!ClickUtil.isFastDoubleClick()) {
                // The cast requires the view to be an Activity.
                FreeSecretSignActivity.start((Activity) mView,null);
            }
        } else if (signInfo.channelId == 169) {
            mView.showLoading(mView.getContext().getString(com.didi.payment.wallet.R.string.wallet_toast_sign_going));
            doSign();
        }
    }

    /**
     * Opens the card-binding page with the stored token, agreement needed ("1") and agreement
     * preselected (1), and passes the outcome to onBindCardResult.
     */
    private void bindCard(Context context) {
        HashMap<String, String> extMap = new HashMap<>();
        DDPSDKBindCardParams bindCardParams = new DDPSDKBindCardParams();
        bindCardParams.token = AppPreferences.getInstance2().getToken();
        bindCardParams.needAgreement = "1";
        bindCardParams.agreementSelected = 1;
        bindCardParams.extInfo = extMap;
        DidipayPageSDK.bindCardWithParams(context, bindCardParams, new DidipayPageSDK.CompletionCallback() {
            @Override public void onComplete(DDPSDKCode ddpsdkCode, String message,
                    Map params) {
                onBindCardResult(ddpsdkCode, message, params);
            }
        });
    }

    private static void onBindCardResult(DDPSDKCode ddpsdkCode, String message,
                                         Map params) {
        String needAgreement = null;
        if (ddpsdkCode == DDPSDKCode.DDPSDKCodeSuccess) {
            boolean needAgreed = false;
            if (params != null) {
                needAgreement = (String) params.get("needAgreement");
                needAgreed = "1".equals(needAgreement);
            }

        }
    }

    /**
     * Requests a sign URL for channel 169, URL-decodes it, and opens it in the SDK's native web
     * page with the stored token and fixed tracking extras. The page's completion code is only
     * logged.
     */
    private void doSign() {
        //免密代扣签约
        WithholdSignService.getInstance().sign(new HttpCallback2<EWithholdSignModel>() {
            @Override
            public void onSuccess(EWithholdSignModel result) {
                if (destroyed) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // The response is cached before the page opens, so it is kept even if opening the
                // page fails.
                currentModel = result;
                TraceLogger.log("FreeSeretSignActivity","doSignNetLogic","result=" + result);

                Map<String, String> extMap = new HashMap<>();
                extMap.put("utmSource","qiyejiapp");
                extMap.put("utmMedium","didizhifu");
                extMap.put("utmCampaign","agreementPay");
                extMap.put("utmContent","addNewCard");
                extMap.put("channelId","1542151514082969");
                // The view is cast to Context here, which again requires it to be an Activity.
                DidipayPageSDK.openNativeWeb((Context)mView, URLDecoder.decode(result.getSignUrl()),
                        AppPreferences.getInstance2().getToken(), extMap,new DidipayPageSDK.CompletionCallback() {
                           @Override
                           public void onComplete(DDPSDKCode ddpsdkCode, String message,
                                                  Map params) {
                               TraceLogger.log("FreeSeretSignActivity","doSignNetLogic","ddpsdkCode = " +ddpsdkCode);

                           }
                       });
            }

            @Override
            public void onFail(EWithholdSignModel result) {
                super.onFail(result);
                if (destroyed) {
                    return;
                }
                // When a failure body is present, its server message is shown as an error toast.
                if (result != null) {
                    EsToastHelper.showError(result.getErrmsg());
                }
            }

            @Override
            public void onError(EWithholdSignModel result) {
                super.onError(result);
            }

            // Hides the loading text that onSignInfoSelected showed before it called doSign.
            @Override
            public void onFinish(EWithholdSignModel result) {
                super.onFinish(result);
                mView.hideLoading();
            }
        }, 169);
    }


    /**
     * b is passed straight to the service: onCancelSign sends true, and the error-code-2 branch
     * below repeats the call with false for the same channel.
     */
    private void cancelSign(boolean b, int channelId) {


        //解约
        WithholdSignService.getInstance().cancelSign(new HttpCallback2<EWithholdCancelModel>() {
            @Override
            public void onSuccess(EWithholdCancelModel result) {
                if (destroyed) {
                    return;
                }

                // A successful cancel hides loading and reloads the list so the row's new state
                // shows.
                mView.hideLoading();
                loadSignInfo();
            }

            @Override
            public void onFail(EWithholdCancelModel result) {
                super.onFail(result);
                if (destroyed) {
                    return;
                }
                if (result != null) {
                    // On code 2 the request is repeated with b false, and loading stays shown.
                    // Every other code hides loading and opens the cancel dialog with the server
                    // message.
                    if (result.getErrcode() == 2) {
                        cancelSign(false, channelId);
                    }else if (result.getErrcode() == 4){
                        mView.hideLoading();
                        showCancelDialog(result,result.getErrmsg());
                    }else {
                        mView.hideLoading();
                        showCancelDialog(result,result.getErrmsg());
                    }
                }
            }

            @Override
            public void onError(EWithholdCancelModel result) {
                super.onError(result);
                if (destroyed) {
                    return;
                }
                // No body means no server answer, so the screen hides loading and shows the
                // network toast instead of a dialog.
                if (result == null) {
                    mView.hideLoading();
                    WalletToast.showError(mView.getContext(), R.string.wallet_toast_network_failed);
                    return;
                }
                showCancelDialog(result,result.getErrmsg());
            }
        }, b, channelId);
    }

    private void showCancelDialog(EWithholdCancelModel model,String message){
        if (model == null || model.getJourneyCount() == 0) {

            List<String> item = new ArrayList<>();
            if (model != null){
                if (!StringUtils2.isEmpty(model.getContent())){
                    item.add(model.getContent());
                }else {
                    item = model.getItem();
                }
            }
            DialogHelper.showListDialog(item, CommonDialog.IconType.INFO,message, StringUtils2.getString(R.string.freesecret_sign_i_know), "",
                    false,null);

            return;
        }else if (model.getJourneyCount() > 0 ){
            //只有一个订单的情况，直接跳转到订单详情页
            //多个订单的情况，判断跳到行程履约列表页
            if (!StringUtils2.isEmpty(model.getContent())){
                // Appends to the model's own item list, so the content line shows after the items;
                // getItem must not return null in this branch.
                model.getItem().add(model.getContent());
            }
            DialogHelper.showListDialog(model.getItem(), CommonDialog.IconType.INFO,message, model.getConfirmBtnTitle(), model.getCancelBtnTitle(),
                    false,new CommonDialog.ButtonClickListener() {
                @Override public void onPositiveClick() {

                    // With exactly one journey, the order is opened by the model's oid; with more,
                    // the trip manager page is routed to.
                    if (model.getJourneyCount() == 1){
                        OrderDataManager.getInstance().openOrder(model.getOid(),"");
                    }else {
                        Router.getInstance().build("travelTripManagerPage").navigate();
                    }
                    super.onPositiveClick();
                }
            });

        }
    }

    @Override public void onSignInfo(SignInfo signInfo) {
    }
    private int    channelId;

    @Override public void onAutoPayInfo(AutoPayInfo authInfo, boolean isSuccess) {
    }

    /**
     * Builds a SignParam for the payment-method sign API from fixed tracking extras, the row's
     * channelId, bind type 1, and discountId as cmbParam. Channel 194 also sends its sign scene.
     * Channels that SignManager1 marks as credit-card channels get an empty card parameter.
     * Channel 161 copies the row's messages into a SignInfo used as the credit-pay parameter.
     */
    @Override public void sign(EWithholdSignInfoModel.EWithholdSignInfo model,int discountId) {
        SignParam signParam = new SignParam();

        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("utmSource","qiyejiapp");
        extMap.put("utmMedium","didizhifu");
        extMap.put("utmCampaign","agreementPay");
        extMap.put("utmContent","addNewCard");
        extMap.put("channelId","1542151514082969");
        signParam.extra = extMap;

        signParam.channelId = model.channelId;
        signParam.bindType = 1;
        signParam.cmbParam = discountId;
        if (model.channelId == 194){
            signParam.signScene = model.signScene;
        }
        if (SignManager1.isCreditCardChannel(signParam.channelId)) {
            signParam.creditCardParam = new DidiAddCardData.Param();

        }
        if (model.channelId == 161){
            //信用代付
            com.didi.payment.paymethod.server.bean.SignInfo mSignInfo = new com.didi.payment.paymethod.server.bean.SignInfo();
            mSignInfo.channelId = model.channelId;
            mSignInfo.activityMsg = model.activityMsg;
            mSignInfo.noticeMsg = model.noticeMsg;
            mSignInfo.buttonMsg  = model.buttonMsg;
            signParam.creditPayParam = mSignInfo;
        }
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_sign_going));
        // Needs the view's Activity. When the API reports onPullStart, the view switches to the
        // sign-result loading text; the final code, channel and message are handed to
        // onSignResult.
        mApi.sign(mView.getActivity(), signParam, new SignManager() {
            @Override public void onPullStart() {
                mView.showLoadingDialog(mView.getContext().getString(R.string.wallet_toast_sign_result_loading),
                        false);
            }

            @Override public void onResult(int code, String channelId, String msg) {
                onSignResult(code, channelId, msg);
            }
        });

    }

    private void onSignResult(int code, String channelId, String msg) {
    }

    /**
     * Shows loading, then cancels channelId1 with b set to true; cancelSign's callbacks decide
     * when loading is hidden.
     */
    @Override public void onCancelSign(int channelId1, int tabId, String channelIds) {
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_loading_wait));
        int curChannelId = channelId1;
        cancelSign(true, curChannelId);
    }

    private void onUnusedEvent(int opType,
                               int signType, String tabId, String channelId, String payMethodId) {

    }

    /**
     * Opens an SDK page of the given type with the stored token and card-management tracking
     * extras; the completion code is only logged through onOpenPageResult.
     */
    @Override
    public void openPage(PageType pageType) {
        Map<String, String> extMap = new HashMap<>();
        extMap.put("utmSource","qiyejiapp");
        extMap.put("utmMedium","didizhifu");
        extMap.put("utmCampaign","cardManage");
        extMap.put("utmContent","addNewCard");
        extMap.put("channelId","1542151514062969");
        DDPSDKCommonPageParams pageParams = new DDPSDKCommonPageParams(pageType);
        pageParams.token = AppPreferences.getInstance2().getToken();
        pageParams.extInfo = extMap;
        DidipayPageSDK.openPageWithParams((Context)mView, pageParams, new DidipayPageSDK.CompletionCallback() {
            @Override public void onComplete(DDPSDKCode ddpsdkCode, String message,
                                             Map params) {
                onOpenPageResult(ddpsdkCode, message, params);
            }
        });

    }


    /**
     * Both branches only log; the log line marks whether the page reported the success code.
     */
    private static void onOpenPageResult(DDPSDKCode ddpsdkCode, String message,
                                         Map params) {
        if (ddpsdkCode == DDPSDKCode.DDPSDKCodeSuccess) {
            TraceLogger.log("EsSignListPresenter","toDidiPayPage","code="+ddpsdkCode);
        } else {
            TraceLogger.log("EsSignListPresenter","toDidiPayPage","else code="+ddpsdkCode);
        }
    }


    /**
     * Starts false and is only read by this presenter; while it is true, the callbacks that check
     * it return before touching the view or the cached state.
     */
    public boolean destroyed;

}
