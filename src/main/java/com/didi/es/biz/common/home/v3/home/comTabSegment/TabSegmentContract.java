/*
 * Defines the contract between the tab bar view and its presenter. The presenter moves the view's
 * selection by position and passes user selections on to one registered listener. The view exposes
 * tab switching and per-tab badge state.
 */
package com.didi.es.biz.common.home.v3.home.comTabSegment;

import android.content.Context;

import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabSelectionListener;
import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpView;

public interface TabSegmentContract {

    interface TabSegmentView2 extends MvpView {
        void setCurrentTab(int position);

        /**
         * In TabSegmentView, a negative isRed hides the badge and zero or more shows it with that
         * value.
         */
        void updateTabState(int position, int isRed);
    }

    abstract class TabSegmentPresenter extends BasePresenter2<TabSegmentView2> {
        public TabSegmentPresenter(Context context) {
            super(context);
        }

        public abstract void selectTab(int position);

        public abstract void onTabSelected(int position);

        public abstract void setTabSelectListener(TabSelectionListener listener);
    }
}
