// Stand-in for the number-security SDK's network layer (outside code no registry serves): no virtual-number
// server here, so a binding handed in is taken as the server would confirm it and the stored config stays.
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;

public final class NetRequestManager {
    private static final NetRequestManager INSTANCE = new NetRequestManager();

    public interface DialogShowListener {
        void show(Activity ctx, String orderId, String tel, NsConstant.RoleIdentity roleIdentity);
    }

    private NetRequestManager() {
    }

    public static NetRequestManager getInstance() {
        return INSTANCE;
    }

    /** Hands the stored config (if any) to the callback. */
    public void config(Context context, NumSecuritySDK.NsConfig callback) {
        if (callback != null) {
            callback.configCallBack(NumSecuritySDK.config(context));
        }
    }

    public void preCall(Context context, NsBindData nsData, NumSecuritySDK.PreCallback callback) {
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(nsData.oid);
        if (bindData == null || TextUtils.isEmpty(bindData.tel)) {
            callback.onFailure();
        } else {
            callback.onSuccess(true, bindData.tel);
        }
    }

    public void realTel(Context context, NsBindData nsData) {
    }

    /** A binding still to be queried (status 0) becomes ready to call with its given number. */
    public void queryBindTel(Activity context, NsBindData nsData, NumSecuritySDK.NsPreBindListener callback) {
        BindData given = nsData.bindData;
        BindDataHelper.getInstance().putPreCallMap(nsData.oid,
                new BindData(0, given.tel, given.encodeData, given.surplusCnt, given.callTel));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Rebinding uses one of the binding's remaining changes and keeps the new caller number. */
    public void rebind(Activity activity, NsBindData nsData, String tel, String verifyCode) {
        BindData bindData = nsData.bindData;
        if (bindData == null || bindData.surplusCnt <= 0 || TextUtils.isEmpty(verifyCode)) {
            return;
        }
        bindData.surplusCnt--;
        bindData.callTel = tel;
        BindDataHelper.getInstance().putPreCallMap(nsData.oid, bindData);
    }
}
