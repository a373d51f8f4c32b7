/*
 * Runs a settings screen with one switch that turns a withholding agreement on or off through the
 * WeChat app, with notice rows under the switch. Turning the switch on requests signing data,
 * checks the WeChat app, opens its sign URL in WeChat and marks that a result is pending. When the
 * screen resumes it starts a chain of one-shot alarms whose PollingHandler queries the sign status
 * until it succeeds, fails or runs out of attempts. Turning the switch off first sends a cancel
 * check; error code 2 leads to a confirm dialog and a second, real cancel request. Polling
 * progress is kept in static fields, so every instance shares it.
 */
package com.didi.es.biz.pay;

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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.log.EsLogger;
import com.didi.es.base.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.switchbutton.SwitchButton;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.ThreadUtils;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.alarm.AlarmScheduler;
import com.didi.es.biz.alarm.CommonAlarmReceiver;
import com.didi.es.biz.common.data.AppConstants;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.http.model.EWithholdCancelModel;
import com.didi.es.biz.http.model.EWithholdPollingQueryModel;
import com.didi.es.biz.http.model.EWithholdSignInfoModel;
import com.didi.es.biz.http.model.EWithholdSignModel;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.biz.triphistory.Activity.TripManagerActivity;
import com.didi.es.biz.ui.view.FreeSecretContentItemView;
import com.didi.es.biz.ui.view.FreeSecretSwitchView;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FreeSecretSignActivity extends BaseActivity {

    /**
     * Static, so the alarm intent outlives this instance; the handler's default branch re-arms the
     * next alarm with it, and cancelPolling only cancels when it is set.
     */
    private static Intent pollingIntent;
    /**
     * Number of the next polling query, starting at 1 and sent as polling_times. It is static and
     * goes back to 1 only in cancelPolling, so a chain that ends another way carries its count
     * into the next one.
     */
    private static int pollingCount = 1;
    private EWithholdSignInfoModel signInfo;
    private IWXAPI wxApi;
    private EWithholdSignModel signModel;
    /**
     * Set just before the request goes to WeChat and cleared on the next onResume, which then
     * starts polling; this is the only path into startPolling.
     */
    private boolean awaitingWxResult;
    private ApiService requestManager = new ApiServiceImpl();
    private FreeSecretSwitchView switchView;
    private LinearLayout noticeContainer;
    private LinearLayout errorView;
    /**
     * Created with this activity, but the handler keeps only a weak reference to it, so a pending
     * alarm does not hold the page in memory.
     */
    private Handler pollHandler = new PollingHandler(this);
    /**
     * Never set back to true, so after the first onPause every later resume refreshes the data,
     * unless a WeChat result is pending.
     */
    private boolean resumed = true; // 首次进入页面时为true,onPause后置为false

    /**
     * The model travels in the intent as a Parcelable under the key "infos", which onCreate reads
     * back.
     */
    public static void start(Activity pActivity, EWithholdSignInfoModel pInfo) {
        final Intent intent = new Intent(pActivity, FreeSecretSignActivity.class);
        intent.putExtra("infos", pInfo);
        pActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freesecretsign);
        // May be null when the caller passed none; initViews then fetches the data from the server
        // instead.
        signInfo = getIntent().getParcelableExtra("infos");
        initTitleBar();
        initViews();
        // The API object is registered under the app id here because checkWxAndSign and
        // sendWxRequest both use it.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        wxApi.registerApp(AppConstants.WX_APP_ID);
    }

    private void initViews() {
        noticeContainer = new LinearLayout(this);
        noticeContainer.setOrientation(LinearLayout.VERTICAL);
        switchView = new FreeSecretSwitchView(this);
        errorView = (LinearLayout) findViewById(R.id.free_secret_error_view);
        // A null or empty model leads to a network fetch whose onFinish shows the data or a retry
        // dialog.
        if (null == signInfo || signInfo.isEmpty()) {
            fetchSignInfo();
        } else { // 已有签约信息时直接展示,否则重新请求
            showSignInfo();
        }
    }

    /**
     * Needs signInfo to hold at least one sign entry; only the first entry drives the switch and
     * the notices. The rows are the switch row, the notice rows if there are any, and the confirm
     * row, in that order.
     */
    private void showSignInfo() {
        LinearLayout itemsLayout = (LinearLayout) findViewById(R.id.free_secret_items);
        itemsLayout.removeAllViews();
        // Reads the first entry's sign status and channel id; further entries in the list are not
        // shown.
        final RelativeLayout switchItem = buildSwitchItem(signInfo.getSignData().get(0));
        itemsLayout.addView(switchItem);
        // Returns null when the notice text is empty, and then no notice block is added.
        final LinearLayout noticeItems = buildNoticeItems(signInfo.getSignData().get(0).getNoticeMsg());
        if (noticeItems != null) {
            itemsLayout.addView(noticeItems);
        }
        //增加一个免密支付说明item.
        FreeSecretContentItemView confirmItem = buildConfirmItem(getString(R.string.freesecretcomfirm));
        itemsLayout.addView(confirmItem);
    }

    /**
     * 创建一个switch控件那一行
     *
     * @param pSignInfo 签约信息
     */
    private RelativeLayout buildSwitchItem(EWithholdSignInfoModel.EWithholdSignInfo pSignInfo) {

        // The wrapper is 204 pixels high, while the switch view takes its own height from a
        // dimension resource.
        RelativeLayout switchRL = new RelativeLayout(this);
        switchRL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 204));
        switchRL.removeAllViews();
        // Reuses the single switch view made in initViews, so refreshes and polling results update
        // the same widget the user sees.
        FreeSecretSwitchView switchItem = switchView;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.freesecret_switcher_layout_height));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        switchItem.setSwitchButton(pSignInfo.getSignStatus());
        switchItem.setSwitchTitle(pSignInfo.getChannelId());
        // Only the shared checked-change listener is attached here; the channel id is handed in
        // but not read.
        bindSwitchListener(switchItem, pSignInfo.getChannelId());
        switchItem.setBackgroundResource(R.drawable.common_white_bg_with_top_and_bottom_line);
        switchItem.setLayoutParams(lp);

        switchRL.addView(switchItem);
        return switchRL;

    }

    /**
     * Fills the shared notice container in place, so a call from a refresh or a poll replaces the
     * rows on screen without rebuilding the page.
     */
    private LinearLayout buildNoticeItems(String pData) {

        // With empty text this returns before clearing, so a refresh with no notices leaves the
        // old rows in place.
        if (StringUtils.isEmpty(pData)) {
            return null;
        }

        LinearLayout noticesLayout = noticeContainer;
        noticesLayout.removeAllViews();
        // 以&分隔多条提示
        String[] notices = pData.split("&");
        // String.split drops trailing empty parts: "a&b&" gives two rows, while "a&&b" gives
        // three, the middle one empty.
        for (String data : notices) {
            FreeSecretContentItemView noticeItem = new FreeSecretContentItemView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            noticeItem.setContent(data);
            noticeItem.setLayoutParams(lp);
            noticeItem.setPadding(60, 0, 86, 30);
            noticesLayout.addView(noticeItem);
        }
        return noticesLayout;

    }


    /**
     * 构建一个确认item,内容按html解析,点击打开说明页面.
     */
    private FreeSecretContentItemView buildConfirmItem(String title) {
        // Unlike the notice rows it has no star, and its bottom padding is 150 instead of 30,
        // which leaves space below the last row.
        FreeSecretContentItemView confirmItem = new FreeSecretContentItemView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        confirmItem.hideStar();
        // The string resource is parsed as HTML, so any markup in it shows as styled text.
        confirmItem.setSpannedContent(Html.fromHtml(title));
        confirmItem.setLayoutParams(lp);
        confirmItem.setPadding(60, 0, 86, 150);
        confirmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row opens the description URL through WebLauncher, with an
                // empty string as the second argument.
                WebLauncher.open(FreeSecretSignActivity.this, "", ApiUrls.FREE_SECRET_DESC_URL);
            }
        });
        return confirmItem;
    }

    /**
     * The same listener handles every toggle: checked starts signing, unchecked starts the cancel
     * check.
     */
    private void bindSwitchListener(FreeSecretSwitchView pSwitchView, final int pChannelId) {
        // switchview自带了switchbutton,故只需要设置switchbutton的监听就可以了
        pSwitchView.setSwitchListener(switchCheckListener);
    }

    private void initTitleBar() {
        final TitleBar mTitleBar = (TitleBar) findViewById(R.id.free_secrt_title);
        mTitleBar.setTitle(R.string.free_secret_wx);
        mTitleBar.setBackDrawableListener(backClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (awaitingWxResult) {
            awaitingWxResult = false;
            startPolling();
        } else if (!resumed) { // 如果不是第一次进入那种,从后台来到前台,也刷新操作.
            // On a return from the background with no WeChat result pending, only the switch state
            // and notice rows are reloaded.
            refreshSignInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the first resume is over, so the next onResume takes the refresh branch.
        resumed = false;
    }

    /**
     * @see #refreshSignInfo()
     */
    private void fetchSignInfo() {
        // Used for the first load; unlike refreshSignInfo it rebuilds all rows and offers a retry
        // dialog when it fails.
        final RequestParams requestParams = new RequestParams();
        requestParams.setApiName("eWithholdSignInfo");

        requestManager.getApi(2).request(requestParams, new HttpCallback<EWithholdSignInfoModel>() {
            @Override
            public void onSuccess(EWithholdSignInfoModel pC) {
                if (finished || (pC == null)) {
                    return;
                }
                // Only stores the result; drawing is left to onFinish, which checks the stored
                // signInfo and not its own argument.
                FreeSecretSignActivity.this.signInfo = pC;
            }

            @Override
            public void onFinish(EWithholdSignInfoModel model) {
                super.onFinish(model);
                if (finished || (model == null)) {
                    return;
                }
                // An empty sign list counts as a failure as well, so the user gets the retry
                // dialog and not an empty page.
                if (signInfo != null && signInfo.getSignData() != null && !signInfo.getSignData().isEmpty()) {
                    showSignInfo();
                } else {
                    // The listener below either fetches again or closes the page, so the screen is
                    // never left without data.
                    DialogHelper.showConfirm(CommonDialog.IconType.INFO
                            , getString(R.string.free_secret_get_status_fail)
                            , getString(R.string.freesecret_sign_retry)
                            , getString(com.sdk.address.R.string.cancel)
                            , false
                            , dialogListener);
                }
            }
        }, true);

    }

    /**
     * Retry runs a new fetch, whose onFinish can show this dialog again; cancel leaves the page.
     */
    CommonDialog.CommonDialogListener dialogListener = new CommonDialog.CommonDialogListener() {
        @Override
        public void onPositiveClick() {
            fetchSignInfo();
            super.onPositiveClick();
        }

        @Override
        public void onNegativeClick() {
            closePage();
            super.onNegativeClick();
        }
    };

    /**
     * 从后台回到前台时刷新开关状态和提示条目.
     */
    private void refreshSignInfo() {

        // Runs on every return to the foreground; on success it updates only the notices and the
        // switch, and on error it shows a toast.
        final RequestParams requestParams = new RequestParams();
        requestParams.setApiName("eWithholdSignInfo");

        requestManager.getApi(2).request(requestParams, new HttpCallback<EWithholdSignInfoModel>() {

            @Override
            public void onSuccess(EWithholdSignInfoModel pC) {
                if (finished) {
                    return;
                }
                if (null == pC) {
                    return;
                }
                if ((pC != null) && (!pC.isEmpty())) {
                    // Takes the first sign entry, as showSignInfo does, and writes the notices
                    // into the shared container.
                    buildNoticeItems(pC.getSignData().get(0).getNoticeMsg());
                    switchView.setSwitchButton(pC.getSignData().get(0).getSignStatus());
                }
            }

            @Override
            public void onError(EWithholdSignInfoModel pC) {
                super.onError(pC);
                if (finished) {
                    return;
                }
                if (pC != null) {
                    EsToastHelper.showError(pC.getErrmsg());
                }
            }
        }, true);
    }


    /**
     * The back button, the title bar back icon and the dialog's cancel all end here, so each exit
     * plays the same slide-back animation.
     */
    private void closePage() {
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        finish();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closePage();
        }
    };

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * The first cancel request sends search "1" and only checks. On success, or on an error other
     * than code 2, the switch is put back on, so the agreement stays signed until the user
     * confirms.
     */
    private void cancelWxSign(final CompoundButton pSwitch) {
        final RequestParams reuqestParams = new RequestParams();
        reuqestParams.setApiName("eWithholdCancel");
        reuqestParams.put("search", (Object) "1");
        reuqestParams.put("channel_id", 133);
        requestManager.getApi(2).execute(reuqestParams, new HttpCallback<EWithholdCancelModel>() {
            @Override
            public void onSuccess(EWithholdCancelModel pC) {
                if (finished) {
                    return;
                }
                // The user's toggle is undone: a check that succeeds means the switch shows signed
                // again.
                setSwitchChecked(pSwitch, true);
            }

            @Override
            public void onError(EWithholdCancelModel pC) {
                super.onError(pC);
                if (finished) {
                    return;
                }
                if (pC != null) {
                    // Error code 2 is the only code that moves on to the confirm dialog, which can
                    // send the real cancel request.
                    if ((pC.getErrcode() == 2)) {
                        confirmUnsign(pSwitch);
                        return;
                    }
                    // Shows the server's error message as the title, with item rows or journey
                    // buttons chosen by showCancelResult.
                    showCancelResult(pC, pC.getErrmsg());
                }
                setSwitchChecked(pSwitch, true);
            }

            @Override
            public void onFailure(EWithholdCancelModel pC) {
                super.onFailure(pC);
                if (finished) {
                    return;
                }
                // Same handling as an error other than code 2: show the result, then put the
                // switch back on.
                showCancelResult(pC, pC.getErrmsg());
                setSwitchChecked(pSwitch, true);
            }

        });

    }

    /**
     * Asks the server for signing data with bind_type 1 and channel 133. A successful reply is
     * stored in signModel before checkWxAndSign, since startPolling later reads its polling
     * frequency and count.
     */
    private void startWxSign() {

        final RequestParams reuqestParams = new RequestParams();
        reuqestParams.setApiName("eWithholdSign");
        reuqestParams.put("bind_type", 1);
        reuqestParams.put("channel_id", 133);

        requestManager.getApi(2).send(reuqestParams, new HttpCallback<EWithholdSignModel>() {

            @Override
            public void onSuccess(EWithholdSignModel pC) {
                if (finished) {
                    return;
                }
                if (null == pC) {
                    return;
                }
                // Must be stored before checkWxAndSign, because the polling path reads it once
                // WeChat returns.
                signModel = pC;
                EsLogger.log("FreeSeretSignActivity", "doWxSignNetLogic", "result=" + pC);
                Log.i("messagez", "doWxSignNetLogic result=" + pC);
                checkWxAndSign(signModel);
            }

            @Override
            public void onError(EWithholdSignModel pC) {
                super.onError(pC);
                if (finished) {
                    return;
                }
                if (pC != null) {
                    EsToastHelper.showError(pC.getErrmsg());
                }
                // A failed sign request turns the switch off again, so it never stays on without
                // an agreement.
                switchView.setSwitchButton(0);
            }

            @Override
            public void onFailure(EWithholdSignModel pC) {
                super.onFailure(pC);
                // Unlike onError there is no finished check here, so the switch is reset even
                // while the page is closing.
                switchView.setSwitchButton(0);
            }
        });
    }

    /**
     * Opens the server's sign URL inside WeChat; a null model means nothing is sent and no result
     * is awaited.
     */
    private void sendWxRequest(EWithholdSignModel pWithHoldModel) {
        if (null == pWithHoldModel) {
            return;
        }
        // Set before sendReq so that when the user comes back from WeChat, onResume starts polling
        // and does not run a plain refresh.
        awaitingWxResult = true;
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = pWithHoldModel.getSignUrl();
        EsLogger.log("FreeSeretSignActivity", "doWxSignRequest", "url=" + req.url);
        Log.i("messagez", "doWxSignRequest url=" + req.url);
        wxApi.sendReq(req);
    }


    private void checkWxAndSign(EWithholdSignModel pWithholdModel) {
        // Without WeChat installed, an error dialog is shown and its confirm button turns the
        // switch off.
        if (!wxApi.isWXAppInstalled()) {
            showErrorDialog(getString(R.string.wx_uninstall_tip));
            return;
        }
        // When the version cannot be read, getAppVersion returns null and the version check is
        // skipped, so the request still goes out.
        String version = getAppVersion(this, "com.tencent.mm");
        if (!StringUtils.isEmpty(version)) {
            // The numeric parts are compared one by one. "6.1.5" is below "6.2" and is blocked,
            // while "6.3.9" and "6.10" pass.
            if (WxPayProcessor.compareVersion(version, "6.2") < 0) {
                showErrorDialog(getString(R.string.wx_lowversion_tip));
                return;
            }
        }
        sendWxRequest(pWithholdModel);
    }

    /**
     * Returns the installed package's versionName, or null when the package is missing or the
     * lookup throws.
     */
    private String getAppVersion(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        String versionName = null;
        try {
            // Only versionName is read, so the GET_SERVICES flag adds nothing to that field.
            PackageInfo packInfo = packageManager.getPackageInfo(appPackageName, PackageManager.GET_SERVICES);
            if (packInfo != null) {
                versionName = packInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * One-button message dialog; confirming turns the switch off, because signing cannot go on.
     */
    private void showErrorDialog(String pCcontent) {
        DialogHelper.showMessageDialog(pCcontent, getString(com.sdk.address.R.string.confirm), null, false, new CommonDialog.CommonDialogListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // Reached only after the user has turned the switch on, so confirming reverts that
                // toggle.
                switchView.setSwitchButton(0);

            }
        });
    }

    /**
     * Asks the user to confirm the cancel. Confirm sends the real cancel request with search "0";
     * the dialog's cancel puts the switch back on.
     */
    private void confirmUnsign(final CompoundButton pSwitch) {
        DialogHelper.showDialog(CommonDialog.IconType.INFO, R.string.freesecret_un_sign_title, com.sdk.address.R.string.confirm, com.sdk.address.R.string.cancel, false,
                new CommonDialog.CommonDialogListener() {

                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        final RequestParams reuqestParams = new RequestParams();
                        reuqestParams.setApiName("eWithholdCancel");
                        // Search "0" is the value for the real cancel, unlike the "1" sent by the
                        // first check.
                        reuqestParams.put("search", (Object) "0");
                        reuqestParams.put("channel_id", 133);
                        requestManager.getApi(2).execute(reuqestParams, new HttpCallback<EWithholdCancelModel>() {
                            @Override
                            public void onSuccess(EWithholdCancelModel pC) {
                                if (finished) {
                                    return;
                                }
                                if (null == pC) {
                                    return;
                                }
                                // Only a real success leaves the switch off; the dialog then shows
                                // the server message with the RIGHT icon.
                                setSwitchChecked(pSwitch, false);
                                showCancelDialog(pC.getErrmsg(), pC, CommonDialog.IconType.RIGHT);
                            }

                            @Override
                            public void onFailure(EWithholdCancelModel pC) {
                                super.onFailure(pC);
                                if (finished) {
                                    return;
                                }
                                // A failed cancel shows its message with the INFO icon and turns
                                // the switch back on, since the agreement is still in place.
                                showCancelDialog(pC.getErrmsg(), pC, CommonDialog.IconType.INFO);
                                setSwitchChecked(pSwitch, true);
                            }

                            @Override
                            public void onError(EWithholdCancelModel pC) {
                                super.onError(pC);
                                if (finished) {
                                    return;
                                }
                                showCancelDialog(pC.getErrmsg(), pC, CommonDialog.IconType.INFO);
                                setSwitchChecked(pSwitch, true);
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        // The user backed out, so the switch goes back to the signed state.
                        setSwitchChecked(pSwitch, true);
                    }
                });

    }

    /**
     * The dialog depends on the journey count. With zero, or a null model, it shows the content
     * text or else the item list, with one button. With a positive count it adds journey buttons.
     * A negative count matches neither branch, so no dialog appears.
     */
    private void showCancelResult(final EWithholdCancelModel pModel, String title) {
        if (null == pModel || pModel.getJourneyCount() == 0) { // 无行程时只展示错误信息.
            List<String> data = new ArrayList<>();
            if (null != pModel) {
                if (!StringUtils.isEmpty(pModel.getContent())) {
                    data.add(pModel.getContent());
                } else {
                    // The model's own item list is used directly, so this branch shows whatever
                    // items the server sent.
                    data = pModel.getItem();
                }
            }
            DialogHelper.showListDialog(data, CommonDialog.IconType.INFO, title, getString(R.string.freesecret_sign_i_know),
                    "", false, null);
        } else if (pModel.getJourneyCount() > 0) {
            // This adds the content text to the model's own item list, so showing the same model
            // twice would list that text twice.
            if (!StringUtils.isEmpty(pModel.getContent())) {
                pModel.getItem().add(pModel.getContent());
            }
            DialogHelper.showListDialog(pModel.getItem(), CommonDialog.IconType.INFO, title, pModel.getConfirmBtnTitle(),
                    pModel.getCancelBtnTitle(), false,
                    new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            // With exactly one journey its order is opened by oid; with two or
                            // more the trip manager is opened with request code 101.
                            if (pModel.getJourneyCount() == 1) {
                                OrderDataManager.getInstance().openOrder(pModel.getOid(), "");
                            } else {
                                TripManagerActivity.startTripManager(FreeSecretSignActivity.this, 101);
                            }
                            super.onPositiveClick();
                        }
                    });
        }
    }

    /**
     * The button must be a SwitchButton, or the cast throws; the false second argument goes to
     * that class's own setChecked overload.
     */
    private void setSwitchChecked(CompoundButton pSwitch, boolean pIsChecked) {
        SwitchButton switchButton = (SwitchButton) pSwitch;
        switchButton.setChecked(pIsChecked, false);
    }

    /**
     * This listener is the single entry point for user toggles; every revert elsewhere goes
     * through setSwitchChecked or setSwitchButton.
     */
    private CompoundButton.OnCheckedChangeListener switchCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton pSwitchButton, boolean pIschecked) {

            if (pIschecked) {
                startWxSign();
            } else {
                cancelWxSign(pSwitchButton);
            }
        }
    };

    /**
     * Shown after polling reports status 1; the server's error message becomes the title and the
     * content is added as one more list row.
     */
    private void showPollingResult(String pContent, EWithholdPollingQueryModel pModel) {
        if (null == pModel) {
            return;
        }
        // This changes the model's item list itself, the same as in the other list dialogs.
        if(!StringUtils.isEmpty(pModel.getContent())){
            pModel.getItem().add(pModel.getContent());
        }
        DialogHelper.showListDialog(pModel.getItem(), CommonDialog.IconType.RIGHT, pContent, getString(R.string.freesecret_sign_i_know), null, false, null);
    }

    /**
     * A null model is replaced by an empty one, so the dialog still opens with only the title.
     */
    private void showCancelDialog(String pContent, EWithholdCancelModel pModel, CommonDialog.IconType pIconType) {

        // A failed request may hand back a null model, and the dialog still needs an item list.
        if(null == pModel){
            pModel = new EWithholdCancelModel();
        }
        if(!StringUtils.isEmpty(pModel.getContent())){
            pModel.getItem().add(pModel.getContent());
        }
        DialogHelper.showListDialog(pModel.getItem(), pIconType, pContent, getString(R.string.freesecret_sign_i_know), "",
                false, null);
    }

    /**
     * Shown when polling fails or reports status 2; the retry button starts signing again from the
     * first request.
     */
    private void showRetryDialog(String pContent, EWithholdPollingQueryModel pModel) {
        if (null == pModel) {
            pModel = new EWithholdPollingQueryModel();
        }
        if(!StringUtils.isEmpty(pModel.getContent())){
            pModel.getItem().add(pModel.getContent());
        }
        DialogHelper.showListDialog(pModel.getItem() ,CommonDialog.IconType.INFO, pContent, getString(R.string.freesecret_sign_retry),
                getString(com.sdk.address.R.string.cancel),false,new CommonDialog.CommonDialogListener(){
                    @Override
                    public void onPositiveClick() {
                        // Retrying runs the whole path again: new signing data, the WeChat check,
                        // a new WeChat request and new polling.
                        startWxSign();
                        super.onPositiveClick();
                    }
                });
    }

    /**
     * Shows a loading indicator and schedules the first one-shot alarm. It depends on signModel
     * being set by startWxSign, which is the only way awaitingWxResult becomes true.
     */
    private void startPolling() {
        showLoading(R.string.requiring_sign_result, true);
        // The weak-referencing handler is handed to CommonAlarmReceiver before the alarm is set,
        // the receiver the polling intent targets.
        final Handler handler = pollHandler;
        final Intent intent = buildPollingIntent();
        CommonAlarmReceiver.setHandler(handler);
        // The polling frequency is multiplied by 1000, so a frequency of 3 gives a delay of 3000;
        // the handler's default branch reuses this formula with a long multiplier.
        final long pollingDelay = signModel.getPollingFrequency() * 1000;
        // The alarm is scheduled through ThreadUtils.post and not on this thread.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                AlarmScheduler.startOneShotAlarm(intent, pollingDelay);
            }
        });
        // Stored in the static field so the handler can re-arm it and cancelPolling can cancel it.
        pollingIntent = intent;
    }

    /**
     * Cancels the pending alarm and resets the query counter; if no intent was ever stored,
     * nothing is changed, including the counter.
     */
    private void cancelPolling() {
        if (pollingIntent != null) {
            AlarmScheduler.cancelAlarmIntent(pollingIntent);
            // Resetting here means the next chain, after a retry, starts again with polling_times
            // 1.
            pollingCount = 1;
        }
    }

    /**
     * A fresh intent with the same target class and action; startPolling builds one on each call.
     */
    private Intent buildPollingIntent() {
        final Intent intent = new Intent(this, CommonAlarmReceiver.class);
        intent.setAction("check_free_secret_result");
        return intent;
    }

    /**
     * Static with a weak reference so a pending alarm does not keep the activity in memory. Each
     * handleMessage call sends one status query, or ends polling once the allowed number of
     * attempts has passed.
     */
    private static class PollingHandler extends Handler {

        /**
         * Typed as BaseActivity but cast to FreeSecretSignActivity in handleMessage, so it must
         * only be built with this activity.
         */
        private final WeakReference<BaseActivity> activityRef;

        public PollingHandler(BaseActivity pActivity) {
            activityRef = new WeakReference<BaseActivity>(pActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then ignored and no
            // further alarm is set.
            FreeSecretSignActivity activity = (FreeSecretSignActivity) activityRef.get();

            if (activity != null) {
                // With polling times 3, queries go out for counts 1, 2 and 3; the fourth message
                // sees 4 > 3 and stops, dismissing the loading indicator without a result dialog.
                if (pollingCount > activity.signModel.getPollingTimes()) {
                    stopPolling(activity);
                    return;
                }

                RequestParams requestParams = new RequestParams();
                requestParams.setApiName("eWithholdPollingQuery");
                // The server gets the current attempt number, which starts at 1.
                requestParams.put("polling_times", pollingCount);
                requestParams.put("channel_id", 133);

                activity.requestManager.getApi().query(requestParams, new HttpCallback<EWithholdPollingQueryModel>() {
                    @Override
                    public void onSuccess(EWithholdPollingQueryModel pC) {
                        if (activity.finished) {
                            return;
                        }
                        if (null == pC) {
                            return;
                        }
                        // Only status 1 (success) and 2 (failure) end polling. Any other status
                        // schedules the next polling message.
                        switch (pC.getSignStatus()) {
                            case 1://成功
                                PollingHandler.this.stopPolling(activity);
                                activity.switchView.setSwitchButton(1);
                                activity.buildNoticeItems(pC.getNoticeMsg());
                                activity.showPollingResult(pC.getErrmsg(), pC);
                                break;
                            case 2://失败
                                PollingHandler.this.stopPolling(activity);
                                activity.switchView.setSwitchButton(0);
                                activity.showRetryDialog(pC.getErrmsg(), pC);
                                break;
                            default:
                                // The status is still pending, so one more alarm is set with the
                                // same delay; the next message sends the next count.
                                AlarmScheduler.startOneShotAlarm(FreeSecretSignActivity.pollingIntent,
                                        activity.signModel.getPollingFrequency() * 1000L);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(EWithholdPollingQueryModel pC) {
                        super.onFailure(pC);

                        if (activity.finished) {
                            return;
                        }
                        // A failed query ends polling at once, turns the switch off and offers a
                        // retry, the same way status 2 does.
                        PollingHandler.this.stopPolling(activity);
                        activity.switchView.setSwitchButton(0);
                        activity.showRetryDialog(pC.getErrmsg(), pC);
                    }

                    @Override
                    public void onError(EWithholdPollingQueryModel pC) {
                        super.onError(pC);
                        if (activity.finished) {
                            return;
                        }
                        PollingHandler.this.stopPolling(activity);
                        activity.switchView.setSwitchButton(0);
                        activity.showRetryDialog(pC.getErrmsg(), pC);
                    }
                });
                // Increased right after the request is sent and not in its callback, so the next
                // message already has the next number even if this reply has not arrived.
                FreeSecretSignActivity.pollingCount++;
            }
        }

        /**
         * Both steps are needed: dismissLoading clears the indicator from startPolling, and
         * cancelPolling drops any pending alarm and resets the counter.
         */
        private void stopPolling(FreeSecretSignActivity activity) {
            if (activity != null) {
                activity.dismissLoading();
                activity.cancelPolling();
            }
        }
    }

}
