// Stand-in for com.didi.onehybrid.jsbridge.JavascriptBridge, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.onehybrid.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a web view's page to the modules that FusionEngine exports.
 *
 * The page calls Fusion.invoke(module, method, args...), or Fusion.&lt;module&gt;.&lt;method&gt;(args...);
 * a function among the arguments becomes a CallbackFunction that calls it back. The call reaches
 * the method on the main thread, through this web view's own instance of the module. Non-function
 * arguments fill the method's other parameters in order, callbacks its CallbackFunction
 * parameters in order; what the page leaves out is null, false or 0.
 *
 * Native code calls a page's handler, set with Fusion.on(module, method, fn), through
 * invokeJSMethod.
 */
public class JavascriptBridge {

    private static final String TAG = "JavascriptBridge";

    /**
     * The name of the native object in the page.
     */
    public static final String NATIVE_NAME = "__fusion_native__";

    private static final String CALLBACK_KEY = "__callback__";

    private final FusionWebView mWebView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, ExportModule> mExportModules = new HashMap<>();
    private final Map<Class<?>, Object> mModuleInstances = new HashMap<>();

    public JavascriptBridge(FusionWebView webView) {
        mWebView = webView;
    }

    /**
     * The object that the web view adds to the page under NATIVE_NAME.
     */
    public Object getNativeInterface() {
        return new NativeInterface();
    }

    public class NativeInterface {

        /**
         * @param arguments a JSON array; a callback is an object {"__callback__": id}
         */
        @JavascriptInterface
        public void invoke(final String module, final String method, final String arguments) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(module, method, arguments);
                }
            });
        }
    }

    /**
     * The exported module of that name, or null.
     */
    public synchronized ExportModule getExportModule(String moduleName) {
        ExportModule module = mExportModules.get(moduleName);
        Class<?> moduleClass = FusionEngine.getExportModules().get(moduleName);
        if (moduleClass == null) {
            return null;
        }
        if (module == null || module.getModuleClass() != moduleClass) {
            module = new ExportModule(moduleName, moduleClass);
            mExportModules.put(moduleName, module);
        }
        return module;
    }

    /**
     * This web view's instance of an exported module class, created on first use; null for a
     * class that is not exported.
     */
    public synchronized Object getModuleInstance(Class<?> moduleClass) {
        Object instance = mModuleInstances.get(moduleClass);
        if (instance == null && FusionEngine.getExportModules().containsValue(moduleClass)) {
            try {
                instance = moduleClass.getConstructor(HybridableContainer.class).newInstance(mWebView);
            } catch (Exception e) {
                Log.e(TAG, "cannot create module " + moduleClass.getName(), e);
                return null;
            }
            mModuleInstances.put(moduleClass, instance);
        }
        return instance;
    }

    /**
     * Runs the page's handler for module.method with the arguments; nothing happens when the page
     * set none.
     */
    public void invokeJSMethod(String module, String method, Object... args) {
        evaluate("window.Fusion&&Fusion.__invoke(" + JSONObject.quote(module) + ","
                + JSONObject.quote(method) + "," + toJsonArray(args) + ")");
    }

    /**
     * Calls a method of an exported module as the page does.
     */
    public void dispatch(String moduleName, String methodName, String arguments) {
        ExportModule module = getExportModule(moduleName);
        Method method = module == null ? null : module.getTargetMethod(methodName);
        Object instance = module == null ? null : getModuleInstance(module.getModuleClass());
        if (instance == null) {
            Log.w(TAG, "no module " + moduleName);
            return;
        }
        List<Object> values = new ArrayList<>();
        List<CallbackFunction> callbacks = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(arguments == null || arguments.isEmpty() ? "[]" : arguments);
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (value instanceof JSONObject && ((JSONObject) value).has(CALLBACK_KEY)) {
                    callbacks.add(new JsCallback(((JSONObject) value).getLong(CALLBACK_KEY)));
                } else {
                    values.add(value);
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad arguments for " + moduleName + "." + methodName + ": " + arguments);
            return;
        }
        if (method == null) {
            // A function that the module added at run time gets the first object and callback.
            JSONObject data = null;
            for (Object value : values) {
                if (value instanceof JSONObject) {
                    data = (JSONObject) value;
                    break;
                }
            }
            if (!(instance instanceof BaseHybridModule) || !((BaseHybridModule) instance)
                    .invokeFunction(methodName, data, callbacks.isEmpty() ? null : callbacks.get(0))) {
                Log.w(TAG, "no method " + moduleName + "." + methodName);
            }
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        int nextValue = 0;
        int nextCallback = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == CallbackFunction.class) {
                params[i] = nextCallback < callbacks.size() ? callbacks.get(nextCallback++) : null;
            } else {
                params[i] = convert(nextValue < values.size() ? values.get(nextValue++) : null, types[i]);
            }
        }
        try {
            method.invoke(instance, params);
        } catch (InvocationTargetException e) {
            Log.e(TAG, moduleName + "." + methodName + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, moduleName + "." + methodName + " failed", e);
        }
    }

    /**
     * The script that defines window.Fusion in the page, with a proxy for each exported method.
     */
    public String getBridgeScript() {
        StringBuilder proxies = new StringBuilder();
        for (String name : FusionEngine.getExportModules().keySet()) {
            ExportModule module = getExportModule(name);
            if (module == null) {
                continue;
            }
            String quotedModule = JSONObject.quote(name);
            proxies.append("m=F[").append(quotedModule).append("]=F[").append(quotedModule).append("]||{};");
            for (String method : module.getMethodNames()) {
                String quotedMethod = JSONObject.quote(method);
                proxies.append("m[").append(quotedMethod).append("]=proxy(").append(quotedModule)
                        .append(",").append(quotedMethod).append(");");
            }
        }
        return "(function(){if(window.Fusion&&window.Fusion.__ready)return;"
                + "var F=window.Fusion=window.Fusion||{},callbacks={},handlers={},seq=0,m;"
                + "F.__ready=true;"
                + "F.invoke=function(module,method){var args=[];"
                + "for(var i=2;i<arguments.length;i++){var a=arguments[i];"
                + "if(typeof a==='function'){callbacks[++seq]=a;a={" + CALLBACK_KEY + ":seq};}"
                + "args.push(a===undefined?null:a);}"
                + NATIVE_NAME + ".invoke(module,method,JSON.stringify(args));};"
                + "F.__callback=function(id,args){var f=callbacks[id];if(f)f.apply(null,args);};"
                + "F.on=function(module,method,f){handlers[module+'.'+method]=f;};"
                + "F.__invoke=function(module,method,args){var f=handlers[module+'.'+method];"
                + "if(f)f.apply(null,args);};"
                + "function proxy(module,method){return function(){"
                + "F.invoke.apply(null,[module,method].concat([].slice.call(arguments)));};}"
                + proxies
                + "})();";
    }

    void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String toJsonArray(Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                Object value = JSONObject.wrap(arg);
                array.put(value != null ? value : String.valueOf(arg));
            }
        }
        return array.toString();
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            value = null;
        }
        if (type == boolean.class || type == Boolean.class) {
            boolean result = value instanceof Boolean ? (Boolean) value
                    : value instanceof Number ? ((Number) value).doubleValue() != 0
                    : value != null && Boolean.parseBoolean(value.toString());
            return value == null && type == Boolean.class ? null : result;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            double number = 0;
            if (value instanceof Number) {
                number = ((Number) value).doubleValue();
            } else if (value != null) {
                try {
                    number = Double.parseDouble(value.toString());
                } catch (NumberFormatException e) {
                    number = 0;
                }
            } else if (!type.isPrimitive()) {
                return null;
            }
            if (type == int.class || type == Integer.class) {
                return (int) number;
            } else if (type == long.class || type == Long.class) {
                return (long) number;
            } else if (type == float.class || type == Float.class) {
                return (float) number;
            }
            return number;
        }
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == JSONObject.class && value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        if (type == JSONArray.class && value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return type.isInstance(value) ? value : null;
    }

    /**
     * Calls the page's function number id; the page keeps it, so it can be called again.
     */
    private class JsCallback implements CallbackFunction {
        private final long mId;

        JsCallback(long id) {
            mId = id;
        }

        @Override
        public void onCallBack(Object... args) {
            evaluate("window.Fusion&&Fusion.__callback(" + mId + "," + toJsonArray(args) + ")");
        }
    }
}
