/*
 * Base FragmentActivity for the app's screens. It removes the title, injects annotated views after
 * setContentView (except in WebActivity), keeps at most one loading dialog and records whether the
 * activity is finishing. On start it registers a listener that reports foreground and background
 * changes to TraceUploadManager. On resume it clears CacheManager unless AppRunningStateManager
 * says the cache was cleared, refreshes the reverse-geocoded current address when it is missing or
 * expired, and initialises push. finish dismisses every DialogHelper2 dialog and leaves
 * ActivityStack, and onDestroy detaches the components recorded by registerComponent.
 */
package com.didi.es.biz.activitymgr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.didi.es.base.trace.TraceUploadManager;
import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.location.LocationManager2;
import com.didi.es.base.location.LocationUtil;
import com.didi.es.base.ui.dialog.DialogHelper2;
import com.didi.es.base.ui.dialog.LoadingDialog;
import com.didi.es.main.ActivityStack;
import com.didi.es.base.cache.CacheManager;
import com.didi.es.base.log.EsLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.biz.application.AppRunningStateManager;
import com.didi.es.biz.application.EsApplicationDelegate;
import com.didi.es.biz.application.OnAppRunningStateChangeListener;
import com.didi.es.biz.http.model.EReverseGeoModel;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.main.comp.registry.Component;
import com.didi.es.biz.push.core.PushManager2;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.biz.web.activity.WebActivity;
import com.didichuxing.es.comp.swarm.service.SwarmLocationService;
import com.lidroid.xutils.ViewUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BaseActivity extends FragmentActivity {

    private LoadingDialog loadingDialog;
    /**
     * Null until ensureHttpService creates it lazily.
     */
    protected ApiService httpService;
    /**
     * Set by both finish and onDestroy, so it turns true as soon as finishing starts, before
     * destruction.
     */
    public boolean finished;
    public static final String KEY_OID = "oid";
    public static final String KEY_STATUS = "status";

    private static final String TAG = "BaseActivity";

    /**
     * Keys recorded by registerComponent; releaseComponents empties the set on destroy.
     */
    private Set<String> pendingComponentKeys = new HashSet<>();
    private static boolean sPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before any content is added, which is why it runs before super.onCreate
        // and before a subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    protected void ensureHttpService() {
        if (httpService == null) {
            httpService = new ApiServiceImpl();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getContentView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
        return (T) frameLayout.getChildAt(0);
    }

    /**
     * Call before setContentView, because requestWindowFeature fails once content has been added.
     */
    protected void setFullScreen() {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        //绑定注解
        if (!((Object) this instanceof WebActivity)) {
            ViewUtils.inject(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseComponents();
        finished = true;
    }

    @Override
    public void finish() {
        super.finish();
        finished = true;
        DialogHelper2.dismissAll();
        ActivityStack.getInstance().remove(this);
    }

    public boolean isFinished() {
        return finished;
    }

    protected void showLoading(int messageResId, boolean cancelable) {
        // Any existing dialog is cancelled first, so a second call replaces the dialog instead of
        // stacking one on top.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        loadingDialog = new DialogHelper2.Builder(this).setMessage(
                getString(messageResId)).build();
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    protected void dismissLoading() {
        // Clearing the reference means a later showLoading has nothing left to cancel.
        DialogHelper2.dismiss(loadingDialog);
        loadingDialog = null;
    }

    /**
     * 获取当前的地址详情
     */
    private void fetchCurrentAddress() {
        //1、检查位置信息是否存在，不存在，定位
        if (!LocationManager2.getInstance().hasLocation()) {
            LocationManager2.getInstance().startLocation();
            return;
        }
        //2、检查是否已经登录
        if (!AccountUtils.isLoggedIn(EsApplicationDelegate.getAppContext())) {
            return;
        }

        //3、参数
        RequestParams params = new RequestParams();
        params.setApiName("eReverseGeo");
        params.put("product_line", 1);
        params.put("toponly", 1);

        ensureHttpService();
        EsLogger.log("ReqEReverseGeo", "BaseActivity.getCurAddress", "start request ReverseGeo...");

        httpService.getApi().request(params, false, new HttpCallback<EReverseGeoModel>() {
            @Override
            public void onSuccess(EReverseGeoModel result) {
                // A null or empty address list leaves the current address unchanged; otherwise the
                // first entry becomes the current address and the location is pushed to
                // SwarmLocationService.
                if (result == null || result.getAddrList() == null || result.getAddrList().isEmpty()) {
                    return;
                }
                LocationUtil.setCurrentAddress(result.getAddrList().get(0));
                SwarmLocationService.updateLocation(LocationUtil.getLocationInfo(), null, LocationUtil.getLocationInfo());
            }

            @Override
            public void onError(EReverseGeoModel rsp) {
                super.onError(rsp);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the flag stays false, CacheManager is cleared on every resume of any subclass.
        if (!AppRunningStateManager.getInstance().cacheCleared) {
            clearCacheOnResume();
        }
        // The request is made when the stored address has expired or was never set.
        if (LocationUtil.isAddressExpired() || LocationUtil.getCurrentAddress() == null) {
            fetchCurrentAddress();
        }

        //初始化push管理
        PushManager2.getInstance().init(getApplicationContext(), getSupportFragmentManager());
    }

    private void clearCacheOnResume() {
        CacheManager.clear();
    }

    @Override
    protected void onStart() {
        //监听应用状态
        AppRunningStateManager.getInstance().registerListener("traceUpload", appStateListener);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The cast to T is erased, so a type mismatch throws at the caller, outside this try; the
     * catch covers only the lookup and returns null.
     */
    public <T> T findViewByIdSafe(int resID) {
        try {
            return (T) this.findViewById(resID);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T findViewByIdSafe(int resID, View parentView) {
        // A null parent returns null without a lookup.
        if (null == parentView) {
            return null;
        }
        try {
            return (T) parentView.findViewById(resID);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Attaches the component under the key and records the key so onDestroy can detach it; because
     * the keys are kept in a set, a duplicate key is stored only once.
     */
    public void registerComponent(String key, Component component) {
        component.attach(key);
        pendingComponentKeys.add(key);
    }

    /**
     * Each recorded key is looked up in CompRegistry and detached only if a component is still
     * registered. The key is removed through the iterator, which avoids a
     * ConcurrentModificationException.
     */
    public void releaseComponents() {
        Iterator<String> it = pendingComponentKeys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            Component component = CompRegistry.getInstance().get(key);
            if (component != null) {
                component.detach(key);
            }
            it.remove();
        }
        pendingComponentKeys.clear();
    }


    /**
     * 应用运行状态变化监听类
     */
     private OnAppRunningStateChangeListener appStateListener = new OnAppRunningStateChangeListener() {
        @Override
        public void onAppStateChanged(EventCode code) {
            // Codes other than FOREGROUND and BACKSTAGE are ignored.
            switch (code){
                case FOREGROUND:
                    TraceUploadManager.getInstance().onForeground();
                    break;
                case BACKSTAGE:
                    TraceUploadManager.getInstance().onBackground();
                    break;
            }

        }
    };
}
