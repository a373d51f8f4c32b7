/*
 * Connects a ShareView to its list model and to the share channels. setList stores the list in a
 * ShareModelImpl and pushes the same list to the view. share checks the chosen entry, notifies a
 * PlatformListener, shows the platform's name through ToastConfig, and launches the channel with
 * the ShareListener2. dismiss only notifies the CloseListener.
 */
package com.didi.onekeyshare.presenter;

import android.app.Activity;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.channel.ShareApiLauncher;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.model.ShareModel2;
import com.didi.onekeyshare.model.ShareModelImpl;
import com.didi.onekeyshare.util.ToastConfig;
import com.didi.onekeyshare.view.ShareView;

import java.util.List;

public class SharePresenterImpl implements SharePresenter {
    private ShareCallbacks.CloseListener closeCallback;

    private ShareCallbacks.ShareListener2 shareCallback;
    private ShareCallbacks.PlatformListener callbackB;
    private ShareView view;
    private ShareModel2 model;


    private Activity activity;

    public SharePresenterImpl(Activity activity, ShareView view) {
        this.view = view;
        this.model = new ShareModelImpl();
        this.activity = activity;
    }

    @Override
    public void setCallback(ShareCallbacks callback) {
        // Each instanceof check is separate, so one object can fill several slots; a null or
        // unmatched callback leaves the existing slots as they are.
        if (callback != null) {
            if (callback instanceof ShareCallbacks.PlatformListener) {
                this.callbackB = (ShareCallbacks.PlatformListener) callback;
            }

            if (callback instanceof ShareCallbacks.ShareListener2) {
                this.shareCallback = (ShareCallbacks.ShareListener2) callback;
            }

            if (callback instanceof ShareCallbacks.CloseListener) {
                this.closeCallback = (ShareCallbacks.CloseListener) callback;
            }
        }
    }

    @Override
    public void setList(List<OneKeyShareInfo> list) {
        model.setList(list);
        view.setList(list);
    }

    @Override
    public List<OneKeyShareInfo> getList() {
        return model.getList();
    }

    @Override
    public void share(OneKeyShareInfo info) {
        shareInfo(info);
    }


    @Override
    public void dismiss() {
        onCancel();
    }

    @Override
    public void shareInstr(List<OneKeyShareInfo> shareInfos) {
        // Does nothing for a null list or when the view has no context.
        if (shareInfos != null && view.getContext() != null) {
            ToastConfig.show(view.getContext(), shareInfos);
        }


    }

    protected void shareInfo(OneKeyShareInfo info) {
        // Entries with no platform or with UNKNOWN stop here, before any listener, toast or launch
        // runs.
        if (info == null || info.platform == null || info.platform == SharePlatform.UNKNOWN) {
            return;
        }

        notifyPlatform(info.platform);

        if (info == null) {
            return;
        }

        // 点击直接回调分享接口
        ShareApiLauncher.show(activity, info, shareCallback);
    }

    private void onCancel() {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    private void notifyPlatform(SharePlatform platform) {
        if (null != callbackB) {
            callbackB.onPlatformClick(platform);
        }
        if (null != view) {
            // The toast text is the string resource from platform.alias(), resolved through the
            // view's context.
            ToastConfig.show(view.getContext().getString(platform.alias()), null);
        }
    }
}
