/*
 * Drives a payment page through the steps of one order: it asks the pay system for pay info, sends
 * the reply through a status switch, and draws the bill, deductions, balance toggle, channel row
 * and pay button on the view. A successful reply is kept in the payInfo field and also cached in
 * PayInfoManager by language and order id. Most click handlers, parameter builders and result
 * handlers read that cache rather than the field. The first load starts in onAdd, which calls
 * loadPayInfo, then getPayInfo; each reply then goes through requestPayInfoResult,
 * onPayInfoLoaded, handlePayStatus and showPayInfo. Pages opened for a result (coupon list, pay
 * method list, pay result) come back through onActivityResult and trigger a refresh, and most
 * steps also log an event through a lazily built PayTracker.
 */
package global.didi.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.global.DidiGlobalPayApiFactory;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.IDidiGlobalPayApi;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent;
import com.didi.unifiedPay.component.activity.WebActivityIntent;
import com.didi.unifiedPay.component.manager.PayCache;
import com.didi.unifiedPay.component.model.BackKeyType;
import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PayErrorEvent;
import com.didi.unifiedPay.component.model.PayItem;
import com.didi.unifiedPay.component.model.PayState;
import com.didi.unifiedPay.component.model.PayTypes;
import com.didi.unifiedPay.component.model.PlatformPayItem;
import com.didi.unifiedPay.component.presenter.AbsPaymentPresenter;
import com.didi.unifiedPay.component.presenter.PayInfoManager;
import com.didi.unifiedPay.component.view.DeductionItemType;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.PayBtnState;
import com.didi.unifiedPay.component.view.VoucherViewConfig;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.ActionType;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.DetailBill;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.InternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.PaySuccessMessage;
import com.didi.unifiedPay.sdk.model.SubChannel;
import com.didi.unifiedPay.util.LogUtil;
import com.didi.unifiedPay.util.UiThreadHandler;
import com.didi.unifiedPay.util.UnipayTextUtil;

import global.didi.pay.PayView;
import global.didi.pay.tracker.PayTracker;
import global.didi.pay.model.LoadingState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This class contains the overall logic for unified pay page
 * 1. display pay info on unified pay page
 * 2. execute user action
 */
public abstract class BasePayPresenter extends AbsPaymentPresenter<PayView> implements IPayView.PayViewListener {

    /**
     * Log tag; it resolves to the simple class name "BasePayPresenter".
     */
    private static final String TAG = BasePayPresenter.class.getSimpleName();

    /**
     * Request code for the coupon list web page; its result is turned into changeCoupon in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_COUPON = 3;
    /**
     * Checked both as a request code in onActivityResult (where it triggers a reload) and against
     * the errno in onPrePayFailed.
     */
    private static final int REQUEST_CODE_PREPAY = 11;
    /**
     * Handed to onObjectionRequired; the matching result branch reads "isPayFinished" to choose
     * between reloading and clearing the cache.
     */
    private static final int REQUEST_CODE_PAY_RESULT = 12;
    /**
     * Request code for the pay method list, passed through transRequestCode when the list is
     * opened.
     */
    private static final int REQUEST_CODE_PAY_METHOD_LIST = 81;
    /**
     * Timeout in milliseconds for syncPayResultFromServer; 3000 ms is three seconds.
     */
    private static final int QUERY_RESULT_TIMEOUT_MS = 3000;

    /**
     * Bundle flag set to true when the page is closed by the close button or the back key.
     */
    public static final String RETURN_FROM_PAYVIEW_KEY = "KEY_RETURN_FROM_PAYVIEW";

    protected String bizId;

    protected FragmentManager fragmentManager;

    /**
     * Last successful pay info, set by requestPayInfoResult and set to null on failure; only
     * notifyPaySuccessWithVoucher reads it.
     */
    private PayInfo payInfo;
    /**
     * Host hooks for starting activities, closing the page and remapping request codes; onRemove
     * sets it to null, after which the guarded calls do nothing.
     */
    public IViewCallback viewCallback;
    /**
     * Comma-joined channel ids built by showThirdPartyChannels and sent when the balance toggle is
     * switched on; for example, channel 150 with sub id "a" plus channel 152 gives "150+a,152".
     */
    private String payChannelIds;

    /**
     * Created on first use by getPayTracker; always reach it through that method.
     */
    private PayTracker payTracker;

    /**
     * Coupon id attached to every tracking event; it starts empty and is updated by showDeductions
     * and changeCoupon.
     */
    private String couponId = "";

    /**
     * The constructor context cast to Activity; the method list is launched from it when there is
     * no fragment.
     */
    public Activity activity;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public BasePayPresenter(Context context, FragmentManager fragmentManager, String bizId, IViewCallback viewCallback) {
        super(context, fragmentManager);
        this.viewCallback = viewCallback;
        this.bizId = bizId;
        this.activity = (Activity) context;
    }

    /**
     * Sends the pay info reply to the success or failure path and keeps the payInfo field in step
     * with it.
     */
    @Override
    protected void requestPayInfoResult(boolean result, PayInfo info, String errorMessage, int errno) {
        if (result) {
            // The field is set before the load handler runs, since a paid status reads it at once,
            // and is cleared on failure.
            this.payInfo = info;
            onPayInfoLoaded(info);
        } else {
            onPayInfoFailed(errorMessage);
            // The field is cleared only after the failure title has been shown.
            this.payInfo = null;
        }
    }

    /**
     * Status 3 never opens the objection page; any other status needs both objectionInfo and its
     * pageInfo to be present.
     */
    private boolean hasObjectionPage(PayInfo payInfo) {
        if (3 == payInfo.payStatus) {
            return false;
        }

        return payInfo.objectionInfo != null && payInfo.objectionInfo.pageInfo != null;
    }

    /**
     * Starts the first pay info load right after the base presenter's own setup.
     */
    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        loadPayInfo();
    }

    /**
     * Builds the pay system in online or test mode and initialises it with the bid, the order id
     * and the fragmentManager field; every later request goes through mUnifiedPaySystem.
     */
    @Override
    protected void initPayApi() {
        mUnifiedPaySystem = UnifiedPaySystem.createUnifiedPay(mContext, true, isOnlineEnv());
        mUnifiedPaySystem.init(getBid(), getOrderId(), fragmentManager);
    }

    /**
     * Clears cached pay data when the cached status is 2 or the state is ServiceNotUsable, and
     * marks the bundle as returned. It then closes the page only if handleErrorView did not
     * consume the close. The back key takes this same path.
     */
    @Override
    public void onCloseBtnClick() {
        String lang = PayCommonParamsUtil.getInstance().getLang();
        PayInfo info = PayInfoManager.getInstance(lang).getmPayInfo(getOrderId());
        if (info !=null && info.payStatus == 2){
            PayInfoManager.getInstance(lang).clearData();
        }
        if (mBundle != null) {
            mBundle.putBoolean(RETURN_FROM_PAYVIEW_KEY, true);
        }
        if (mCurrentState == PayState.ServiceNotUsable) {
            PayInfoManager.getInstance(lang).clearData();
        }
        if (!handleErrorView()) {
            if (viewCallback != null) {
                viewCallback.closeView();
            }
        }
    }

    /**
     * Always tracks the close. If the view reports an error event with a non-zero code, it posts
     * the event on the default EventBus and returns true so the caller keeps the page open.
     */
    protected boolean handleErrorView() {
        getPayTracker().trackClose(getCurrentPayMethod(), couponId);
        PayErrorEvent event = mView.isShowErrorView();
        if (event != null && event.errorCode != 0) {
            EventBus.getDefault().post(event);
            return true;
        }
        return false;
    }

    /**
     * Lets the host remap request codes; without a host callback the base mapping is used.
     */
    @Override
    protected int transRequestCode(int requestCode) {
        if (viewCallback != null) {
            return viewCallback.requestCode(requestCode);
        }
        return super.transRequestCode(requestCode);
    }

    /**
     * Overridable hook for the first load; the default getPayInfo also shows the loading state.
     */
    protected void loadPayInfo() {
        getPayInfo();
    }

    /**
     * Only voucher rows respond to a click. The coupon list URL comes from the cached voucher
     * deduction, and nothing opens when that deduction or its URL is missing.
     */
    @Override
    public void onDeductionItemClick(VoucherViewConfig config) {
        if (config.deductionType == DeductionItemType.TYPE_VOUCHER) {
            String language = PayCommonParamsUtil.getInstance().getLang();
            DeductionInfo info = PayInfoManager.getInstance(language).getVoucherInfo(getOrderId());
            if (info != null && !TextUtil.isEmpty(info.url)) {
                CouponsListWebActivityIntent webIntent = new CouponsListWebActivityIntent();
                webIntent.setWebUrl(info.url);
                // With single-top, an existing copy of the page at the top of the stack is reused
                // rather than stacked again.
                webIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(webIntent, REQUEST_CODE_COUPON);
                getPayTracker().trackCouponClick(getCurrentPayMethod(), couponId);
            }
        }
    }

    /**
     * Returns the pid taken from the common pay parameters for this context.
     */
    public String getPid2() {
        return PayCommonParamsUtil.getInstance().getPid(mContext);
    }

    /**
     * Every launch goes through the host; once onRemove has cleared viewCallback, the intent is
     * dropped.
     */
    @Override
    public void startActivityForResult(Intent intent, int code) {
        if (viewCallback != null) {
            viewCallback.callStartActivityForResult(intent, code);
        }
    }

    /**
     * Builds the parameters from the view's current choice plus the cached pay info, then pays;
     * doPay adds the tracking.
     */
    @Override
    public void onPayButtonClick() {
        PayParamObject obj = buildPayParams();
        doPay(obj);
    }

    @Override
    public void onPaySuccess() {

    }

    /**
     * Hook called after success with the voucher value, if any; empty by default.
     */
    public void onPaySuccessMessage(PaySuccessMessage message){

    }

    /**
     * Runs the base teardown first, drops the host callback, passes null to
     * UiThreadHandler.removeCallbacks and destroys the pay system if one exists.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        viewCallback = null;
        UiThreadHandler.removeCallbacks(null);
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.onDestroy();
        }

    }

    /**
     * Makes the view clickable again. If the cached bill has payEnable equal to 0, the button is
     * disabled again with the server title, since a return from another page may have left it
     * enabled.
     */
    @Override
    public void onPageResume() {
        LogUtil.d(TAG, "onPageResume");
        mView.resetViewClickable();
        PayInfo info = PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).getmPayInfo(getOrderId());
        if (info != null && info.billDetail != null) {
            if (info.billDetail.payEnable == 0) {
                setPayButton(info.billDetail.payBtnTitle, false);
            }
        }
    }

    @Override
    public void onPageStop() {
        LogUtil.d(TAG, "onPageStop");
    }

    /**
     * Opens, in a new task, the first bill action that has a non-empty URL. getFeeDetailTitle uses
     * the same rule, so the row label and the page it opens come from the same action.
     */
    @Override
    public void onShowFeeDetailClick() {
        getPayTracker().trackFeeDetailClick(getCurrentPayMethod(), couponId);
        String lang = PayCommonParamsUtil.getInstance().getLang();
        PayInfo payInfo = PayInfoManager.getInstance(lang).getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.billBasic != null) {
            ActionType[] actions = payInfo.billBasic.actionTypes;
            if (actions != null) {
                for (int i = 0; i < actions.length; i++) {
                    ActionType action = actions[i];
                    if (action != null && !TextUtil.isEmpty(action.url)) {
                        WebActivityIntent webIntent = new WebActivityIntent();
                        webIntent.setWebUrl(action.url);
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (viewCallback != null) {
                            viewCallback.callStartActivity(webIntent);
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * Receives REQUEST_CODE_PAY_RESULT, so a subclass that opens a page with it has the result
     * handled by that branch of onActivityResult.
     */
    protected void onObjectionRequired(PayInfo payInfo, int requestCode) {
        // noop by default; subclasses may open the objection page.
    }

    @Override
    public void onPlatformItemSelectChange(int payId, boolean isAutoSelected, PlatformPayItem item, boolean enable) {
        // noop.
    }

    @Override
    public void onExpandAllThirdPayItemByUser() {
        // noop.
    }

    @Override
    public void onThirdPartPayItemClicked(int position, PayItem item) {
        // noop.
    }

    @Override
    public void unSelectThirdPartItem(int payId, PayChannelItem item) {
        // noop.
    }

    @Override
    public void itemClicked(int id, PlatformPayItem item) {

    }

    /**
     * Moves to PaySuccess, shows the success view, clears the cached pay data and reports the
     * voucher value. handlePayStatus calls it for statuses 3 and 5.
     */
    @Override
    protected void onPaySuccessed() {
        // Guard so that repeated calls after success do not show the success view or track the
        // success a second time.
        if (mCurrentState == PayState.PaySuccess) {
            LogUtil.fi(TAG, "currentState is PaySuccess,return ");
            return;
        }

        mCurrentState = PayState.PaySuccess;
        showPaySuccessView();
        // Clearing the cache here does not affect the voucher report, which reads the payInfo
        // field rather than PayInfoManager.
        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).clearData();
        notifyPaySuccessWithVoucher();
    }

    /**
     * notify pay success and voucher value when it is valid.
     */
    private void notifyPaySuccessWithVoucher() {
        // Stops silently when there is no stored pay info, bill detail or deductions array;
        // onPaySuccessMessage is then never called.
        if (payInfo == null) {
            return;
        }
        if (payInfo.billDetail == null) {
            return;
        }

        DeductionInfo[] deductions = payInfo.billDetail.deductions;

        // No deduction info.
        if (deductions == null) {
            return;
        }
        PaySuccessMessage paySuccessMessage = new PaySuccessMessage();
        // Only the first deduction of type 1 is looked at. For example, with deductions [type 2,
        // type 1 status 2] the loop stops at the second entry and the message goes out without a
        // voucher value.
        for (DeductionInfo deduction: deductions) {
            if (deduction.type != 1){
                continue;
            }
            if (deduction.status == 1 || deduction.status == 5){
                paySuccessMessage.voucherValue = deduction.cost;
            }
            break;
        }

        // Sent whenever a deductions array exists, even if no voucher value was set.
        onPaySuccessMessage(paySuccessMessage);
    }



    @Override
    protected void onStartPay() {

    }

    /**
     * Shows the query-result view and disables the close icon without starting a new sync, then
     * tracks the result only on success.
     */
    @Override
    protected void onQueryResult(boolean isPaySuccess) {
        showQueryPayResult(false);
        if (isPaySuccess) {
            payTracker.trackQueryResultSuccess(getOrderId(), getCurrentPayMethod());
        }
    }

    /**
     * The view is made clickable again only when errno equals REQUEST_CODE_PREPAY; the failure
     * title is shown in every case.
     */
    @Override
    protected void onPrePayFailed(int errno, String error) {
        if (errno == REQUEST_CODE_PREPAY) {
            mView.resetViewClickable();
        }
        showPayFailure(error);
    }


    /**
     * Error code 6 uses the fail view without a check button; every other code uses the
     * title-style failure. Clicks are re-enabled on both paths.
     */
    @Override
    protected void onPayFailed(PayError info, String error) {
        mView.resetViewClickable();
        if (info.errorCode == 6) {
            showPayFailView(error, false);
        } else {
            showPayFailure(error);
        }
    }

    /**
     * Chooses the UI by payStatus. 0 shows a failure with retry; 1 and 4 draw the bill; 2 draws it
     * and then waits for the server result; 3 and 5 mark success; 7 shows the closed message.
     * Other values change nothing, and onPayPageRefreshed runs after every status.
     */
    private void handlePayStatus(PayInfo payInfo) {
        switch (payInfo.payStatus) {
            case 0:
                showPayFailure("");
                setRetryClickListener();
                break;
            case 1:
                showPayInfo(payInfo);
                break;
            case 2:
                showPayInfo(payInfo);
                waitForPayResult();
                break;
            case 3:
                onPaySuccessed();
                break;
            case 5:
                onPaySuccessed();
                break;
            case 4:
                showPayInfo(payInfo);
                // PayCache makes the status-4 message appear at most once per order, and only when
                // statusMsg is non-empty.
                if (!PayCache.getInstance().isLastPayFailShow(getOrderId())) {
                    if (!TextUtil.isEmpty(payInfo.statusMsg)) {
                        PayCache.getInstance().setLastPayFailShowed(getOrderId());
                        showPayFailure(payInfo.statusMsg);
                    }
                }
                break;
            case 7:
                showPayFailView(mContext.getResources().getString(
                        R.string.oc_pay_closed), false);
                break;
            default:
                break;
        }

        onPayPageRefreshed();
    }

    /**
     * Hook called at the end of each handlePayStatus run, whatever the status.
     */
    protected void onPayPageRefreshed() {
        // subclasses may override
    }

    /**
     * Caches the info first, so handlers below and later clicks find it. The objection page takes
     * priority when enabled; otherwise a page already in PaySuccess is not redrawn.
     */
    private void onPayInfoLoaded(PayInfo payInfo) {
        LogUtil.d(TAG, "mPayinfoCallback onSuccess payInfo:" + payInfo);

        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).setmPayInfo(getOrderId(), payInfo);

        if (isObjectionEnabled() && hasObjectionPage(payInfo)) {
            // Sets productId to the bid before the pay info is handed to the subclass.
            payInfo.objectionInfo.productId = getBid();
            onObjectionRequired(payInfo, REQUEST_CODE_PAY_RESULT);
        } else if (mCurrentState != PayState.PaySuccess) {
            setLoadingVisible(true);
            handlePayStatus(payInfo);
        }
    }

    /**
     * Calls clearPayInfo rather than clearData before showing the server message as a failure.
     */
    private void onPayInfoFailed(String errorMessage) {
        LogUtil.d(TAG, "mPayinfoCallback onFail error:" + errorMessage);
        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).clearPayInfo();
        showPayFailure(errorMessage);
    }

    /**
     * Shows the refreshing state, passes the coupon to the pay system and requests new pay info in
     * mode 2 through the shared callback; the id is stored after the request is sent.
     */
    protected void changeCoupon(String couponId) {
        showLoadingState(LoadingState.TYPE_REFRESHING.type);
        mUnifiedPaySystem.changeCoupon(couponId);
        mUnifiedPaySystem.changePayInfo(2, mPayinfoCallback);
        this.couponId = couponId;
    }

    /**
     * Does nothing unless the info, basic bill and detail bill are all present. It recaches the
     * info and then draws, in order, title, bill, deductions, balance, channels and button. An
     * empty pay_title falls back to the default title string.
     */
    protected void showPayInfo(PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null || payInfo.billDetail == null) {
            LogUtil.d(TAG, "payinfo  is null,return");
            return;
        }
        if (!TextUtils.isEmpty(payInfo.pay_title)) {
            mView.showTitle(false, payInfo.pay_title, "");
        } else {
            mView.showTitle(false, mContext.getString(R.string.oc_pay_title_str), "");
        }
        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).setmPayInfo(getOrderId(), payInfo);
        BasicBill basicBill = payInfo.billBasic;
        DetailBill detailBill = payInfo.billDetail;

        showBill(basicBill);
        showDeductions(detailBill.deductions);
        showBalanceChannel(detailBill.internalChannels);
        showThirdPartyChannels(detailBill);
        mView.setCancelableForThirdPay(true);
        // A payEnable greater than 0 enables the button; 0 or a negative value disables it.
        setPayButton(detailBill.payBtnTitle, detailBill.payEnable > 0);
    }

    /**
     * customize biz total fee
     */
    public String getBizFeeText(BasicBill basicBill) {
        return null;
    }

    /**
     * Renders a voucher by status: 1 shows the server deduction text or the formatted cost; 2
     * shows the server text or a "choose" prompt; 5 is like 1 but cannot be clicked and has no
     * right icon. Any other status adds no row. An empty name is replaced in the model itself.
     */
    private void addVoucherDeduction(DeductionInfo info) {
        // Formatted before the switch because statuses 1 and 5 both fall back to it.
        String costValue = UnipayTextUtil.format(info.cost);
        if (TextUtil.isEmpty(info.name)) {
            info.name = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction);
        }
        VoucherViewConfig item = null;
        switch (info.status) {
            case 1:
                String deductionValue = TextUtils.isEmpty(info.deduction) ? ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, costValue)
                        : info.deduction;
                item = new VoucherViewConfig(info.name, deductionValue, true);
                break;
            case 2:
                String deductionZero = TextUtils.isEmpty(info.deduction) ? ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_choose)
                        : info.deduction;
                item = new VoucherViewConfig(info.name, deductionZero, true);
                break;
            case 5:
                deductionValue = TextUtils.isEmpty(info.deduction) ? ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, costValue)
                        : info.deduction;
                item = new VoucherViewConfig(info.name, deductionValue, true);
                item.setCanClick(false);
                item.showRightIcon(false);
                break;
            default:
        }
        if (item == null) {
            return;
        }
        // Marks the row as a voucher so onDeductionItemClick opens the coupon list for it.
        item.deductionType = DeductionItemType.TYPE_VOUCHER;
        mView.addDeductionItem(item);
    }

    /**
     * Subclass text wins. Otherwise totalFeeText, or the formatted totalFee, is wrapped in leftDes
     * and rightDes when either is present; for example "$" + "12.50" + " USD" gives "$12.50 USD".
     * The fee detail label is set either way and is empty when no action has a URL.
     */
    protected void showBill(BasicBill billBasic) {

        String bizFeeText = getBizFeeText(billBasic);

        if (!TextUtils.isEmpty(bizFeeText)) {
            mView.setTotalFeeByBiz(bizFeeText);
        } else {

            String leftDes = billBasic.leftDes;
            String rightDes = billBasic.rightDes;
            String totalFeeDisplay =
                    TextUtils.isEmpty(billBasic.totalFeeText) ? UnipayTextUtil.format(billBasic.totalFee)
                            : billBasic.totalFeeText;

            if (TextUtils.isEmpty(leftDes) && TextUtils.isEmpty(rightDes)) {
                mView.setTotalFee(totalFeeDisplay, false);
            } else {
                mView.setTotalFeeWithUnit(leftDes + totalFeeDisplay + rightDes);
            }
        }
        mView.setJumpableItem(getFeeDetailTitle());
    }

    /**
     * Removes existing rows first so a refresh does not duplicate them; null entries are skipped.
     */
    private void showDeductions(DeductionInfo[] deductions) {
        mView.removeAllDeductions();
        if (deductions != null && deductions.length > 0) {
            for (DeductionInfo deduction : deductions) {
                if (deduction == null) {
                    continue;
                }
                if (deduction.type == 1) {
                    addVoucherDeduction(deduction);
                    // With several type-1 deductions, couponId ends up with the last one's id.
                    couponId = deduction.couponId;
                } else {
                    // Non-voucher deductions are shown as fixed rows without an arrow and cannot
                    // be clicked.
                    VoucherViewConfig item = new VoucherViewConfig(deduction.name, deduction.deduction, true);
                    item.showRightIcon = false;
                    item.canClick = false;
                    mView.addDeductionItem(item);
                }
            }
        }
    }

    /**
     * Shows the toggle only for the first internal channel with id 120. Switching it on sends the
     * balance id with payChannelIds and reloads in mode 3; switching it off sends an empty id list
     * and reloads in mode 4.
     */
    private void showBalanceChannel(InternalPayChannel[] internalChannels) {
        if (internalChannels == null || internalChannels.length == 0) {
            return;
        }
        int char_id = 120;
        InternalPayChannel balance = null;
        for (InternalPayChannel internalChannel : internalChannels) {
            if (internalChannel.channel_id == char_id) {
                balance = internalChannel;
                break;
            }
        }
        if (balance == null) {
            return;
        }
        // Copied into a final local so the anonymous callback can capture it.
        final String channelIdStr = balance.channel_id + "";
        PayView.BalanceCallback callback = new PayView.BalanceCallback() {
            @Override
            public void onBalanceChecked(boolean isChecked) {
                showLoadingState(LoadingState.TYPE_REFRESHING.type);
                // payChannelIds is read when the toggle is pressed, not when the callback is
                // built, so it holds the value from showThirdPartyChannels, which runs later in
                // showPayInfo.
                changePayWithBalance(channelIdStr, isChecked ? payChannelIds : "");
                changePayInfo(isChecked ? 3 : 4);
            }
        };
        mView.setBalanceChannel(balance, callback);
    }

    /**
     * Internal channels are used first; external ones are checked only when no internal channel
     * qualifies. Each item adds ",id" or ",id+subId" to payChannelIds, and the first comma is then
     * removed; the list is shown from index 0.
     */
    private void showThirdPartyChannels(DetailBill deductionInfo) {
        if (deductionInfo == null) {
            return;
        }
        ArrayList<PayChannelItem> payWayItems = new ArrayList<>();
        InternalPayChannel[] internalPayChannels = deductionInfo.internalChannels;
        collectInternalChannels(payWayItems, internalPayChannels);

        if (payWayItems.isEmpty()) {//if no internal payWayItems, use external
            ExternalPayChannel[] externalPayChannels = deductionInfo.externalChannels;
            collectExternalChannels(payWayItems, externalPayChannels);
        }
        payChannelIds = "";
        for (PayChannelItem payWayItem : payWayItems) {
            if (TextUtils.isEmpty(payWayItem.subChannelId)) {
                payChannelIds += "," + payWayItem.channelId;
            } else {
                payChannelIds += "," + payWayItem.channelId + "+" + payWayItem.subChannelId;
            }
        }
        if (!TextUtils.isEmpty(payChannelIds)) {
            // replaceFirst treats "," as a pattern, but a comma has no special meaning there, so
            // only the leading comma is removed.
            payChannelIds = payChannelIds.replaceFirst(",", "");
        }
        ((PayView) mView).updateThirdPartPayView(payWayItems, 0, true);
    }

    /**
     * Only channel 121 with selected equal to 1 qualifies; no sub-channel id is set, so it appears
     * in payChannelIds without "+".
     */
    private void collectInternalChannels(ArrayList<PayChannelItem> paywayItems, InternalPayChannel[] internalPayWays) {
        if (internalPayWays != null && internalPayWays.length > 0)
            for (InternalPayChannel item : internalPayWays) {
                if (121 == item.channel_id && item.selected == 1) {
                    PayChannelItem payItem = new PayChannelItem();
                    payItem.channelId = item.channel_id;
                    payItem.payName = item.name;
                    payItem.iconUrl = item.icon;
                    paywayItems.add(payItem);
                }
            }
    }

    /**
     * Only channels 150 or 152 with selected equal to 1 are converted and added.
     */
    private void collectExternalChannels(ArrayList<PayChannelItem> paywayItems, ExternalPayChannel[] externalPayChannels) {
        if (externalPayChannels != null && externalPayChannels.length > 0) {
            for (ExternalPayChannel item : externalPayChannels) {
                if ((item.channel_id == 152 || item.channel_id == 150)
                        && item.selected == 1) {
                    PayChannelItem payItem = toPayChannelItem(item);
                    paywayItems.add(payItem);
                }
            }
        }
    }

    /**
     * For channel 150 with a selected sub id and a non-empty sub list, number, icon and sub id
     * come from the matching sub channel; the loop does not break, so the last match wins, and
     * with no match they stay unset. Other channels use channel_number plus the first flag, or the
     * icon when there are no flags.
     */
    private PayChannelItem toPayChannelItem(ExternalPayChannel externalPayChannel) {
        PayChannelItem item = new PayChannelItem();
        item.channelId = externalPayChannel.channel_id;
        item.payName = externalPayChannel.name;
        if (externalPayChannel.channel_id == 150
                && !TextUtils.isEmpty(externalPayChannel.selected_sub_id)
                && externalPayChannel.sub_channels != null
                && externalPayChannel.sub_channels.length > 0) {
            for (SubChannel subChannel : externalPayChannel.sub_channels) {
                if (subChannel.sub_id.equals(externalPayChannel.selected_sub_id)) {
                    item.payNumber = subChannel.sub_name;
                    item.iconUrl = subChannel.sub_icon;
                    item.subChannelId = subChannel.sub_id;
                }
            }
        } else {
            item.payNumber = externalPayChannel.channel_number;
            if (externalPayChannel.flags == null || externalPayChannel.flags.length <= 0) {
                item.iconUrl = externalPayChannel.icon;
            } else {
                item.iconUrl = externalPayChannel.flags[0];
            }
        }
        return item;
    }

    /**
     * Sets the button state before the text, whatever the title is.
     */
    private void setPayButton(String title, boolean enable) {
        if (enable) {
            mView.setPayBtnState(PayBtnState.ENABLE);
        } else {
            mView.setPayBtnState(PayBtnState.DISABLE);
        }
        mView.setPayBtnText(title);
    }


    /**
     * Base request first, then the loading state; retry clicks and several activity results reload
     * through here.
     */
    @Override
    public void getPayInfo() {
        super.getPayInfo();
        showLoadingState(LoadingState.TYPE_LOADING.type);
    }


    /**
     * Fetches fresh pay info and, if channelId is among the external channels, marks it as the
     * only selected one before caching and dispatching. If it is absent, the server's selection is
     * kept. A failed fetch shows the error with a retry listener.
     */
    public void selectExternalChannel(int channelId) {
        PayServiceCallback payCallback = new PayServiceCallback() {

            @Override
            public void onSuccess(Object object) {
                PayInfo payInfo = (PayInfo) object;
                onPayInfoReceived(payInfo);
            }

            public void onPayInfoReceived(PayInfo payInfo) {
                setLoadingVisible(true);
                if (payInfo.billDetail != null) {
                    ExternalPayChannel[] cannels = payInfo.billDetail.externalChannels;
                    if (cannels != null && cannels.length > 0 && hasExternalChannel(cannels, channelId)) {
                        // A new array of the same length holding the same objects; the selected
                        // flags were already changed on those shared objects.
                        ExternalPayChannel[] externalPayChannelsInfos = new ExternalPayChannel[cannels.length];
                        for (int i = 0; i < cannels.length; i++) {
                            ExternalPayChannel externalPayChannel = cannels[i];
                            if (externalPayChannel.channel_id == channelId) {
                                externalPayChannel.selected = 1;
                            } else {
                                externalPayChannel.selected = 0;
                            }
                            externalPayChannelsInfos[i] = externalPayChannel;
                        }
                        payInfo.billDetail.externalChannels = externalPayChannelsInfos;
                    }
                }
                PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).setmPayInfo(getOrderId(), payInfo);
                handlePayStatus(payInfo);
            }

            @Override
            public void onFail(com.didi.unifiedPay.sdk.net.Error error) {
                showPayFailure(error.msg);
                setRetryClickListener();
            }
        };
        // The loading state is shown before the null check, so without a pay system no request
        // goes out and the loading state stays.
        showLoadingState(LoadingState.TYPE_REFRESHING.type);
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.getPayInfo(payCallback);
        }
    }

    /**
     * Linear search for a matching channel_id; null or empty input gives false.
     */
    private boolean hasExternalChannel(ExternalPayChannel[] externalPayChannels, int channelId) {
        boolean hasExternalChannel = false;
        if (externalPayChannels != null && externalPayChannels.length >= 1) {
            for (int i = 0; i < externalPayChannels.length; i++) {
                if (externalPayChannels[i].channel_id == channelId) {
                    hasExternalChannel = true;
                    break;
                }
            }
        }
        return hasExternalChannel;
    }

    /**
     * Always asks for a silent result check. Channel types come from the view; if it has none, the
     * selected external channel in the cache is used. For example, with [150 selected 0, 152
     * selected 1] thirdPayType becomes 152 and its sign data is copied.
     */
    private PayParamObject buildPayParams() {
        PayParamObject object = new PayParamObject();
        object.checkPayResultSilent = true;
        boolean shouldFetchPayConfig = false;
        PayTypes payTypes = mView.getPayMethodTypes();
        if (payTypes != null) {
            object.canUseEntraprisepay = payTypes.canUseEntraprisepay;
            object.thirdPayType = payTypes.thirdPartPayType;
            object.platformPayType = payTypes.platformPayType;
        } else {
            // no such data, fetch new from latest pay info later
            shouldFetchPayConfig = true;
        }

        String curLang = PayCommonParamsUtil.getInstance().getLang();
        PayInfo payInfo = PayInfoManager.getInstance(curLang).getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.billDetail != null) {
            DetailBill billDetail = payInfo.billDetail;
            ExternalPayChannel[] externalChannels = billDetail.externalChannels;
            // no pay method specified, choose from latest pay info
            if (externalChannels != null) {
                for (int i = 0; i < externalChannels.length; i++) {
                    ExternalPayChannel ec = externalChannels[i];
                    // With no view types, the selected channel's id is set just before the match
                    // check on the same pass, so that channel matches at once and the loop stops
                    // there.
                    if (shouldFetchPayConfig && ec.selected == 1) {
                        object.thirdPayType = ec.channel_id;
                    }
                    if (ec != null && ec.channel_id == object.thirdPayType) {
                        object.needSign = (ec.needSign);
                        object.signData = ec.signObj;
                        //some external channels will required password payment.
                        object.needInputPwd = ec.needPasswd;
                        break;
                    }
                }
            }
            // Runs after the external match, so any internal channel whose needPasswd is 1 sets
            // needInputPwd to 1 whatever the external channel said.
            InternalPayChannel[] internalPayChannels = billDetail.internalChannels;
            if (internalPayChannels != null) {
                for (int i = 0; i < internalPayChannels.length; i++) {
                    InternalPayChannel pc = internalPayChannels[i];
                    if (pc != null && pc.needPasswd == 1) {
                        object.needInputPwd = pc.needPasswd;
                        break;
                    }
                }
            }
        }
        return object;
    }

    /**
     * Shows the loading view for every result, then branches on the request code; unknown codes do
     * nothing more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.fi(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        }
        setLoadingVisible(true);

        // Needs RESULT_OK, data and at least one selection. The change is applied, with a mode 3
        // reload, only when the list reports hasRefreshed; otherwise the returned choice is
        // dropped.
        if (REQUEST_CODE_PAY_METHOD_LIST == requestCode) {   //pay method list is OK
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }

            DidiGlobalPayMethodListData.PayMethodListResult  methodListResult = (DidiGlobalPayMethodListData.PayMethodListResult) data.getSerializableExtra("pay_method_list_result");

            if (methodListResult == null || methodListResult.selectedPayMethods == null || methodListResult.selectedPayMethods.size() <= 0) {
                return;
            }
            DidiGlobalPayMethodListData.SelectedPayMethod selectedPayMethodTmp = null;
            for (DidiGlobalPayMethodListData.SelectedPayMethod selectedPayMethod
                    : methodListResult.selectedPayMethods) {
                // No break, so the last selection with channel 150 or 152 wins; any other channel
                // is ignored.
                if (selectedPayMethod.channelId == 150 || selectedPayMethod.channelId == 152) {
                    selectedPayMethodTmp = selectedPayMethod;
                }
            }
            if (selectedPayMethodTmp == null) {
                return;
            }
            boolean refresh = methodListResult.hasRefreshed;
            int channelNo = selectedPayMethodTmp.channelId;
            String cardId = selectedPayMethodTmp.cardIndex;
            if (refresh) {  //if pay info has refreshed
                showLoadingState(LoadingState.TYPE_REFRESHING.type);
                changePayChannel(channelNo, cardId);
                changePayInfo(3);
            }
        } else if (REQUEST_CODE_PREPAY == requestCode) {
            // Reloads regardless of the result code.
            getPayInfo();

        } else if (REQUEST_CODE_PAY_RESULT == requestCode) {
            // Only RESULT_OK is acted on: an unfinished payment reloads and a finished one clears
            // the cached data.
            if (resultCode == Activity.RESULT_OK) {
                boolean isFinished = (Boolean) extras.get("isPayFinished");
                if (!isFinished) {
                    getPayInfo();
                } else {
                    PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).clearData();
                }
            }
        } else if (REQUEST_CODE_COUPON == requestCode) {
            // A missing "para_coupons_select" key passes a null coupon id to changeCoupon.
            if (resultCode == Activity.RESULT_OK && extras != null) {
                String couponId = extras.getString("para_coupons_select");
                changeCoupon(couponId);
            }
        } else if (100 == requestCode) {
            // Reloads unless the page was canceled.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            getPayInfo();
        }
    }

    /**
     * wait for pay result from server
     */
    private void waitForPayResult() {
        // Switches to the paying state, registers mPayCallback and asks the server for the result
        // with the 3000 ms timeout.
        showLoadingState(LoadingState.TYPE_PAYING.type);
        mUnifiedPaySystem.registerCallback(mPayCallback);
        mUnifiedPaySystem.syncPayResultFromServer(QUERY_RESULT_TIMEOUT_MS);
    }

    @Override
    public void onShowQueryPayResultView() {
    }

    public void showQueryPayResult(boolean shouldSync) {
        // The close icon is disabled while the query view is shown; passing true also starts a new
        // sync with the same timeout.
        mView.showQueryPayResultView(true);
        mView.setCloseIconEnable(false);
        if (shouldSync) {
            mUnifiedPaySystem.syncPayResultFromServer(QUERY_RESULT_TIMEOUT_MS);
        }
    }

    /**
     * Uses the first action with a URL: its name, or the default detail string when the name is
     * empty. It returns "" when there is no such action.
     */
    private String getFeeDetailTitle() {
        String curLang = PayCommonParamsUtil.getInstance().getLang();
        PayInfo payInfo = PayInfoManager.getInstance(curLang).getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.billBasic != null) {
            ActionType[] actions = payInfo.billBasic.actionTypes;
            if (actions != null) {
                for (int i = 0; i < actions.length; i++) {
                    ActionType action = actions[i];
                    if (action != null && !TextUtil.isEmpty(action.url)) {
                        if (!TextUtil.isEmpty(action.name)) {
                            return action.name;
                        } else {
                            return mContext.getString(R.string.oc_pay_fee_detail_str);
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public boolean onBackPressed(BackKeyType backKeyType) {
        // Always consumes the back key and takes the same path as the close button.
        onCloseBtnClick();
        return true;
    }

    protected boolean isObjectionEnabled() {
        // Returns false by default, so the objection branch in onPayInfoLoaded runs only in
        // subclasses that override this.
        return false;
    }

    private String getCurrentPayMethod() {
        // Method label read from the view and attached to each tracking event.
        return mView.getPayMethod();
    }

    @Override
    public void onPayItemSelected(int position, PayChannelItem item) {
        // The clicked position and item are ignored; the full list is always opened and then
        // tracked.
        openPayMethodList();
        getPayTracker().trackPayMethodClick(getCurrentPayMethod(), couponId);
    }

    /**
     * Launches from the fragment when there is one, otherwise from the activity, with the request
     * code remapped by transRequestCode.
     */
    public void openPayMethodList() {
        IDidiGlobalPayApi api = DidiGlobalPayApiFactory.createDidiPay();
        DidiGlobalPayMethodListData.PayMethodListParam param = new DidiGlobalPayMethodListData.PayMethodListParam(DidiGlobalPayMethodListData.Entrance.FROM_UNIFIED_PAY);
        param.list = buildPayMethodList();    //build payment list
        if (mFragment != null) {
            api.startPayMethodListActivity(mFragment, transRequestCode(REQUEST_CODE_PAY_METHOD_LIST), param);
        } else {
            api.startPayMethodListActivity(activity, transRequestCode(REQUEST_CODE_PAY_METHOD_LIST), param);
        }
    }

    /**
     * Lists internal channels, each marked signed and enabled unless level is 3, then external
     * channels. A channel 150 with sub channels also carries its card list. Without cached info or
     * bill detail the list is empty.
     */
    private List<DidiGlobalPayMethodListData.PayMethodInfo> buildPayMethodList() {
        String curLang = PayCommonParamsUtil.getInstance().getLang();

        List<DidiGlobalPayMethodListData.PayMethodInfo> list = new ArrayList<>();

        //there are two types of payment methods: internal and external
        PayInfo payInfo = PayInfoManager.getInstance(curLang).getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.billDetail != null) {
            DetailBill detailBill = payInfo.billDetail;
            InternalPayChannel[] internalPayChannels = detailBill.internalChannels;
            ExternalPayChannel[] externalPayChannels = detailBill.externalChannels;

            if (internalPayChannels != null && internalPayChannels.length > 0) {
                int size = internalPayChannels.length;
                for (int i = 0; i < size; i++) {
                    //channel_id:120 ignore selected balance
                    if (internalPayChannels[i].channel_id == 120 && internalPayChannels[i].selected == 1) {
                        continue;
                    }
                    DidiGlobalPayMethodListData.PayMethodInfo info = new DidiGlobalPayMethodListData.PayMethodInfo();
                    info.channelId = internalPayChannels[i].channel_id;
                    info.title = internalPayChannels[i].name;
                    info.subTitle = internalPayChannels[i].extention;
                    info.isSelected = (internalPayChannels[i].selected == 1);
                    info.isSigned = true;
                    info.isEnabled = (internalPayChannels[i].level!= 3);
                    info.iconUrl = internalPayChannels[i].icon;
                    list.add(info);
                }
            }

            if (externalPayChannels != null && externalPayChannels.length > 0) {
                int size = externalPayChannels.length;
                for (int i = 0; i < size; i++) {
                    DidiGlobalPayMethodListData.PayMethodInfo info = new DidiGlobalPayMethodListData.PayMethodInfo();
                    info.channelId = externalPayChannels[i].channel_id;
                    info.title = externalPayChannels[i].name;
                    info.subTitle = externalPayChannels[i].extension;
                    // Signed means needSign is 0; an unsigned external channel is never reported
                    // as selected.
                    info.isSigned = externalPayChannels[i].needSign == 0;
                    if (info.isSigned) {
                        info.isSelected = (externalPayChannels[i].selected == 1);
                    } else {
                        info.isSelected = false;
                    }
                    info.isEnabled = (externalPayChannels[i].level != 3);
                    info.iconUrl = externalPayChannels[i].icon;
                    if (externalPayChannels[i].channel_id == 150 && externalPayChannels[i].sub_channels != null && externalPayChannels[i].sub_channels.length > 0) { //if it has a card list
                        ArrayList<DidiGlobalPayMethodListData.CardInfo> cardList = new ArrayList<>();
                        //each  binding card
                        for (SubChannel subChannel : externalPayChannels[i].sub_channels) {
                            DidiGlobalPayMethodListData.CardInfo cardInfo = new DidiGlobalPayMethodListData.CardInfo();
                            cardInfo.cardIndex = subChannel.sub_id;
                            cardInfo.cardNo = subChannel.sub_name;
                            cardInfo.iconUrl = subChannel.sub_icon;
                            // A card is selected only when its channel is selected and the ids
                            // match; for example, selected_sub_id "b" with sub ids "a","b" selects
                            // only the second card.
                            if (info.isSelected && externalPayChannels[i].selected_sub_id != null && externalPayChannels[i].selected_sub_id.equals(subChannel.sub_id)) {  //selected channel and card(if needed)
                                cardInfo.isSelected = true;
                            } else {
                                cardInfo.isSelected = false;
                            }
                            cardInfo.cardDesc = subChannel.status_desc;
                            cardInfo.cardStatus = subChannel.card_status;
                            cardList.add(cardInfo);
                        }
                        info.cardList = cardList;
                    }
                    list.add(info);
                }
            }

        }
        return list;
    }

    @Override
    protected void doPay(PayParamObject object) {
        // A null parameter object is ignored without tracking; otherwise the click is tracked
        // after the base doPay returns.
        if (object == null) {
            return;
        }
        super.doPay(object);
        getPayTracker().trackPayClick(getCurrentPayMethod(), couponId);
    }

    private void showPayFailure(String message) {
        // Title-style failure with the given message, which is empty for status 0; each call is
        // tracked as a pay failure.
        mView.showTitle(true, mContext.getResources().getString(R.string.pay_fail), message);
        getPayTracker().trackPayFail(getCurrentPayMethod(), couponId);
    }

    private void showPayFailView(String message, boolean showCheckButton) {
        // Fail view with an optional check button; every call in this class passes false. Tracked
        // like showPayFailure.
        mView.showFailTitle(true, showCheckButton, mContext.getResources().getString(R.string.pay_fail), message);
        getPayTracker().trackPayFail(getCurrentPayMethod(), couponId);
    }

    public void setRetryClickListener() {
        // Each retry click reloads pay info and tracks the retry.
        mView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo();
                getPayTracker().trackRetryClick(getCurrentPayMethod(), couponId);
            }
        });
    }

    private void showLoadingState(int state) {
        // Every loading state change is also tracked.
        mView.showLoading(state);
        getPayTracker().trackLoading(getCurrentPayMethod(), couponId);
    }

    private void setLoadingVisible(boolean isVisible) {
        mView.setLoadingVisible(isVisible);
        // Only showing the loading view is tracked.
        if (isVisible) {
            getPayTracker().trackLoadingVisible(getCurrentPayMethod(), couponId);
        }
    }

    private void showPaySuccessView() {
        // Shows the success view and tracks it; onPaySuccessed's guard keeps this to once.
        mView.showSuccessView(true);
        getPayTracker().trackPaySuccess(getCurrentPayMethod(), couponId);
    }

    private PayTracker getPayTracker() {
        // The tracker is built with the order id at first use and reused after that.
        if (payTracker == null) {
            payTracker = new PayTracker(getOrderId());
        }
        return payTracker;
    }

}
