/*
 * Shows or hides a floating service icon according to a remote toggle, and opens online service
 * when the icon is tapped. The constructor inflates the layout, wires the click handler and starts
 * the toggle fetch. The fetch callback posts a message to a Handler, which calls show or hide.
 * Both of those record the shown flag, tell the panel delegate if one has been set, and change
 * this view's visibility.
 */
package com.didi.es.comp.compServiceFloat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.utils.LogUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.biz.application.EsApplicationDelegate;
import com.didi.es.biz.login.LoginHelper;
import com.didi.es.biz.web.helper.OnlineServiceHelper;
import com.didi.es.comp.compServiceFloat.ServiceFloatContract;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.apollo.sdk.ToggleCallback;
import com.didichuxing.apollo.sdk.ToggleFetcher;
import com.didichuxing.apollo.sdk.Variant;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务悬浮按钮view层
 *
 */
public class ServiceFloatView extends RelativeLayout implements ServiceFloatContract.IView {

    /**
     * Message codes sent by the toggle callback and switched on in handleMessage.
     */
    private static final int MSG_HIDE = 0;
    private static final int MSG_SHOW = 1;
    private Context context;
    private ServiceFloatContract.IPresenter presenter;
    private ImageView icon;
    /**
     * Reflects the last show or hide call, not the actual visibility; it stays false until a
     * toggle result arrives.
     */
    private boolean shown = false;
    private XPanelListener panelDelegate;

    public ServiceFloatView(ComponentContext componentContext) {
        super(componentContext.context);
        context = componentContext.context;
        // This runs after the field initializers, so handler already exists when the fetch below
        // is started.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_service_float,
                this);
        bindViews();
    }

    private void bindViews() {

        icon = (ImageView) findViewById(R.id.iv_service_float_icon);

        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come in quick succession are dropped.
                if (AccountUtils.isFastClick()) {
                    return;
                }
                try {
                    // Signed-out users get the web page named by the online_service string
                    // resource, and signed-in users go through OnlineServiceHelper. Any exception
                    // from either path is printed and the tap is ignored.
                    if (!LoginHelper.isLoggedIn()) {
                        AccountUtils.openWebPage(EsApplicationDelegate.getAppContext(), ResUtils
                                .getString(R.string.online_service), null, null, null);
                    } else {
                        OnlineServiceHelper.open();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        getServiceFloatViewFromToggle();
    }

    private void getServiceFloatViewFromToggle() {
        LogUtils.e("apollo getServiceFloatViewFromToggle");
        // Copies the common request parameters into a string map for the toggle request, turning
        // each value into text by concatenation, so a null value becomes "null".
        final HashMap<String, String> paramsData = new HashMap<String, String>();
        RequestParams params = new RequestParams();
        params.addCommonParams();
         for (Map.Entry<String, Object> entry :params.getParams().entrySet()) {
             paramsData.put(entry.getKey(), ""+entry.getValue());
         }

        // Both timing arguments are 60 * 1000, that is 60000.
        ToggleFetcher.fetch("es_service_float", paramsData, 60 * 1000, 60 * 1000, new ToggleCallback() {
            @Override
            public void onToggleResult(Toggle toggle) {
                Variant variant = toggle.getVariant();
                LogUtils.e("es_service_float" + " " + variant);
                // A missing or disabled variant leads to hide, so only an enabled variant shows
                // the icon.
                if (variant != null && variant.isEnabled()) {
                    handler.sendEmptyMessage(MSG_SHOW);
                } else {
                    handler.sendEmptyMessage(MSG_HIDE);
                }
            }
        });
    }

    /**
     * Built without a Looper argument, it posts to the looper of the thread that creates the view,
     * so show and hide run there whichever thread delivers the toggle result. Unknown message
     * codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_SHOW:
                    show();
                    break;
            }
        }
    };

    @Override
    public void setPresenter(ServiceFloatContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        shown = true;
        // The delegate is optional; when it is absent, only the visibility changes.
        if (panelDelegate != null) {
            panelDelegate.show(this);
        }
        if (getView() != null) {
            getView().setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
        shown = false;
        if (panelDelegate != null) {
            panelDelegate.hide(this);
        }
        if (getView() != null) {
            getView().setVisibility(GONE);
        }
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        panelDelegate = delegate;
    }

    @Override
    public View getView() {
        return this;
    }
}
