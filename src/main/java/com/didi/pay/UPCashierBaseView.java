/*
 * Forwards app foreground and background changes to the config of cashier views, but only while a
 * view is attached. Attaching registers one listener with AnalysisActivityListener and detaching
 * removes it. When the cashier session is global, each attached view with a config passes the
 * event on. Otherwise only the view whose context is the session's host context passes it on.
 */
package com.didi.pay;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.pay.cashier.CashierSession;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;

public abstract class UPCashierBaseView extends UPHMBaseView {

    /**
     * Non-null only between register and unregister.
     */
    private AppStateListener appStateListener;

    public UPCashierBaseView(Context ctx) {
        super(ctx);
    }

    public UPCashierBaseView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public UPCashierBaseView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    protected void onAttached() {
        super.onAttached();

        // Registration follows the superclass attach work.
        registerAppStateListener();
    }

    @Override
    protected void onDetached() {
        super.onDetached();

        unregisterAppStateListener();
    }
    private void registerAppStateListener() {
        // If a listener already exists, for example when attach runs twice without a detach, no
        // second listener is added.
        if(null!=appStateListener){
            return;
        }

        appStateListener = new AppStateListener() {
            @Override
            public void applicationForegrounded() {
                // Without a config, the event is ignored.
                if (null==getConfig()){
                    return;
                }
                // Unless the session is global, only the view running in the session's host context reacts
                if(!CashierSession.getInstance().isGlobal()){

                    // This is a reference comparison, so a different Context object wrapping the
                    // same activity would not match.
                    if(getContext()==CashierSession.getInstance().getHostContext()){
                        getConfig().onAppForeground();
                    }
                }
                else {
                    getConfig().onAppForeground();
                }
            }

            @Override
            public void applicationBackgrounded() {
                // Without a config, the event is ignored.
                if (null== getConfig()){
                    return;
                }
                // Unless the session is global, only the view running in the session's host context reacts
                if(!CashierSession.getInstance().isGlobal()){

                    // The same host context rule as for foreground events applies here.
                    if(getContext()==CashierSession.getInstance().getHostContext()){
                        getConfig().onAppBackground();
                    }
                }
                else {

                    getConfig().onAppBackground();

                }
            }
        };

        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    private void unregisterAppStateListener() {
        if (null!=appStateListener){
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            // Clearing the field lets the next attach register a fresh listener.
            appStateListener = null;
        }
    }
}
