/*
 * Contract the time row's presenter drives: switch the row between interactive and greyed out, and
 * render a start and end time.
 */
package com.didi.es.biz.tripshare.timecomp.view;

import com.didi.es.biz.tripshare.timecomp.a.ShareTimePresenter;
import com.didi.es.fw.mvp.MvpView;

public interface ShareTimeDisplay extends MvpView<ShareTimePresenter> {

    public void enable();

    public void disable();

    public void showTimeRange(String start, String end);
}
