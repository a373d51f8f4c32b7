/*
 * Base for the app's pages: hides the title bar, injects annotated views once a layout is set,
 * records every touch, and tracks whether the page has finished. Pages that set needLocate ask on
 * each resume for a reverse-geocoded current address when the cached one is missing or stale, and
 * start location on failure. Components registered through registerToCompCenter are remembered by
 * name and stopped in onDestroy. A single loading dialog is held and replaced or dismissed through
 * the show and dismiss helpers.
 */
package com.didi.es.biz.common;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.LegalNoticeApi;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.EReverseGeoModel;
import com.didi.es.fw.registry.ComponentRegistry;
import com.didi.es.fw.registry.Lifecycle2;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.lidroid.xutils.ViewUtils;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.skin.manager.base.BaseFragmentActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BaseActivity extends BaseFragmentActivity implements Lifecycle2 {

    public static final String STATUS = "status";
    public static final String OID = "oid";

    private AppDialog loadingDialog;
    /**
     * Set by both finish() and onDestroy(), so it is true from whichever of them runs first.
     */
    public boolean isFinished;

    /**
     * Names started through registerToCompCenter; emptied by unRegAllFromCompCenter.
     */
    private final Set<String> registeredComponents = new HashSet<>();

    /**
     * Created lazily on the first address request and reused after that.
     */
    private LegalNoticeApi requestHelper;

    /**
     * Subclasses set this to true to have onResume refresh the current address.
     */
    protected boolean needLocate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate and any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

    }

    private void initRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new HomeFindBannerRequest();
        }
    }

    public <T> T getContentView() {
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        // Returns the root view of the layout passed to setContentView, cast to whatever type the
        // caller expects.
        return (T) content.getChildAt(0);
    }

    protected void setFullScreen() {
        // Like onCreate, this must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs after the layout is in place, so annotated fields can find their views.
        ViewUtils.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered components are stopped first; then the page is marked finished and the
        // "traceUpload" task is cancelled.
        unRegAllFromCompCenter();
        isFinished = true;
        AppHelper.getInstance().cancel("traceUpload");
    }

    @Override
    public void finish() {
        // An exception from super.finish() is only printed; the page is still marked finished and
        // all dialogs are dismissed.
        try {
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isFinished = true; // 用于标识Activity是否结束，以便某些操作
        DialogHelper.dismissAll();
    }

    public boolean isFinished() {
        return isFinished;
    }

    protected void showLoadingDialog(int id, boolean cancel) {
        // At most one loading dialog is tracked: any earlier one is cancelled before a new one
        // with the given string resource is shown.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        loadingDialog = new DialogHelper.DialogBuilder(this).setMessage(getString(id)).create();
        loadingDialog.setCancelable(cancel);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        DialogHelper.dismiss(loadingDialog);
        loadingDialog = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppHelper.getInstance().initialized) {
            onLocationReady();
        }
        // Requests an address only for pages with needLocate, and only when the cached address is
        // stale or absent.
        if (needLocate && (LocationHelper.needsRefresh() || null == LocationHelper.getCurrentAddress())) {
            requestCurrentAddress();
        }
    }

    private void requestCurrentAddress() {
        // No request is sent when locating is unavailable or the app is in the background.
        if (!LocationManager2.getInstance().canLocate()) {
            return;
        }
        if (!AppInfoUtil.isAppForeground(ActivityTracker.getInstance().getContext())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setMethod("eReverseGeo");
        params.put("product_line", 1);
        params.put("toponly", 1);
        initRequestHelper();
        TraceLogger.log("ReqEReverseGeo", "BaseActivity.getCurAddress", "start request ReverseGeo...");
        requestHelper.getApi().request(params, false, new HttpCallback2() {
            @Override
            public void onSuccess(Object object) {
                handleReverseGeoSuccess((EReverseGeoModel) object);
            }

            @Override
            public void onFailure(Object object) {
                handleReverseGeoFailure((EReverseGeoModel) object);
            }

            public void handleReverseGeoSuccess(final EReverseGeoModel model) {
                // Only a non-empty address list changes state: its first entry becomes the current
                // address, and the city is refreshed from the current location.
                if (model != null && model.getAddrList() != null && !model.getAddrList().isEmpty()) {
                    LocationHelper.setCurrentAddress(model.getAddrList().get(0));
                    com.didichuxing.es.comp.swarm.helper.SwarmHelper.updateCity(LocationHelper.getCurrentLocation(), null,
                            LocationHelper.getCurrentLocation());
                }
            }

            public void handleReverseGeoFailure(EReverseGeoModel model) {
                super.onFailure(model);
                // Location is started only after the legal provisions were agreed and only when it
                // is not already running, with retries turned off.
                if (AppPreferences.getInstance().isAgreedLegalProvisions() && !LocationManager2.getInstance().isStarted()) {
                    LocationManager2.getInstance().startLocate();
                    LocationManager2.getInstance().setRetry(false);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void onLocationReady() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public <T> T findView(int id) {
        try {
            return (T) findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T findView(int id, View parent) {
        // A null parent gives null without a lookup.
        if (parent == null) {
            return null;
        }
        try {
            return (T) parent.findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A page registered under a name is found in the component registry by that name. */
    @Override
    public void startNamed(String name) {
        ComponentRegistry.getInstance().register(name, this);
    }

    @Override
    public void stopNamed(String name) {
        ComponentRegistry.getInstance().unregister(name);
    }

    /** A page has no work of its own to start or stop as a component. */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    /**
     * 注册进组建。
     *
     * @param name 组建名称
     * @param lifecycle 组建生命周期
     */
    public void registerToCompCenter(final String name, final Lifecycle2 lifecycle) {
        // For a BaseActivity, startNamed puts it into ComponentRegistry under the name. The name
        // is kept in a set, so registering it twice stores it once.
        lifecycle.startNamed(name);
        registeredComponents.add(name);
    }

    public void unRegAllFromCompCenter() {

        // Each recorded name is looked up again in the registry, and names whose entry is gone are
        // dropped; each name is removed through the iterator during the walk.
        Iterator<String> iter = registeredComponents.iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            Lifecycle2 comp = ComponentRegistry.getInstance().get(name);
            if (null != comp) {
                comp.stopNamed(name);
            }
            iter.remove();
        }
        registeredComponents.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is recorded before normal dispatch, whatever the dispatch returns.
        TrUtil.instance.recordTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
