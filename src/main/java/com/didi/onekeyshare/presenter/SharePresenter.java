/*
 * Contract between the share panel's view and its logic: the channel list, callbacks, choosing a
 * channel, dismissal and the instruction toast.
 */
package com.didi.onekeyshare.presenter;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

public interface SharePresenter extends BasePresenter2 {
    void setCallback(ShareCallbacks callback);

    void setList(List<OneKeyShareInfo> list);

    List<OneKeyShareInfo> getList();

    void share(OneKeyShareInfo info);

    void dismiss();
    void shareInstr(List<OneKeyShareInfo> list);
}
