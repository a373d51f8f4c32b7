/*
 * Declares what the time row's presenter offers on top of the base presenter: reloading from the
 * shared setting, reacting to a tap on the time range, and showing a start and end pair.
 */
package com.didi.es.biz.tripshare.timecomp.a;

import android.content.Context;

import com.didi.es.biz.tripshare.timecomp.view.ShareTimeView;
import com.didi.es.fw.mvp.BasePresenter2;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ShareTimePresenter extends BasePresenter2<ShareTimeView> {

    public ShareTimePresenter(Context context) {
        super(context);
    }

    public abstract void refresh();

    public abstract void onShareClicked();
    public abstract void updateTimeRange(String start, String end);

}
