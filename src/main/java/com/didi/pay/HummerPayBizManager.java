/*
 * Drives a pay flow by joining caller parameters to a Hummer view through HummerContract. Each
 * constructor first builds the parameter map, either from the fields of a HummerPayParam or from a
 * given map. It stores a converted copy in PayParamsHolder, then binds the bridge: it installs a
 * callback that turns script result codes into PayListener calls, passes the params to the bridge
 * and HummerPayManager, and sets the network token. start only asks the bridge to load its bundle.
 * setListener must therefore be called before the script reports, because results with no listener
 * are logged and dropped.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.didipay.pay.net.NetTokenManager;
import com.didi.pay.cashier.CashierPlugin;
import com.didi.pay.util.ParamsConverter;
import com.didi.pay.util.PayParamsHolder;
import com.didi.payment.base.utils.ParamMap;
import com.didi.payment.base.utils.PayLogUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class HummerPayBizManager implements PayFlow {

    private static final String TAG = "HummerPayBizManager";

    private HummerContract bridge;

    private PayFlow.PayListener payListener;

    private ParamMap params;

    private Context context;

    /**
     * Maps script codes to listener calls: 0 calls onFinish, 1 calls onSuccess, and 2 calls
     * onFailure with code 2 and the message. Any other code is only logged. The data argument is
     * never used.
     */
    private HummerResultCallback bridgeCallback = new HummerResultCallback() {
        @Override
        public void onResult(int code, String msg, Object data) {
            if (payListener != null) {
                switch (code) {
                    case 0:   //Finished
                        payListener.onFinish();
                        break;
                    case 1: //Success
                        payListener.onSuccess();
                        break;
                    case 2://Failure
                        payListener.onFailure(code, msg);
                        break;
                    default:
                        PayLogUtil.warn(HummerPayManager.LOG_TAG, TAG, "Unknown code: " + code);
                }
            } else {
                PayLogUtil.warn(HummerPayManager.LOG_TAG, TAG, "PayListener not assigned, result will ignore, code: " + code);
            }
        }
    };

    private static final String[] OUT_PARAM_KEYS = {"token", "orderID", "productLine", "type", "area", "terminalId"};

    public HummerPayBizManager(Context context, HummerPayParam params, HummerContract bridge) {
        this.bridge = bridge;
        this.context = context;
        // Each declared field of the HummerPayParam becomes an entry keyed by the field's name.
        this.params = new ParamMap(paramsToMap(params));
        // The holder gets a separate map, made by passing the stored params through
        // ParamsConverter and reflecting the result back into a map; the params field itself stays
        // unconverted.
        PayParamsHolder.set(new ParamMap(paramsToMap(ParamsConverter.convert(this.params))));
        setUp();
        bindBridge();
    }

    public HummerPayBizManager(Context context, Map<String, Object> params, HummerContract bridge) {
        this.bridge = bridge;
        this.context = context;
        this.params = new ParamMap(params);
        PayParamsHolder.set(new ParamMap(paramsToMap(ParamsConverter.convert(this.params))));

        setUp();
        bindBridge();
    }

    private void setUp() {
    }

    /**
     * Reads every field declared on the instance's own class, including private and static ones
     * but not inherited ones. A field that cannot be read is still stored, with a null value. A
     * null instance throws NullPointerException.
     */
    private Map<String, Object> paramsToMap(Object instance) {
        Map<String, Object> params = new HashMap<>();
        Field[] fields = instance.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String key = field.getName();
            Object value = null;
            try {
                value = field.get(instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. Static and final fields are
     * skipped. A key missing from the map sets its field to null, which throws
     * IllegalArgumentException for a primitive field.
     */
    public Object mapToObject(Map<String, Object> params, Class<?> clazz) throws Exception {
        Object instance = clazz.newInstance();
        Field[] fields = instance.getClass().getDeclaredFields();
        for (Field field : fields) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                continue;
            }
            field.setAccessible(true);
            field.set(instance, params.get(field.getName()));
        }
        return instance;
    }

    private void bindBridge() {
        // The callback is installed before params are pushed, so any result the bridge reports
        // goes to bridgeCallback.
        bridge.setCallback(bridgeCallback);
        // Tokens are left out of the log
        Map<String, Object> logParams = params.toMap() == null ? null : new HashMap<>(params.toMap());
        // The keys are removed only from the log copy; the map later passed to the bridge and
        // manager keeps them.
        if (logParams != null) {
            logParams.remove("token");
            logParams.remove("out_token");
        }
        PayLogUtil.info(HummerPayManager.LOG_TAG, TAG, "inject " + new Gson().toJson(logParams));
        bridge.setParams(params.toMap());
        HummerPayManager.getInstance().setParams(params.toMap());
        // out_token takes priority: if both keys are non-empty, out_token is used. If both are
        // empty, NetTokenManager is not touched.
        if (!TextUtils.isEmpty(params.getString("out_token", ""))) {
            NetTokenManager.getInstance().setToken(params.getString("out_token", ""));
        } else if (!TextUtils.isEmpty(params.getString("token", ""))) {
            NetTokenManager.getInstance().setToken(params.getString("token", ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers the broadcast; requestCode and data are ignored.
        if (resultCode == Activity.RESULT_OK) {
            sendEnterpriseBroadcast();
        }

    }

    private void sendEnterpriseBroadcast() {
        // With a null context, no broadcast is sent.
        if (null != context) {
            Intent intent = new Intent();
            intent.setAction("com.didi.pay.enterprise");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void setIntentProvider(PayFlow.IntentProvider provider) {
        // The creator is registered through a static call on CashierPlugin, and each call builds
        // the intent by delegating to the captured provider.
        CashierPlugin.setIntentCreator(new CashierPlugin.IntentCreator() {

            @Override
            public Intent create(Intent intent, int type) {
                return provider.buildIntent(intent, type);
            }
        });
    }

    @Override
    public void setListener(PayFlow.PayListener listener) {
        payListener = listener;
    }

    @Override
    public void start() {
        // Loads the cashier bundle into the bound view, with the token and params set at construction.
        bridge.loadBundle();
    }
}
