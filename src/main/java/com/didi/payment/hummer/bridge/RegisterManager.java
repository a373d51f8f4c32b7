/*
 * Exposes native router, alert, dialog and toast features to a Hummer context under dotted JS
 * names such as UPRouter.openPage. registerAll must be called first: it creates the managers that
 * the registered functions dereference, then registers each group. Each function reads its JS
 * arguments by position from args and returns null to JS; only the dialog functions catch
 * failures, logging and reporting them. The loading toast keeps one ProgressDialogFragment shared
 * between show and hide.
 */
package com.didi.payment.hummer.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.alert.AlertManager;
import com.didi.payment.hummer.dialog.UPDialogManager;
import com.didi.payment.hummer.router.PageRouter;
import com.didi.payment.hummer.util.ErrorFormatter;
import com.didi.payment.hummer.toast.ProgressDialogFragment;
import com.didi.payment.hummer.toast.ToastHelper2;
import com.didi.raven.RavenSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 将native能力以及router能力注册到hummer环境
 */
class RegisterManager {
    private static final String TAG = "UPRegisterManager";
    /**
     * Strong reference for the managers and plain toasts; contextRef is used only to show the
     * loading dialog.
     */
    private Context context;
    private WeakReference<Context> contextRef;
    private PageRouter routerManager;
    private AlertManager alertManager;
    private UPDialogManager dialogManager;
    private ProgressDialogFragment progressDialog;

    RegisterManager(Context context) {
        this.context = context;
        contextRef = new WeakReference<>(context);
    }

    void registerAll(HummerContext hummerContext) {
        // Managers are created before any function is registered, because the callbacks read these
        // fields when JS calls them.
        routerManager = new PageRouter(context);
        alertManager = new AlertManager(context);
        dialogManager = new UPDialogManager(context);


        registerRouterFunctions(hummerContext);
        registerAlertFunctions(hummerContext);
        registerToastFunctions(hummerContext);
        registerDialogFunctions(hummerContext);
    }

    /**
     * Null until registerAll has run.
     */
    PageRouter getRouterManager() {
        return routerManager;
    }


    private void registerRouterFunctions(HummerContext hummerContext) {
        // A null context skips this group without any log; each register method starts with the
        // same guard.
        if (hummerContext == null) return;

        hummerContext.registerJSFunction("UPRouter.openPage", new ICallback() {

            @Override
            public Object a(Object... args) {
                // Arguments are passed by position without checks, so JS must supply at least
                // three; fewer throw out of the callback.
                routerManager.openPage(args[0], args[1], args[2]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPRouter.popPage", new ICallback() {

            @Override
            public Object a(Object... args) {
                // popPage, popToPage and popToRootPage each forward only the first argument.
                routerManager.popPage(args[0]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPRouter.popToPage", new ICallback() {

            @Override
            public Object a(Object... args) {
                routerManager.popToPage(args[0]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPRouter.popToRootPage", new ICallback() {

            @Override
            public Object a(Object... args) {
                routerManager.popToRootPage(args[0]);
                return null;
            }
        });

    }

    private void registerAlertFunctions(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPAlertManager.alert", new ICallback() {

            @Override
            public Object a(Object... args) {
                alertManager.alert(args[0], args[1]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPAlertManager.alertWithCallback", new ICallback() {

            @Override
            public Object a(Object... args) {
                // The fourth argument must be a JSCallback; this cast is unchecked and not caught.
                alertManager.alertWithCallback(args[0], args[1], args[2], (JSCallback) args[3]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPAlertManager.alertWithCallbackWithJson", new ICallback() {

            @Override
            public Object a(Object... args) {
                // Needs five arguments, the fourth a map and the fifth a JSCallback.
                alertManager.alertWithCallbackWithJson(args[0], args[1], args[2], (Map<String, Object>) args[3], (JSCallback) args[4]);
                return null;
            }
        });
    }

    private void registerDialogFunctions(HummerContext hmJSContext) {
        if (hmJSContext == null) return;

        hmJSContext.registerJSFunction("UPDialogManager.dialog", new ICallback() {

            @Override
            public Object a(Object... args) {
                // Wrong argument types throw ClassCastException inside this try, so a malformed
                // call is logged and reported and JS still gets null.
                try {
                    dialogManager.showDialog((String) args[0], (String) args[1], (String) args[2], (String) args[3], (JSCallback) args[4]);
                } catch (Exception e) {
                    PayLogUtil.exception(TAG, TAG, "invoke UPDialogManager.dialog error.", e);

                    PayTracker.getInstance()
                            .errorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "")
                            .exception(e)
                            .report();

                    String error = ErrorFormatter.format(e);
                    RavenSdk.getInstance().trackError("1190", TAG + "_registetDialog_dialog", TextUtils.isEmpty(error) ? "invoke UPDialogManager.dialog error" : error);
                }
                return null;
            }
        });

        hmJSContext.registerJSFunction("UPDialogManager.dialogWithLink", new ICallback() {

            @Override
            public Object a(Object... args) {
                try {
                    // Handled like the dialog function with six arguments; the error text is
                    // shared, but the Raven key ends in dialogWithLink to tell the two apart.
                    dialogManager.showDialogWithLink((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (JSCallback) args[5]);
                } catch (Exception e) {
                    PayLogUtil.exception(TAG, TAG, "invoke UPDialogManager.dialog error.", e);

                    PayTracker.getInstance()
                            .errorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "")
                            .exception(e)
                            .report();

                    String error = ErrorFormatter.format(e);
                    RavenSdk.getInstance().trackError("1190", TAG + "_registetDialog_dialogWithLink", TextUtils.isEmpty(error) ? "invoke UPDialogManager.dialog error" : error);
                }
                return null;
            }
        });

    }

    private void registerToastFunctions(HummerContext hmJSContext) {
        if (hmJSContext == null) return;

        hmJSContext.registerJSFunction("UPToast.toast", new ICallback() {

            @Override
            public Object a(Object... args) {
                // Uses the strongly held context, unlike the loading dialog.
                ToastHelper2.toast(context, args[0]);
                return null;
            }
        });

        hmJSContext.registerJSFunction("UPToast.showToastLoading", new ICallback() {

            @Override
            public Object a(Object... args) {
                // A null or empty message shows nothing and leaves any current loading dialog in
                // place.
                if (args[0] == null || args[0].toString().length() == 0) {
                    return null;
                }

                // The previous dialog is dismissed before the reference is replaced, so at most
                // one loading dialog is tracked at a time.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = new ProgressDialogFragment();
                progressDialog.setProgressDrawable(R.drawable.wallet_loading_progress_bar);
                progressDialog.setContent((String) args[0], false);
                if (!progressDialog.isAdded()) {
                    // contextRef must still hold a FragmentActivity; otherwise the cast or the
                    // null from get() throws here.
                    progressDialog.show(((FragmentActivity)contextRef.get()).getSupportFragmentManager(), "");
                }
                return null;
            }
        });

        hmJSContext.registerJSFunction("UPToast.hideToastLoading", new ICallback() {

            @Override
            public Object a(Object... args) {
                // The reference is kept, so the next showToastLoading dismisses it once more
                // before replacing it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return null;
            }
        });

        hmJSContext.registerJSFunction("UPToast.successToast", new ICallback() {

            @Override
            public Object a(Object... args) {
                // Same argument handling as UPToast.toast, through successToast.
                ToastHelper2.successToast(context, args[0]);
                return null;
            }
        });
    }
}
