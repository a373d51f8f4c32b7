/*
 * Static entry point for number-security calls, driven by per-order binding data kept in
 * BindDataHelper. A caller first registers an order through prepareBind, which parses the JSON
 * bindStr into BindData, caches the NsBindData under the order id, and, depending on status,
 * either queries the bound number over the network or records a pre-call entry. getPreCall,
 * getRealTel, showRebindDialog and isSupportNumSecurity later look up that cache by order id and
 * stop early when nothing is there. Shared static state includes the sHasInit guard for one-time
 * TrackManager setup, the live verify-code Activity and its listener, and the driver first-use
 * preference that makes the teaching dialog appear once. Support checks and the call time limit
 * come from a JSON config string stored in preferences under "config".
 */
package com.didi.sdk.numsecurity.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.manger.DialogManager;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.numsecurity.net.model.NsNetConfig;
import com.didi.sdk.numsecurity.prefrence.NsPrefrence;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.api.LoginTexts;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumSecuritySDK {

    public static final Logger logger = LoggerFactory.getLogger("NumSecuritySDK");
    /**
     * The area code is optional and is 010, 02 plus one digit, or 0 plus a digit from 3 to 9 plus
     * two digits; it is followed by 6 to 8 digits. "02112345678" splits into "021" and "12345678",
     * while an 11-digit number starting with 1 does not match.
     */
    private static final String REGEX_FIXEDPHONE = "^(010|02\\d|0[3-9]\\d{2})?(\\d{6,8})$";
    private static final Pattern PATTERN_FIXEDPHONE = Pattern.compile(REGEX_FIXEDPHONE);
    /**
     * Set by init() after TrackManager.init runs, and never reset in this class.
     */
    private static boolean sHasInit = false;

    /**
     * 如果存在预绑定信息，且司机端首次使用，将展示一次引导弹层的信息
     * true展示了一次，false说明没有展示
     */
    public static boolean showFormatedDialogOnlyOnce(Activity activity, NsCall nsCall) {
        // Reads the pre-call entry that prepareBindOld stores for status 1 or 2; without one, no
        // dialog is shown.
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
        if (bindData == null) {
            return false;
        }
        // The first-use flag is cleared before showing, so repeat calls return false until
        // enableTechDialog sets it again.
        if (NsPrefrence.isDriverFirstUse(activity)) {
            NsPrefrence.setDriverFirstUseFlag(activity, false);
            String tel = bindData.tel;
            showFormatedDialog(activity, tel, NsConstant.RoleIdentity.DRIVER, nsCall.oriderId);
            return true;
        }
        return false;
    }

    public static void getPreCall(final Context context, final NsCall nsCall,
            final PreCallback callback) {
        // When no binding is cached, the method only logs, and the callback gets neither onSuccess
        // nor onFailure.
        NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsData == null || nsData.bindData == null) {
            if (nsData == null) {
                logger.info("nsData is null");
            } else {
                logger.info("nsData.bindData is null");
            }
            return;
        }
        NetRequestManager.getInstance().preCall(context, nsData, callback);
    }

    public static void getPreCall(final Context context, String orderId,
            final PreCallback callback) {
        // Same as the NsCall overload, keyed directly by the order id.
        NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(orderId);
        if (nsData == null || nsData.bindData == null) {
            if (nsData == null) {
                logger.info("nsData is null");
            } else {
                logger.info("nsData.bindData is null");
            }
            return;
        }

        NetRequestManager.getInstance().preCall(context, nsData, callback);
    }

    /**
     * 在后台线程调用接口，获取真实号码。
     */
    public static void getRealTel(final Context context, NsCall nsCall) {
        // Runs the request on a new thread on each call and returns nothing; NetRequestManager
        // handles the result.
        final NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsData == null || nsData.bindData == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetRequestManager.getInstance().realTel(context, nsData);
            }
        }).start();
    }

    /**
     * Inserts a space at index 3 and then at index 8, so "13912345678" becomes "139 12345678" and
     * then "139 1234 5678". An insert that fails is swallowed, so "12345" ends as "123 45" and
     * strings shorter than 3 come back unchanged.
     */
    private static String getFormatedPhone(String phone) {
        StringBuilder sB = new StringBuilder(phone);
        try {
            sB.insert(3, " ");
            sB.insert(8, " ");
        } catch (Exception e) {
        }
        return sB.toString();
    }

    /**
     * Handed to NsSchemeDispatcher.makeCall; shows the teaching dialog only while the driver
     * first-use flag is set, clearing the flag first.
     */
    private static NetRequestManager.DialogShowListener dialogShowListener =
            new NetRequestManager.DialogShowListener() {
        @Override
        public void show(Activity ctx, String orderId, String tel,
                NsConstant.RoleIdentity roleIdentity) {
            if (NsPrefrence.isDriverFirstUse(ctx)) {
                NsPrefrence.setDriverFirstUseFlag(ctx, false);
                showFormatedDialog(ctx, tel, roleIdentity, orderId);
            }
        }
    };


    private static void showFormatedDialog(Activity ctx, String tel,
            NsConstant.RoleIdentity roleIdentity, String orderId) {
        // matches() has already required the whole string to fit, so find() below succeeds, and
        // group(1) is null when there is no area code. The result reads like "021-12345678".
        if (tel.matches(REGEX_FIXEDPHONE)) {
            Matcher matcher = PATTERN_FIXEDPHONE.matcher(tel);
            if (matcher.find()) {
                tel = matcher.group(1) == null ? matcher.group(2)
                        : matcher.group(1) + "-" + matcher.group(2);
                DialogManager.showTeachDialog(ctx, tel, roleIdentity, orderId);
            }
        } else {
            // Any number not matching the fixed-line pattern, such as a mobile number, gets the
            // space grouping from getFormatedPhone.
            DialogManager.showTeachDialog(ctx, getFormatedPhone(tel), roleIdentity, orderId);
        }
    }

    /**
     * Writes the same flag that the one-time teaching dialog checks, so passing true lets that
     * dialog show again.
     */
    public static void enableTechDialog(Context context, boolean enableTechDialog) {
        NsPrefrence.setDriverFirstUseFlag(context, enableTechDialog);
    }

    public static void initConfig(Context context, NumSecurityParams numSecurityParams) {
        TrackManager.recordClientSource(numSecurityParams);
        NsSchemeDispatcher.init(context, numSecurityParams, null);
    }

    /**
     * Without caller parameters, tracking records the client as PASSENGER.
     */
    public static void initConfig(Context context) {
        NumSecurityParams numSecurityParams = new NumSecurityParams();
        numSecurityParams.roleIdentity = NsConstant.RoleIdentity.PASSENGER;
        TrackManager.recordClientSource(numSecurityParams);
        NsSchemeDispatcher.init(context);
    }

    public static void initNsConfig(Context context, boolean isDriver) {
        // The first setPassenger call is always overwritten by the branch, so tracking ends up as
        // passenger exactly when isDriver is false.
        TrackManager.setPassenger(true);
        if (isDriver) {
            TrackManager.setPassenger(false);
        } else {
            TrackManager.setPassenger(true);
        }
        NsSchemeDispatcher.init(context);
    }

    public static void initNsConfig(Context context) {
        TrackManager.setPassenger(true);
        NsSchemeDispatcher.init(context);
    }

    @Deprecated
    public static void makeCall(Context context, NsCall nsCall) {
        if (null == context || null == nsCall) {
            throw new IllegalStateException("Params can't be null");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }
        // Tracking is set up before dispatch; the instanceof check above guarantees the dispatcher
        // gets an Activity.
        init(context);
        NsSchemeDispatcher.makeCall(context, nsCall, dialogShowListener);
    }


    public static void makeCall(Context context, NsCall nsCall, boolean showDialog) {
        if (null == context || null == nsCall) {
            throw new IllegalStateException("Params can't be null");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }
        init(context);
        NsSchemeDispatcher.makeCall(context, nsCall, showDialog, dialogShowListener);
    }

    /**
     * Throws for a null context, call or order id. It stops with a toast when no binding is cached
     * or no changes remain. Otherwise it opens the login SDK verify-code screen for the current
     * number, and on success rebinds the order to the newly entered number.
     */
    public static void showRebindDialog(final Context context, NsCall nsCall) {
        if (null == context || null == nsCall || null == nsCall.oriderId) {
            throw new IllegalStateException("Params can't be null");
        }
        final NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsData == null || nsData.bindData == null) {
            ToastHelper.showShortInfo(context, context.getString(R.string.number_security_service_unavail));
            return;
        } else {
            // This is the cached map itself when present, so keys put below stay in
            // nsData.omegaMap for later tracking.
            Map<String, Object> omegaParams = nsData.omegaMap;
            // A surplusCnt of exactly 0 ends the flow with a limit toast and a tracking event
            // tagged with the order id.
            if (nsData.bindData.surplusCnt == 0) {
                ToastHelper.showShortInfo(context, context.getString(R.string.number_security_expire_limit));
                if (null == omegaParams) {
                    omegaParams = new HashMap<>();
                }
                omegaParams.put("order_id", nsCall.oriderId);
                TrackManager.trackEvent("driver_exceeding_limit_err_toast_sw", "", omegaParams);
                return;
            }

            LoginTexts.setMainTitle(context.getString(R.string.number_security_change_num));
            // The current number is shown space-grouped in the subtitle and also passed as the
            // number that receives the verification code.
            String originalTel = DialogManager.getRealTel(nsCall.oriderId, nsCall.callerMobileNum);
            LoginTexts.setSubTitle(context.getString(R.string.number_security_current_num) + " " + getFormatedPhone(originalTel));
            LoginTexts.setButtonText(context.getString(R.string.number_security_input_code));

            if (null == omegaParams) {
                omegaParams = new HashMap<>();
            }
            omegaParams.put("channelid", "security");
            // The callbacks keep verifyCodeActivity pointing at the live verify screen so
            // killVerifyActivity can close it; success and failure both drop the reference.
            OneLoginFacade.getAuthService().startVerifyCode(context, originalTel, omegaParams, new LoginListeners.VerifyCodeListener() {
                @Override
                public void onSuccess(FragmentActivity fragmentActivity, String verifyCode, String tel) {
                    verifyCodeActivity = null;
                    NsSchemeDispatcher.rebindNewNumber(fragmentActivity, nsData, tel, verifyCode);
                }

                @Override
                public void onFail() {
                    verifyCodeActivity = null;
                    ToastHelper.showShortInfo(context, context.getString(R.string.number_security_service_unavail));
                }

                @Override
                public void onActivityCreated(Activity activity) {
                    // A null activity is not stored, but the external listener is still notified.
                    if (null != activity) {
                        NumSecuritySDK.verifyCodeActivity = activity;
                    }
                    if (null != verifyCodeActivityListener) {
                        verifyCodeActivityListener.onActivityCreated();
                    }
                }

                @Override
                public void onActivityDestroy() {
                    NumSecuritySDK.verifyCodeActivity = null;
                    if (null != verifyCodeActivityListener) {
                        verifyCodeActivityListener.onActivityDestroy();
                    }
                }
            });
        }
    }

    private static VerifyCodeActivityListener verifyCodeActivityListener;
    /**
     * Holds the verify-code screen between its create and destroy callbacks; null at any other
     * time.
     */
    private static Activity verifyCodeActivity;

    public static VerifyCodeActivityListener getVerifyCodeActivityListener() {
        return verifyCodeActivityListener;
    }

    public static void setVerifyCodeActivityListener(VerifyCodeActivityListener verifyCodeActivityListener) {
        NumSecuritySDK.verifyCodeActivityListener = verifyCodeActivityListener;
    }

    public static void killVerifyActivity() {
        // Finishes the screen if one is held, then clears the reference either way.
        if (null != verifyCodeActivity) {
            verifyCodeActivity.finish();
        }
        verifyCodeActivity = null;
    }

    public static boolean isSupportNumSecurity(Context context, String bindStr) {
        // Supported if the stored config enables it, or if bindStr parses to status 0 or 1.
        return isSupportNsByConfig(context) || isSupportNsByBoundData(bindStr);
    }

    public static boolean isSupportNumSecurity(Context context, String orderId,
            String bindStr) {
        boolean isSupported = isSupportNsByConfig(context) || isSupportNsByBoundData(bindStr);
        // 根据bindstatus判断是否显示ns
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(orderId);
        // A pre-call entry must be absent or have status 0. prepareBindOld stores 0 for bind
        // status 1 and keeps 2 for status 2, so an order prepared with status 2 reports
        // unsupported here.
        boolean isSupportedByStatus = bindData == null || bindData.status == 0;
        return isSupported && isSupportedByStatus;
    }

    public static NsNetConfig config(Context context) {
        if (null == context) {
            return null;
        }
        // Parses the JSON stored under "config" with Gson on each call; returns null for a null
        // context or an empty stored value.
        String s = SpUtills.get("config", context);
        NsNetConfig nsNetConfig = null;
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            nsNetConfig = new Gson().fromJson(s, NsNetConfig.class);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }


        return nsNetConfig;
    }

    public static long getUid(Context context) {
        NsNetConfig config = config(context);
        if (config != null) {
            return config.getUid();
        }
        // 0 means no stored config was found.
        return 0;
    }

    public interface NsConfig {
        void configCallBack(NsNetConfig nsNetConfig);
    }

    public interface PreCallback {
        void onSuccess(Boolean isSuccess, String provideData);

        void onFailure();
    }

    public static void prepareBind(final Activity context, final NsBindData nsData,
            String businessId) {
        prepareBind(context, nsData, businessId, null);
    }

    /**
     * Stores the business id and delegates; prepareBindOld stores the same value again.
     */
    public static void prepareBind(final Activity context, final NsBindData nsData,
            String businessId, NsPreBindListener callback) {
        SpUtills.push("key_business_id", businessId, context);
        prepareBindOld(context, nsData, businessId, callback);
    }

    public static void prepareBindOld(final Activity context, final NsBindData nsData,
            String businessId) {
        prepareBindOld(context, nsData, businessId, null);
    }

    /**
     * Validates the input, parses bindStr, refreshes the per-order caches, then acts on
     * BindData.status. The callback gets onFail for invalid input, an empty bindStr or an existing
     * pre-call entry, and gets onSuccess for status 1 or 2. For status 0 it is handed to
     * queryBindTel, and for any other status it is never called.
     */
    public static void prepareBindOld(final Activity context, final NsBindData nsData,
            String businessId, NsPreBindListener callback) {
        TrackManager.recordBusinessId(businessId);
        // Tracking is initialized before the null checks, so a null context reaches
        // TrackManager.init on the first call.
        init(context);
        SpUtills.push("key_business_id", businessId, context);
        if (context == null || nsData == null || TextUtils.isEmpty(nsData.oid)) {
            if (context == null) {
                logger.info("context == null");
            }
            if (nsData == null) {
                logger.info("nsData == null");
            } else {
                logger.info("nsData.oid =" + nsData.oid);
            }
            if (null != callback) {
                callback.onFail();
            }
            return;
        }

        String orderId = nsData.oid;

        if (TextUtils.isEmpty(nsData.bindStr)) {
            logger.info("nsData.bindStr isEmpty");
            // An empty bindStr clears both caches for the order, so later lookups treat it as
            // having no binding.
            BindDataHelper.getInstance().removeNsBindDatas(orderId);
            BindDataHelper.getInstance().removePreCallMap(orderId);

            if (null != callback) {
                callback.onFail();
            }

            return;
        }
        nsData.bindData = new Gson().fromJson(nsData.bindStr, BindData.class);
        String encodeData = nsData.bindData.encodeData;
        NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(orderId);
        // A changed encodeData makes the old pre-call entry stale. With cached "A" and new "B" the
        // entry is removed and the status switch below runs; with "A" both times the entry is kept
        // and the callback gets onFail.
        if (!TextUtils.isEmpty(encodeData) && nsBindData != null
                && nsBindData.bindData != null) {
            if (!encodeData.equals(nsBindData.bindData.encodeData)) {
                BindDataHelper.getInstance().removePreCallMap(orderId);
            }
        }
        // The new data replaces the cached entry before the status handling, so queryBindTel and
        // later lookups see it.
        BindDataHelper.getInstance().putNsBindDatas(orderId, nsData);

        if (BindDataHelper.getInstance().getPreCallMap(orderId) != null) {
            logger.info("BindDataHelper.getInstance().getPreCallMap(orderId) != null, orderId = "
                    + orderId);

            if (null != callback) {
                callback.onFail();
            }
        } else {
            logger.info("nsData.bindData.status = " + nsData.bindData.status);
            switch (nsData.bindData.status) {
                case 0:
                    NetRequestManager.getInstance().queryBindTel(context, nsData, callback);
                    break;
                case 1:
                    // Status is stored as 0 rather than 1, which is the value
                    // isSupportNumSecurity(orderId) accepts.
                    BindData bindData = new BindData(0, nsData.bindData.tel,
                            nsData.bindData.encodeData, nsData.bindData.surplusCnt,
                            nsData.bindData.callTel);
                    BindDataHelper.getInstance().putPreCallMap(orderId, bindData);

                    if (null != callback) {
                        callback.onSuccess();
                    }
                    break;
                case 2:
                    BindData bindData1 = new BindData(nsData.bindData.status, nsData.bindData.tel,
                            nsData.bindData.encodeData, nsData.bindData.surplusCnt,
                            nsData.bindData.callTel);
                    BindDataHelper.getInstance().putPreCallMap(orderId, bindData1);

                    if (null != callback) {
                        callback.onSuccess();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface NsPreBindListener {
        void onSuccess();

        void onFail();
    }


    public static void directCall(Context context, NsCall nsCall) {
        // Delegates with no null checks and without calling init().
        NsSchemeDispatcher.directCall(context, nsCall);
    }

    public static void removeBind(String businessId, String orderId) {
        // Only the pre-call entry is dropped; the cached NsBindData for the order stays, and
        // businessId is not read.
        BindDataHelper.getInstance().removePreCallMap(orderId);
    }


    private static void init(Context context) {
        // Guards TrackManager.init so it runs at most once per process through this class.
        if (!sHasInit) {
            TrackManager.init(context);
            sHasInit = true;
        }
    }

    public static void dismiss() {
        // Closes each of the three DialogManager dialogs this SDK can show.
        DialogManager.dismissEditDialog();
        DialogManager.dismissConfirmPhoneDialog();
        DialogManager.dismissTechDialog();
    }


    public static void destroy() {

    }

    /**
     * 决策逻辑如下：
     * <p>
     * 1、check取号网关是否不为空：
     * 2、如果不为空，返回true；
     * 3、如果为空，取bindstr：bindstr不为空——》取status
     * 4、status为0或1——》返回true
     * 5、其余情况均为false；
     * <p>
     * ps:以上情况需要判断引导弹框是否需要显示，即用户是否是第一次使用
     */
    private static boolean checkShowGuideDialog(Context context, NsBindData nsBindData) {
        boolean isFirstUse = NsPrefrence.isDriverFirstUse(context);
        if (!isFirstUse) {
            return false;
        }

        boolean result = false;
        boolean isSupportNs = isSupportNsByConfig(context);

        boolean isSupportNsByBindStr = false;
        if (nsBindData != null && !TextUtils.isEmpty(nsBindData.bindStr)) {
            // Parses bindStr afresh instead of using the cached bindData; status 0 or 1 counts as
            // supported.
            BindData bindData = new Gson().fromJson(nsBindData.bindStr, BindData.class);
            if (bindData != null && (bindData.status == 0 || bindData.status == 1)) {
                isSupportNsByBindStr = true;
            }
        }

        if (isSupportNs || isSupportNsByBindStr) {
            result = true;
        }
        return result;
    }

    /**
     * 取号网关判断方法
     */
    private static boolean isSupportNsByConfig(Context context) {
        NsNetConfig config = config(context);
        // Only an isSupportNs value of exactly 1 enables support; no stored config means
        // unsupported.
        if (config != null && config.isSupportNs() == 1) {
            return true;
        }
        return false;
    }

    /**
     * bindstr中判断逻辑
     */
    private static boolean isSupportNsByBoundData(String callBackUrl) {
        if (TextUtils.isEmpty(callBackUrl)) {
            return false;
        }
        // The argument is parsed as BindData JSON; only status 0 or 1 counts as supported.
        BindData bindData = new Gson().fromJson(callBackUrl, BindData.class);
        if (bindData != null && (bindData.status == 0 || bindData.status == 1)) {
            return true;
        }
        return false;
    }


    /**
     * 决策逻辑如下：
     *
     * 1、获得订单完成时间
     * 2、currentTime - 订单完成时间 = 间隔时间
     * 3、允许后点击电话通话时长（默认1小时）再换算成毫秒 = 间隔限制时间
     * 4、如果间隔时间大于间隔限制时间，返回true
     *
     * @param finishTime 订单完成时间，秒制
     */
    public static boolean isOrderOverCallLimitTimes(Context context, long finishTime) {
        boolean result = false;
        if (finishTime == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        NsNetConfig config = config(context);
        // The default limit is one hour in milliseconds. A stored config always replaces it, with
        // its value read as seconds, so a config value of 0 makes any time after finishing count
        // as over the limit.
        long config_min = 3600L * 1000;
        if (config != null) {
            config_min = config.getOrderOverCallLimitTime() * 1000L;
        }
        // finishTime is in seconds. If it lies 7200 s in the past, 7,200,000 ms exceeds the
        // default 3,600,000 and the result is true; with a config of 10800 the limit is 10,800,000
        // ms and the result is false.
        if (currentTime - (finishTime*1000) > config_min) {
            result = true;
        }
        return result;
    }

    public static boolean performClickCallBtn(Context context) {
        // Returns whatever DialogManager.clickCall reports for the current dialog state.
        return DialogManager.clickCall(context);
    }

    /**
     * Notified through showRebindDialog's callbacks when the verify-code screen is created or
     * destroyed.
     */
    public interface VerifyCodeActivityListener {
        void onActivityCreated();

        void onActivityDestroy();
    }
}
