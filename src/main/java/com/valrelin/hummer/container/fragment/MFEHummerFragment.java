/*
 * Hosts one Hummer page inside a fragment. The BundleNavPage travels in the arguments.
 * onCreateView initialises Hummer once and inflates a cached root view, and onViewCreated builds
 * an MFEHummerView, installs the back-key listener and loads the page with this fragment as its
 * listeners. Lifecycle callbacks are relayed to the Hummer instance. Config, render and context
 * callbacks go to the host activity when PageValidator accepts it and it implements the matching
 * interface, with defaults otherwise. RPC and event callbacks go straight to the shared
 * singletons, and onAttach and onDetach keep HummerManager's activity list current.
 */
package com.valrelin.hummer.container.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.function.base.rpc.RpcClientManager;
import com.didi.function.base.store.KeyValueStore;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.valrelin.hummer.R;
import com.valrelin.hummer.constants.HummerConstants;
import com.valrelin.hummer.contract.ContextListener;
import com.valrelin.hummer.contract.EventCallback;
import com.valrelin.hummer.contract.HummerHost;
import com.valrelin.hummer.contract.PageConfig;
import com.valrelin.hummer.contract.PageRequestCallback;
import com.valrelin.hummer.contract.RenderListener;
import com.valrelin.hummer.model.BundleNavPage;
import com.valrelin.hummer.util.HummerInitializer;
import com.valrelin.hummer.util.HummerManager;
import com.valrelin.hummer.util.PageValidator;
import com.valrelin.hummer.view.MFEHummerView;

public class MFEHummerFragment extends Fragment implements HummerHost, EventCallback, PageConfig, PageRequestCallback, RenderListener, ContextListener {
    private static final String TAG = MFEHummerFragment.class.getSimpleName();

    /**
     * Created once in onViewCreated and kept for the fragment's lifetime. It stays null if the
     * page argument was missing, which the lifecycle and context methods check for.
     */
    protected MFEHummerView hummerView;
    /**
     * Inflated once and reused when the view is recreated, which is why onViewCreated returns
     * early once hummerView exists.
     */
    private View rootView;
    /**
     * The container inside rootView that holds the Hummer view and receives key events.
     */
    protected ViewGroup containerView;

    /**
     * Storing the page in the arguments Bundle lets the fragment manager restore it when it
     * recreates the fragment.
     */
    public static MFEHummerFragment newInstance(BundleNavPage page) {
        MFEHummerFragment instance = new MFEHummerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(HummerConstants.navPageKey, page);
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * 注册back事件
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        // Consumes the event only for a back-key ACTION_DOWN while the Hummer instance exists and
        // its g() returns true. The key-up, other keys or a false g() return false, so the back
        // press continues to the activity. hummerView is set before this listener is installed, so
        // it is not null here.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 将返回键交给Hummer处理，实现js页面的返回
            return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                    && (hummerView.getHummer() != null && hummerView.getHummer().g());
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the host activity with HummerManager, and onDetach removes it again;
        // HummerPageBridge.closePage finishes the activity HummerManager reports as top.
        HummerManager.getInstance().addActivity(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HummerManager.getInstance().removeActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes HummerInitializer.init and inflation happen once per fragment
        // instance. The config comes from the host activity through getHummerConfig, which is
        // attached by this point.
        if (rootView == null) {
            HummerInitializer.init(getActivity(), getHummerConfig());
            // Inflated without a parent because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.mfe_activity_hummer_base, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without a page, the error goes through onJsError, reaching the activity only if it is a
        // valid RenderListener. No Hummer view is built, so the lifecycle relays then do nothing.
        if (arguments == null || arguments.getSerializable(HummerConstants.navPageKey) == null) {
            onJsError(new RuntimeException(HummerConstants.pageNullMessage));
            return;
        }

        BundleNavPage page = (BundleNavPage) arguments.getSerializable(HummerConstants.navPageKey);

        // The cached root view already holds the Hummer view from an earlier onViewCreated.
        if (hummerView != null) {
            return;
        }

        hummerView = new MFEHummerView(getActivity());
        containerView = rootView.findViewById(R.id.mfe_activity_hummer_root);
        containerView.addView(hummerView);
        // Focusable in touch mode so the container can hold focus and receive key events;
        // otherwise keyListener would never see the back key.
        containerView.setFocusable(true);
        containerView.setFocusableInTouchMode(true);
        containerView.setOnKeyListener(keyListener);

        // The fragment is passed for all three listener parameters, so the view's callbacks arrive
        // at this fragment's implementations.
        hummerView.load(page, this, this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relays resume to the Hummer instance through c(). onPause and onDestroy relay through
        // d() and f() with the same guard, which covers a missing page argument or a Hummer
        // instance not yet created.
        if (this.hummerView != null && this.hummerView.getHummer() != null) {
            this.hummerView.getHummer().c();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.hummerView != null && this.hummerView.getHummer() != null) {
            this.hummerView.getHummer().d();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.hummerView != null && this.hummerView.getHummer() != null) {
            this.hummerView.getHummer().f();
        }
    }

    @Override
    public boolean isFromUrl() {
        // Fixed at false; the activities combine their own isFromUrl with the page flags, not this
        // one.
        return false;
    }

    @Override
    public String getBundleName() {
        // Delegates to the activity while PageValidator accepts it and it is a PageConfig, and
        // otherwise returns the empty string. Under MFEHummerActivity this yields namespaceKey.
        return PageValidator.isActivityValid(getActivity()) && getActivity() instanceof PageConfig
                ? ((PageConfig) getActivity()).getBundleName() : "";
    }

    @Override
    public com.didi.hummer.devtools.b_2 getDevTools() {
        // Same delegation as getBundleName, with null as the fallback; MFEHummerActivity itself
        // also returns null.
        return PageValidator.isActivityValid(getActivity()) && getActivity() instanceof PageConfig
                ? ((PageConfig) getActivity()).getDevTools() : null;
    }

    @Override
    public HummerConfig getHummerConfig() {
        // Also read by onCreateView for HummerInitializer.init, so the value depends on the
        // activity answering at that moment.
        return PageValidator.isActivityValid(getActivity()) && getActivity() instanceof PageConfig
                ? ((PageConfig) getActivity()).getHummerConfig() : null;
    }

    @Override
    public void onJsEvent(HummerContext hummerContext, JSValue event) {
        // Render callbacks are forwarded only to a valid activity that implements RenderListener
        // and are otherwise dropped; both activities leave these methods empty.
        if (PageValidator.isActivityValid(getActivity()) && getActivity() instanceof RenderListener) {
            ((RenderListener) getActivity()).onJsEvent(hummerContext, event);
        }
    }

    @Override
    public void onJsError(Exception exception) {
        if (PageValidator.isActivityValid(getActivity()) && getActivity() instanceof RenderListener) {
            ((RenderListener) getActivity()).onJsError(exception);
        }
    }

    @Override
    public void onRendered(HummerContext hummerContext, JSValue view) {
        if (PageValidator.isActivityValid(getActivity()) && getActivity() instanceof RenderListener) {
            ((RenderListener) getActivity()).onRendered(hummerContext, view);
        }
    }

    @Override
    public void onRenderError(Exception exception) {
        if (PageValidator.isActivityValid(getActivity()) && getActivity() instanceof RenderListener) {
            ((RenderListener) getActivity()).onRenderError(exception);
        }
    }

    @Override
    public void onContextReady(HummerContext context) {
        // Defers to the activity's setup when the activity is a valid ContextListener. Otherwise
        // the fragment sets up the context itself with library calls and the generated
        // HummerRegister init.
        if (PageValidator.isActivityValid(getActivity()) && getActivity() instanceof ContextListener) {
            ((ContextListener) getActivity()).onContextReady(context);
        } else {
            com.didi.hummer.a.d.a(context);
            com.didi.hummer.a.e.a(context);
            HummerRegister$$didipay_hummer_bridge.init(context);
        }
    }

    @Override
    public HummerContext getHummerContext() {
        // Null while either the view or its Hummer instance is missing; otherwise the
        // HummerContext that the instance's a() returns.
        return hummerView == null ? null :
                hummerView.getHummer() == null ? null : this.hummerView.getHummer().a();
    }

    @Override
    public JSContext getJsContext2() {
        // Null whenever getHummerContext is null, so callers must handle null before the page
        // loads.
        return getHummerContext() == null ? null : getHummerContext().getJsContext();
    }

    @Override
    public void onSuccess(String resp, HttpRpcClient response) {
        // Handled here rather than forwarded: the fragment writes to the same RpcClientManager
        // singleton the activities use, keyed by the string argument.
        RpcClientManager.getInstance().addClient(resp, response);
    }

    @Override
    public void onFailure(String log) {
        RpcClientManager.getInstance().removeClient(log);
    }

    @Override
    public void onEvent(String eventId, String param) {
        // Puts param under eventId in the shared KeyValueStore; onError removes the entry keyed by
        // its argument.
        KeyValueStore.getInstance().put(eventId, param);
    }

    @Override
    public void onError(String log) {
        KeyValueStore.getInstance().remove(log);
    }
}
