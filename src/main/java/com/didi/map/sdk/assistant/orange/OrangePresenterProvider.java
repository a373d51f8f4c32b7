/*
 * Exposes the presenter through the proxy interfaces, registered as a PresenterProvider service.
 * createConfig builds a presenter through the factory and wraps it in a proxy. The proxy's init
 * turns the caller's init params into an OrangePresenter.Builder, wrapping the caller's callback
 * and executor so that calls from the presenter reach them through adapters. Before the outside
 * executor runs, each action result is copied into an ActionResultProxy, and the ExecResultProxy
 * it returns is copied back into an ActionExecResult. Lifecycle and query methods pass straight
 * through to the wrapped presenter.
 */
package com.didi.map.sdk.assistant.orange;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.ActionExecutor;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orangeproxy.ActionResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.CallbackProxy;
import com.didi.map.sdk.assistant.orangeproxy.ExecResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.ExecutorProxy;
import com.didi.map.sdk.assistant.orangeproxy.PresenterProvider;
import com.didi.map.sdk.assistant.orangeproxy.PresenterProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * SPI implementation that adapts an OrangePresenter to the proxy interfaces.
 */
@ServiceProvider(value = PresenterProvider.class)
public class OrangePresenterProvider implements PresenterProvider {

    @Override
    public PresenterProxy createConfig(Context context, String scene, Bundle bundle) {
        // No fragment is passed, so the default scene branch builds its presenter without one. A
        // non-Activity context still yields a wrapped EmptyOrangePresenter, so the proxy always
        // has a presenter.
        OrangePresenter ap = OrangePresenterFactory.createPresenter(context, scene, bundle);

        return new OrangePresenterProxy(context, ap);
    }

    /**
     * getLocation asks the location SDK again on each call and converts the result to Latlng, or
     * returns null when no location is obtained. All other callbacks pass their arguments to the
     * proxy callback unchanged.
     */
    private static OrangeCallback toProxyCallback(final Context context, final CallbackProxy pCb) {
        return new OrangeCallback() {
            @Override
            public Latlng getLocation() {
                DIDILocation dl = com.didichuxing.bigdata.dp.locsdk.i.a(context).e();
                if (dl != null) {
                    return new Latlng(dl.getLatitude(), dl.getLongitude());
                } else {
                    return null;
                }
            }

            @Override
            public void onReady() {
                pCb.onReady();
            }

            @Override
            public void onDestroyed() {
                pCb.onDestroyed();
            }

            @Override
            public void onStopped() {
                pCb.onStopped();
            }

            @Override
            public void onResumed() {
                pCb.onResumed();
            }

            @Override
            public void onStatusChanged(int i) {
                pCb.onStatusChanged(i);
            }

            @Override
            public void onWakeupChanged(boolean b) {
                pCb.onWakeupChanged(b);
            }

            @Override
            public void onVisibilityChanged(boolean b) {
                pCb.onVisibilityChanged(b);
            }
        };
    }

    /**
     * Only exeStatus and closeType are copied, so other ActionExecResult fields keep their
     * defaults. A null input gives null.
     */
    private static ActionExecResult toExecResult(final ExecResultProxy pExecResult) {
        if (pExecResult != null) {
            ActionExecResult res = new ActionExecResult();
            res.exeStatus = pExecResult.exeStatus;
            res.closeType = pExecResult.closeType;
            return res;
        } else {
            return null;
        }
    }

    /**
     * Copies a fixed list of fields into a new object, so the outside executor works on a
     * snapshot. Fields not listed here, such as executResult, are not carried across.
     */
    private static ActionResultProxy toProxyResult(ActionResult pRes) {
        if (pRes == null) {
            return null;
        }
        ActionResultProxy res = new ActionResultProxy();
        res.action = pRes.action;
        res.action_Property = pRes.action_Property;
        res.actionFailTts = pRes.actionFailTts;
        res.sessionId = pRes.sessionId;
        res.actionSuccTts = pRes.actionSuccTts;
        res.actionSkipTts = pRes.actionSkipTts;
        res.keep_listen = pRes.keep_listen;
        res.session_info = pRes.session_info;
        res.keepListenTip = pRes.keepListenTip;
        return res;
    }

    /**
     * Holds the wrapped presenter and the context; the context is needed to read the location
     * inside the callback adapter.
     */
    private static final class OrangePresenterProxy implements PresenterProxy {

        private OrangePresenter presenter;
        private Context context;

        public OrangePresenterProxy(Context context, OrangePresenter presenter) {
            this.presenter = presenter;
            this.context = context;
        }

        /**
         * Builder settings with no matching param keep their defaults. The enabled flag is always
         * copied. The presenter is initialized only after all adapters are in place.
         */
        @Override
        public void init(final PresenterProxy.InitParams initParams) {
            OrangePresenter.Builder builder = new OrangePresenter.Builder();
            CallbackProxy callback = initParams.getCallback();
            if (callback != null) {
                builder.callback = toProxyCallback(context, callback);
            }
            ViewGroup container = initParams.getContainer();
            if (container != null) {
                builder.setContainer(container);
            }
            final ExecutorProxy exec = initParams.getExecutor();
            if (exec != null) {
                // Each execute converts the result out, runs the outside executor and converts the
                // answer back. Changes the executor makes to the proxy object therefore never
                // reach the original ActionResult.
                builder.setExecutor(new ActionExecutor() {
                    @Override
                    public ActionExecResult execute(ActionResult res) {
                        return toExecResult(exec.execute(toProxyResult(res)));
                    }
                });
            }
            builder.enabled = initParams.isEnabled();
            presenter.init(builder.build());
        }

        /**
         * Lifecycle calls pass through with no state checks of their own, so call order is
         * enforced only by the presenter.
         */
        @Override
        public void onResume() {
            presenter.onResume();
        }

        @Override
        public void onPause() {
            presenter.onPause();
        }

        @Override
        public void onStop() {
            presenter.onStop();
        }

        @Override
        public void onStart() {
            presenter.onStart();
        }

        @Override
        public void onDestroy() {
            presenter.onDestroy();
        }

        @Override
        public boolean isReady() {
            return presenter.isReady();
        }

        @Override
        public int getStatus() {
            return presenter.getStatus();
        }

        @Override
        public boolean restoreFromBundle(Bundle bundle) {
            return presenter.restoreFromBundle(bundle);
        }

        @Override
        public void onActivate() {
            presenter.onActivate();
        }

        @Override
        public void onActivateSilently() {
            presenter.onActivateSilently();
        }

        @Override
        public void refresh() {
            presenter.refresh();
        }
    }
}
