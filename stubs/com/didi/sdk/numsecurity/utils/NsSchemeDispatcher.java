// Stand-in for com.didi.sdk.numsecurity.utils.NsSchemeDispatcher, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.numsecurity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.util.ToastHelper;

/** Sets the SDK up (its config from the server) and places calls through an order's virtual number. */
public final class NsSchemeDispatcher {

    private static NsConstant.RoleIdentity role = NsConstant.RoleIdentity.PASSENGER;

    private NsSchemeDispatcher() {
    }

    public static void init(Context context) {
        NetRequestManager.getInstance().config(context, null);
    }

    public static void init(Context context, NumSecurityParams params, NumSecuritySDK.NsConfig callback) {
        if (params != null && params.roleIdentity != null) {
            role = params.roleIdentity;
        }
        NetRequestManager.getInstance().config(context, callback);
    }

    public static void makeCall(Context context, NsCall nsCall, NetRequestManager.DialogShowListener listener) {
        makeCall(context, nsCall, true, listener);
    }

    /** Dials the order's virtual number; with none bound, says the service is unavailable. */
    public static void makeCall(Context context, NsCall nsCall, boolean showDialog, NetRequestManager.DialogShowListener listener) {
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
        if (bindData == null || TextUtils.isEmpty(bindData.tel)) {
            ToastHelper.showShortInfo(context, context.getString(R.string.number_security_service_unavail));
            return;
        }
        if (showDialog && listener != null && context instanceof Activity) {
            listener.show((Activity) context, nsCall.oriderId, bindData.tel, role);
        }
        dial(context, bindData.tel);
    }

    /** Dials the bound number with no guide dialog, or the caller's own number where none is bound. */
    public static void directCall(Context context, NsCall nsCall) {
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
        dial(context, bindData != null && !TextUtils.isEmpty(bindData.tel) ? bindData.tel : nsCall.callerMobileNum);
    }

    /** Binds the order to the caller's new number, checked with the code sent to it. */
    public static void rebindNewNumber(FragmentActivity activity, NsBindData nsData, String tel, String verifyCode) {
        NetRequestManager.getInstance().rebind(activity, nsData, tel, verifyCode);
    }

    private static void dial(Context context, String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
