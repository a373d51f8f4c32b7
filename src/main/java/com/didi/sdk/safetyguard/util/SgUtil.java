package com.didi.sdk.safetyguard.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.ditest.agent.android.util.e;

import java.util.Map;
import java.util.TreeMap;

/**
 * The safety guard's request signing, cache keys, version switch and the click actions of the
 * dashboard's items, beside the helpers of Utils.
 */
public final class SgUtil extends Utils {

    /**
     * The toggle that turns the newer shield (version 2) on.
     */
    static final String TOGGLE_VERSION_2 = "safeguard_version_2";

    private SgUtil() {
    }

    /**
     * The sign of a request: the parameters in key order, as key=value joined by '&', signed
     * like a timestamp.
     */
    public static String getSign(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return e.a(sb + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * The key that a dashboard's reply is cached under: its order, status and business.
     */
    public static String getCacheKey(BaseDialogInterface.View view) {
        if (view == null || view.getSafetyGuardViewParameters() == null
                || view.getSafetyGuardViewParameters().getParametersCallback() == null) {
            return "";
        }
        ISceneParameters p = view.getSafetyGuardViewParameters().getParametersCallback();
        return p.getOrderId() + "_" + (p.getOrderStatus() == null ? "" : p.getOrderStatus().value())
                + "_" + p.getBusinessId();
    }

    public static boolean isVersion2() {
        return Apollo.getToggle(TOGGLE_VERSION_2).allow();
    }

    /**
     * The click action of a dashboard item: for linkType 1 its page opens (title, link, id), for
     * linkType 2 the function that functionKey names runs. Returns target, method and arguments
     * for Method.invoke, or null when the item does nothing.
     */
    public static Object[] handleClickMethod(BaseDialogInterface.View view, String tag, int linkType, String functionKey,
                                             String link, String title, int id) {
        SafetyGuardViewParameters parameters = view == null ? null : view.getSafetyGuardViewParameters();
        SafetyEventListener listener = parameters == null ? null : parameters.getSafetyEventListener();
        if (listener == null) {
            return null;
        }
        String methodName = null;
        Class[] argTypes = null;
        Object[] args = null;
        if (linkType == 1 && !TextUtils.isEmpty(link)) {
            methodName = "onOpenWebView";
            argTypes = new Class[]{String.class, String.class, int.class};
            args = new Object[]{title, link, id};
        } else if (linkType == 2) {
            if ("add_emergency_contact".equals(functionKey)) {
                methodName = "onContactClickEvent";
            } else if ("emergency_contact_list".equals(functionKey)) {
                methodName = "onOpenEmergencyContactList";
                argTypes = new Class[]{Context.class};
                args = new Object[]{view instanceof Fragment ? ((Fragment) view).getContext() : null};
            }
        }
        if (methodName == null) {
            return null;
        }
        try {
            return processMethod(listener, methodName, argTypes, args);
        } catch (NoSuchMethodException ex) {
            SgLog.e(tag, "no click method " + methodName, ex);
            return null;
        }
    }
}
