/*
 * Keeps the switch in line with the auto-share setting that AutoShareManager caches. refresh shows
 * the cached value at once, then fetches the server's setting, shows it again and tells the
 * refresh listeners. A user toggle writes the cached setting and notifies listeners before it
 * uploads, so other panels follow the switch without waiting for the upload's reply.
 */
package com.didi.es.biz.tripshare.switchcomp.presenter;

import android.content.Context;

import com.didi.es.biz.tripshare.model.AutoShareManager;
import com.didi.es.biz.tripshare.model.AutoShareSetModel;
import com.didi.es.biz.tripshare.switchcomp.view.SwitchView;
import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

/**
 * 开关面板: refresh 取服务端的设置并显示; 拨动开关改设置、上传, 再让其它面板按开关刷新
 */
public class SwitchPresenter extends BasePresenter2<SwitchView> {

    public SwitchPresenter(Context context) {
        super(context);
    }

    public void refresh() {
        showOpen();
        AutoShareManager.fetchSetting(new HttpCallback2<AutoShareSetModel>() {
            @Override
            public void onSuccess(AutoShareSetModel result) {
                // A null reply keeps the cached setting, but the view and the listeners are still
                // refreshed.
                if (result != null) {
                    AutoShareManager.setSetting(result);
                }
                showOpen();
                AutoShareManager.notifyRefreshListeners();
            }
        });
    }

    public void onSwitchChanged(boolean open) {
        AutoShareManager.getSetting().setOpen(open);
        AutoShareManager.notifyRefreshListeners();
        AutoShareManager.uploadSetting(new HttpCallback2<AutoShareSetModel>() {
        });
    }

    private void showOpen() {
        if (view != null) {
            view.setOpen(AutoShareManager.getSetting().isOpen());
        }
    }
}
