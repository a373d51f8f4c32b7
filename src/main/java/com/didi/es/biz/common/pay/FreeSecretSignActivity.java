/*
 * Screen where the user turns WeChat password-free withholding on or off with a single switch.
 * Turning the switch on calls startSign, which checks that WeChat is installed and recent enough
 * and then opens the server's sign URL inside WeChat. When the user comes back, onResume starts a
 * timed poll that queries the sign status up to the server-given number of times. Turning the
 * switch off sends a cancel request; an errcode of 2 leads to a confirmation dialog and a second
 * cancel request. The network callbacks, PollingHandler and the dialogs share signModel,
 * switchView, contentLayout and the static pollCount.
 */
package com.didi.es.biz.common.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.es.biz.common.AppConstants;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.LegalNoticeApi;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.pay.model.EWithholdCancelModel;
import com.didi.es.biz.common.pay.model.EWithholdPollingQueryModel;
import com.didi.es.biz.common.pay.model.EWithholdSignModel;
import com.didi.es.biz.common.pay.view.FreeSecretContentItemView;
import com.didi.es.biz.common.pay.view.FreeSecretSwitchView;
import com.didi.es.fw.fusion.FusionWebUtil;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.switchbutton.SwitchButton;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TaskScheduler;
import com.didi.sdk.util.SUUIDHelper;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * isFinished, showLoadingDialog and dismissLoadingDialog come from BaseActivity. Every network
 * callback here checks isFinished before touching the views.
 */
public class FreeSecretSignActivity extends BaseActivity {

    /**
     * One switch instance is kept for the life of the screen, so refresh and polling callbacks can
     * change the switch the user sees without looking it up again.
     */
    private FreeSecretSwitchView switchView;
    /**
     * Created once in initViews. buildContentItems clears it and fills it again, so a refresh or a
     * successful poll replaces the notice lines in place instead of adding another block.
     */
    private LinearLayout contentLayout;
    private LinearLayout errorView;
    /**
     * Comes either from the "infos" intent extra or from a fetch. showSignItems reads only the
     * first entry of getSignData.
     */
    private EWithholdSignInfoModel signInfo;

    /**
     * Every request first calls create(...) on this client and then the API method. PollingHandler
     * reaches this client through its activity reference.
     */
    private final LegalNoticeApi requestClient = new HomeFindBannerRequest();
    /**
     * Set only when startSign succeeds. startPolling and PollingHandler read the polling frequency
     * and the polling count limit from it, so polling can only work after a sign response has been
     * stored.
     */
    private EWithholdSignModel signModel;
    private IWXAPI wxApi;
    /**
     * Starts true and is only ever set to false, in onPause. After the first pause, every resume
     * that is not waiting for a sign result refreshes the status.
     */
    private boolean active = true;

    /**
     * The model is stored under "infos", which onCreate reads back with getParcelableExtra. The
     * model must therefore be Parcelable.
     */
    public static void start(Activity activity, EWithholdSignInfoModel model) {
        Intent intent = new Intent(activity, FreeSecretSignActivity.class);
        intent.putExtra("infos", model);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initTitleBar and initViews, because both look up views by
        // id. signInfo is read before initViews, which uses it to choose between showing the items
        // and fetching them.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.freesecretsign);
        signInfo = getIntent().getParcelableExtra("infos");
        initTitleBar();
        initViews();

        // The WeChat API object is only used once the user turns the switch on, which cannot
        // happen before initViews has built the switch.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID);
        wxApi.registerApp(AppConstants.WECHAT_APP_ID);
    }

    private void initViews() {
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        switchView = new FreeSecretSwitchView(this);
        errorView = findViewById(R.id.free_secret_error_view);

        // A non-empty model from the intent is shown at once without a network call. A missing or
        // empty model triggers fetchSignInfo.
        if (signInfo != null && !signInfo.isEmpty()) {
            showSignItems();
        } else {
            fetchSignInfo();
        }
    }

    //展示免密签约选项
    private void showSignItems() {
        LinearLayout content = findViewById(R.id.free_secret_items);
        // Clearing first means a retry after a failed fetch does not stack duplicate rows. The
        // order of rows is switch, then optional notice lines, then the agreement item.
        content.removeAllViews();
        //add switch view
        RelativeLayout switcher = buildSwitchRow(signInfo.getSignData().get(0));
        content.addView(switcher);
        //notice items
        LinearLayout notice = buildContentItems(signInfo.getSignData().get(0).getNoticeMsg());
        if (notice != null) {
            content.addView(notice);
        }
        //notice item
        FreeSecretContentItemView item = buildNoticeItem(getString(R.string.freesecretcomfirm));
        content.addView(item);
    }

    private RelativeLayout buildSwitchRow(EWithholdSignInfoModel.EWithholdSignInfo signInfo) {
        // The row height of 204 is a raw pixel value, not density-scaled.
        RelativeLayout.LayoutParams itemparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 204);
        RelativeLayout switchLayout = new RelativeLayout(this);
        switchLayout.setLayoutParams(itemparams);
        switchLayout.removeAllViews();
        //switch item
        RelativeLayout.LayoutParams switcherParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                       getResources().getDimensionPixelSize(R.dimen.freesecret_switcher_layout_height));
        switcherParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        FreeSecretSwitchView switchView = this.switchView;
        // The server's sign status is passed through unchanged. Elsewhere on this screen, 1 is
        // passed for signed and 0 for not signed.
        switchView.setSwitchButton(signInfo.getSignStatus());
        switchView.setSwitchTitle(signInfo.getChannelId());
        // Attaches the shared switchChangeListener, so toggling the switch goes to startSign or
        // cancelSign.
        bindSwitchListener(switchView, signInfo.getChannelId());
        switchView.setBackgroundResource(R.drawable.common_white_bg_with_top_and_bottom_line);
        switchView.setLayoutParams(switcherParams);
        switchLayout.addView(switchView);
        return switchLayout;
    }

    private LinearLayout buildContentItems(String msg) {
        // For null or empty text this returns null and leaves contentLayout's previous children as
        // they were. showSignItems then adds no notice block.
        if (StringUtils2.isEmpty(msg)) {
            return null;
        }

        LinearLayout layout = contentLayout;
        layout.removeAllViews();
        // Each "&"-separated piece becomes one row. For example, "A&B&C" gives three item views,
        // and trailing empty pieces are dropped by String.split.
        String[] items = msg.split("&");
        for (String item : items) {
            FreeSecretContentItemView itemView = new FreeSecretContentItemView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setContent(item);
            itemView.setLayoutParams(params);
            // The padding is in raw pixels. The bottom 30 spaces the lines apart.
            itemView.setPadding(60, 0, 86, 30);
            layout.addView(itemView);
        }
        return layout;
    }

    //是否同意协议
    private FreeSecretContentItemView buildNoticeItem(String msg) {
        FreeSecretContentItemView itemView = new FreeSecretContentItemView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.hideStar();
        // The text is an HTML string resource rendered as spanned text. A tap anywhere on the item
        // opens the authorization page in a web page with an empty title.
        itemView.setSpannedContent(Html.fromHtml(msg));
        itemView.setLayoutParams(params);
        // The larger bottom padding of 150 leaves room below the last item in the list.
        itemView.setPadding(60, 0, 86, 150);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authorizeUrl = WebUrls.authorizeUrl;
                FusionWebUtil.startWebPage(FreeSecretSignActivity.this, "", authorizeUrl);
            }
        });
        return itemView;
    }

    private void bindSwitchListener(FreeSecretSwitchView switchview, final int channelId) {
        // The channelId argument is not passed on. All switches share one listener.
        switchview.setSwitchListener(switchChangeListener);
    }

    private void initTitleBar() {
        EsTitleBar tr = findViewById(R.id.free_secrt_title);
        tr.setTitle(R.string.free_secret_wx);
        // The title-bar back arrow and the system back key both close the screen through
        // finishWithAnimation.
        tr.setBackDrawableListener(backClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openWxSign sets this flag before WeChat comes to the front. The first resume after
        // returning clears it before starting to poll, so a later resume does not start a second
        // poll.
        if (awaitingSignResult) {
            awaitingSignResult = false;
            startPolling();
        } else if (!active) {
            // Reached only after at least one pause. It re-reads the status so changes made while
            // the screen was in the background show up.
            refreshSignInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the scheduled task and resets pollCount first, then drops any queued poll messages
        // so PollingHandler does not issue a query after destroy.
        stopPolling();
        pollingHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //开始获取免密签约状态
    private void fetchSignInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.setApi("eWithholdSignInfo");
        requestParams.put("ddfp", (Object) SUUIDHelper.getDiDiSUUID());

        requestClient.create(new int[]{2})
                .requestSignInfo(requestParams, new HttpCallback2<EWithholdSignInfoModel>() {
                    public void onSuccess(EWithholdSignInfoModel model) {
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        if (model == null) {
                            return;
                        }
                        // onSuccess only stores the model. The choice of what to show is made in
                        // onFinish from the stored signInfo.
                        signInfo = model;
                    }

                    @Override
                    public void onFinish(EWithholdSignInfoModel model) {
                        super.onFinish(model);
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        if (model == null) {
                            return;
                        }
                        if (signInfo != null && signInfo.getSignData() != null && !signInfo.getSignData().isEmpty()) { //本地有签约信息，直接展示
                            showSignItems();
                        } else {
                            // Confirming the dialog retries through dialogListener. Cancelling
                            // closes the screen.
                            DialogHelper.showTitleDialog(
                                    CommonDialog.IconType.INFO,
                                    getString(R.string.free_secret_get_status_fail),
                                    getString(R.string.freesecret_sign_retry),
                                    getString(R.string.cancel),
                                    false,
                                    dialogListener);
                        }
                    }
                }, true);

    }

    //刷新免密签约状态
    private void refreshSignInfo() {
        // Used on resume after a pause. It updates the notice lines and the switch state in place
        // and does not rebuild the rows. On error it only shows a toast with the server message.
        RequestParams requestParams = new RequestParams();
        requestParams.setApi("eWithholdSignInfo");
        requestParams.put("ddfp", (Object) SUUIDHelper.getDiDiSUUID());

        requestClient.create(new int[]{2})
                .requestSignInfo(requestParams, new HttpCallback2<EWithholdSignInfoModel>() {
                    public void onSuccess(EWithholdSignInfoModel model) {
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        if (model == null) {
                            return;
                        }
                        if (model != null && !model.isEmpty()) {
                            // buildContentItems refills contentLayout, which is already attached,
                            // so the new notices appear without being added again.
                            buildContentItems(model.getSignData().get(0).getNoticeMsg());
                            switchView.setSwitchButton(model.getSignData().get(0).getSignStatus());
                        }
                    }

                    public void onError(EWithholdSignInfoModel model) {
                        super.onError(model);
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        if (model != null) {
                            EsToastHelper.showError(model.getErrmsg());
                        }
                    }
                }, true);
    }

    // 退出页面
    CommonDialog.ButtonClickListener dialogListener = new CommonDialog.ButtonClickListener() {
        @Override
        public void onConfirm() {
            //重试 重新获取
            fetchSignInfo();
            super.onConfirm();
        }

        @Override
        public void onCancel() {
            finishWithAnimation();
            super.onCancel();
        }
    };

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishWithAnimation();
        }
    };

    private void finishWithAnimation() {
        // Sets the slide-back transition for this finish.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    //监听开关打开和关闭
    private final CompoundButton.OnCheckedChangeListener switchChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                startSign();
            } else {
                cancelSign(compoundButton);
            }
        }
    };

    //取消免密签约
    private void cancelSign(final CompoundButton compoundButton) {
        // This is the first cancel step, sent with search "1". An onError with errcode 2 moves on
        // to confirmUnsign, which sends search "0". Other errors and failures show
        // showCancelResult and set the switch back to checked.
        RequestParams requestParams = new RequestParams();
        requestParams.setApi("eWithholdCancel");
        requestParams.put("search", (Object) "1");
        requestParams.put("channel_id", 133);

        requestClient.create(new int[]{2})
                .postWithhold(requestParams, new HttpCallback2<EWithholdCancelModel>() {
                    public void onSuccess(EWithholdCancelModel eWithholdCancelModel) {
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        setSwitchChecked(compoundButton, true);
                    }

                    public void onError(EWithholdCancelModel eWithholdCancelModel) {
                        super.onError(eWithholdCancelModel);
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        if (eWithholdCancelModel != null) {
                            // The method returns early here, leaving the switch unchecked while
                            // the confirmation dialog is open. The dialog's confirm and cancel
                            // paths set the final state.
                            if (eWithholdCancelModel.getErrcode() == 2) {
                                confirmUnsign(compoundButton);
                                return;
                            }
                            showCancelResult(eWithholdCancelModel, eWithholdCancelModel.getErrmsg());
                        }
                        setSwitchChecked(compoundButton, true);
                    }

                    public void onFailure(EWithholdCancelModel eWithholdCancelModel) {
                        super.onFailure(eWithholdCancelModel);
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        showCancelResult(eWithholdCancelModel, eWithholdCancelModel.getErrmsg());
                        setSwitchChecked(compoundButton, true);

                    }
                }, true);
    }

    //开始免密签约(微信)
    private void startSign() {
        // Asks the server to start signing with bind_type 1 and channel_id 133. Success moves on
        // to the WeChat checks. An error shows a toast and turns the switch back off, and a
        // failure turns it off without a toast.
        RequestParams requestParams = new RequestParams();
        requestParams.setApi("eWithholdSign");
        requestParams.put("ddfp", (Object) SUUIDHelper.getDiDiSUUID());
        requestParams.put("bind_type", 1);
        requestParams.put("channel_id", 133);

        requestClient.create(new int[]{2})
                .requestSign(requestParams, new HttpCallback2<EWithholdSignModel>() {
                    public void onSuccess(EWithholdSignModel model) {
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        if (model == null) {
                            return;
                        }
                        // The model is stored before checkWxAndSign because the poll that starts
                        // on the next resume reads its frequency and its count limit from this
                        // field.
                        signModel = model;
                        TraceLogger.log("FreeSeretSignActivity", "doWxSignNetLogic", "result=" + model);
                        Log.i("messagez", "doWxSignNetLogic result=" + model);
                        checkWxAndSign(model);
                    }

                    public void onError(EWithholdSignModel signModel) {
                        super.onError(signModel);
                        if (isFinished) return;//返回或者取消后就不再展示数据
                        if (signModel != null) {
                            EsToastHelper.showError(signModel.getErrmsg());
                        }
                        switchView.setSwitchButton(0);
                    }

                    public void onFailure(EWithholdSignModel signModel) {
                        super.onFailure(signModel);
                        switchView.setSwitchButton(0);
                    }
                }, true);
    }

    /**
     * Bridges leaving for WeChat and coming back: openWxSign sets it, and onResume clears it and
     * starts polling.
     */
    private boolean awaitingSignResult;

    private void openWxSign(EWithholdSignModel signModel) {
        if (signModel == null) return;
        // The flag is set before sendReq so that the resume after WeChat returns starts the poll.
        // A null model returns without setting it.
        awaitingSignResult = true;
        OpenWebview.Req req = new OpenWebview.Req();
        // WeChat opens the server-supplied sign URL in its own web view.
        req.url = signModel.getSignUrl();
        TraceLogger.log("FreeSeretSignActivity", "doWxSignRequest", "url=" + req.url);
        Log.i("messagez", "doWxSignRequest url=" + req.url);
        wxApi.sendReq(req);
    }

    private void checkWxAndSign(EWithholdSignModel signModel) {
        // If WeChat is missing, an error dialog is shown, and confirming it turns the switch back
        // off.
        if (!wxApi.isWXAppInstalled()) {
            showErrorDialog(getString(R.string.wx_uninstall_tip));
        } else {
            String verSion = getAppVersion(this, "com.tencent.mm");
            // The version is only checked when a version name could be read. An example is "6.1",
            // which compareVersion should rank below "6.2", and so is refused. A null or empty
            // name skips the check and signing goes ahead.
            if (!StringUtils2.isEmpty(verSion) && WxPayProcessor.compareVersion(verSion, "6.2") < 0) {
                showErrorDialog(getString(R.string.wx_lowversion_tip));
                return;
            }
            openWxSign(signModel);
        }
    }

    /**
     * Returns the package's versionName, or null when getPackageInfo throws (for example, when the
     * package is not installed) or returns null.
     */
    private String getAppVersion(Context context, String packageName) {
        String version = null;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0x00000004);
            if (info != null) {
                version = info.versionName; //版本名
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private void showErrorDialog(String errmsg) {
        // A single confirm button with no cancel. Confirming turns the switch off, because signing
        // never started.
        DialogHelper.showMessageDialog(errmsg, getString(R.string.confirm), null, false,
                new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        switchView.setSwitchButton(0);
                    }
                });
    }

    //解绑免密支付
    private void confirmUnsign(final CompoundButton compoundButton) {
        // The second cancel step, sent with search "0". Success leaves the switch unchecked and
        // shows a RIGHT-icon dialog. An error or failure shows an INFO dialog and sets the switch
        // back to checked. Cancelling the confirmation also sets the switch back to checked.
        DialogHelper.showResDialog(CommonDialog.IconType.INFO, R.string.freesecret_un_sign_title, R.string.confirm, R.string.cancel,
                false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        RequestParams requestParams = new RequestParams();
                        requestParams.setApi("eWithholdCancel");
                        requestParams.put("search", (Object) "0");
                        requestParams.put("channel_id", 133);

                        requestClient.create(new int[]{2})
                                .postWithhold(requestParams, new HttpCallback2<EWithholdCancelModel>() {
                                    public void onSuccess(EWithholdCancelModel eWithholdCancelModel) {
                                        if (isFinished) return;//返回或者取消后就不再展示数据
                                        if (eWithholdCancelModel == null) {
                                            return;
                                        }
                                        setSwitchChecked(compoundButton, false);
                                        showCancelDialog(eWithholdCancelModel.getErrmsg(), eWithholdCancelModel, CommonDialog.IconType.RIGHT);
                                    }

                                    public void onError(EWithholdCancelModel eWithholdCancelModel) {
                                        super.onError(eWithholdCancelModel);
                                        if (isFinished) return;//返回或者取消后就不再展示数据
                                        showCancelDialog(eWithholdCancelModel.getErrmsg(), eWithholdCancelModel, CommonDialog.IconType.INFO);
                                        setSwitchChecked(compoundButton, true);
                                    }

                                    public void onFailure(EWithholdCancelModel eWithholdCancelModel) {
                                        super.onFailure(eWithholdCancelModel);
                                        if (isFinished) return;//返回或者取消后就不再展示数据
                                        showCancelDialog(eWithholdCancelModel.getErrmsg(), eWithholdCancelModel, CommonDialog.IconType.INFO);
                                        setSwitchChecked(compoundButton, true);
                                    }
                                }, true);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        setSwitchChecked(compoundButton, true);
                    }
                });
    }

    private void showCancelResult(final EWithholdCancelModel resultModel, String errmsg) {
        if (resultModel == null || resultModel.getJourneyCount() == 0) {
            List<String> content = new ArrayList<>();
            if (resultModel != null) {
                if (!StringUtils2.isEmpty(resultModel.getContent())) {
                    content.add(resultModel.getContent());
                } else {
                    // With no content text, the dialog lists the model's own item list.
                    content = resultModel.getItem();
                }
            }
            DialogHelper.showListDialog(content, CommonDialog.IconType.INFO, errmsg, getString(R.string.freesecret_sign_i_know), "", false, null);
        } else if (resultModel.getJourneyCount() > 0) {
            if (!StringUtils2.isEmpty(resultModel.getContent())) {
                // This appends to the model's own item list, so showing the same model twice would
                // list the content twice.
                resultModel.getItem().add(resultModel.getContent());
            }
            DialogHelper.showListDialog(resultModel.getItem(), CommonDialog.IconType.INFO, errmsg, resultModel.getConfirmBtnTitle(), resultModel.getCancelBtnTitle(), false, new CommonDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {
                    if (resultModel.getJourneyCount() == 1) {
                        OrderDataManager.getInstance().openOrder(resultModel.getOid(), "");
                    } else {
                        Router.getInstance().build("travelTripManagerPage").navigate();
                    }
                    super.onConfirm();
                }
            });
        }
    }

    private void setSwitchChecked(CompoundButton compoundButton, boolean checked) {
        ((SwitchButton) compoundButton).updateChecked(checked, false);
    }

    //轮询结果展示：成功
    private void showPollingSuccess(String errmsg, EWithholdPollingQueryModel model) {

        // A null model shows nothing. Otherwise the content text is appended to the model's item
        // list before it is shown.
        if (model != null) {
            if (!StringUtils2.isEmpty(model.getContent())) {
                model.getItem().add(model.getContent());
            }
            DialogHelper.showListDialog(model.getItem(), CommonDialog.IconType.RIGHT, errmsg, getString(R.string.freesecret_sign_i_know), null, false, null);
        }
    }

    //展示免密解绑成功或者失败
    private void showCancelDialog(String errmsg, EWithholdCancelModel cancelModel, CommonDialog.IconType iconType) {

        // A null model is replaced by a fresh one so that the dialog can still show errmsg.
        if (cancelModel == null) {
            cancelModel = new EWithholdCancelModel();
        }

        if (!StringUtils2.isEmpty(cancelModel.getContent())) {
            cancelModel.getItem().add(cancelModel.getContent());

        }

        DialogHelper.showListDialog(cancelModel.getItem(), iconType, errmsg, getString(R.string.freesecret_sign_i_know), "", false, null);
    }

    //轮询绑定失败：提示重新签约
    private void showRetryDialog(String errmsg, EWithholdPollingQueryModel pollingQueryModel) {
        if (pollingQueryModel == null) {
            pollingQueryModel = new EWithholdPollingQueryModel();
        }
        if (!StringUtils2.isEmpty(pollingQueryModel.getContent())) {
            pollingQueryModel.getItem().add(pollingQueryModel.getContent());
        }
        DialogHelper.showListDialog(pollingQueryModel.getItem(), CommonDialog.IconType.INFO,
                errmsg, getString(R.string.freesecret_sign_retry),
                getString(R.string.cancel),
                false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        startSign();
                        super.onConfirm();
                    }
                });
    }

    /**
     * This field is static, so it is shared by every instance of this screen and survives
     * recreation. Only stopPolling resets it to 1. It is sent as polling_times and then
     * incremented.
     */
    private static int pollCount = 1;

    // 轮询签约结果，超过次数后停止
    private static class PollingHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed screen alive. handleMessage
         * returns quietly once the screen is gone.
         */
        private final WeakReference<BaseActivity> activityRef;

        public PollingHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final FreeSecretSignActivity activity = (FreeSecretSignActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            // signModel must be non-null here. With a polling limit of 3, queries go out with 1, 2
            // and 3, and the fourth message sees 4 > 3 and ends polling.
            if (pollCount > activity.signModel.getPollingTimes()) {
                finishPolling(activity);
                return;
            }
            RequestParams requestParams = new RequestParams();
            requestParams.setApi("eWithholdPollingQuery");
            requestParams.put("polling_times", (Object) pollCount);
            requestParams.put("channel_id", 133);
            activity.requestClient.create()
                    .pollWithhold(requestParams, new HttpCallback2<EWithholdPollingQueryModel>() {
                        public void onSuccess(EWithholdPollingQueryModel pollingQueryModel) {
                            if (activity.isFinished) return;//返回或者取消后就不再展示数据
                            if (pollingQueryModel == null) {
                                return;
                            }
                            // Status 2 ends the poll as a failure and status 1 as a success.
                            // Status 0 or any other value keeps polling, and the next scheduled
                            // message issues the next query.
                            switch (pollingQueryModel.getSignStatus()) {
                                case 2:
                                    finishPolling(activity);
                                    //签约失败
                                    activity.switchView.setSwitchButton(0);
                                    activity.showRetryDialog(pollingQueryModel.getErrmsg(), pollingQueryModel);
                                    break;
                                case 1:
                                    finishPolling(activity);
                                    //签约成功
                                    activity.switchView.setSwitchButton(1);
                                    activity.buildContentItems(pollingQueryModel.getNoticeMsg());
                                    activity.showPollingSuccess(pollingQueryModel.getErrmsg(), pollingQueryModel);
                                    break;
                                case 0:
                                default:
                                    break;
                            }
                        }

                        // Any error or failure ends polling, turns the switch off and offers a
                        // retry.
                        public void onError(EWithholdPollingQueryModel pollingQueryModel) {
                            super.onError(pollingQueryModel);
                            if (activity.isFinished) return;//返回或者取消后就不再展示数据
                            finishPolling(activity);
                            activity.switchView.setSwitchButton(0);
                            activity.showRetryDialog(pollingQueryModel.getErrmsg(), pollingQueryModel);
                        }

                        public void onFailure(EWithholdPollingQueryModel pollingQueryModel) {
                            super.onFailure(pollingQueryModel);
                            if (activity.isFinished) return;//返回或者取消后就不再展示数据
                            finishPolling(activity);
                            activity.switchView.setSwitchButton(0);
                            activity.showRetryDialog(pollingQueryModel.getErrmsg(), pollingQueryModel);
                        }
                    });
            // The count goes up as soon as the request is sent, not when the response arrives, so
            // it counts queries issued.
            pollCount++;
        }

        /**
         * Hides the loading dialog that startPolling showed and stops the scheduled task.
         */
        private void finishPolling(FreeSecretSignActivity activity) {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingDialog();
            activity.stopPolling();
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread building the screen,
     * which is the main thread for activities.
     */
    private final Handler pollingHandler = new PollingHandler(this);

    private void startPolling() {
        showLoadingDialog(R.string.requiring_sign_result, true);
        // The frequency is treated as seconds, so a value of 3 gives a 3000 ms interval.
        long frequency = signModel.getPollingFrequency() * 1000;
        // Each run of pollingTask sends one message, and each message issues at most one query.
        TaskScheduler.getInstance().schedule(pollingTask, frequency, true);
    }

    private void stopPolling() {
        // The task is removed by reference, so pollingTask must stay the same Runnable object that
        // was scheduled.
        TaskScheduler.getInstance().remove(pollingTask);
        pollCount = 1;
    }

    private Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            // The message code is never read. Any message sent here leads to one poll step on the
            // handler's thread.
            pollingHandler.sendEmptyMessage(1000);
        }
    };
}
