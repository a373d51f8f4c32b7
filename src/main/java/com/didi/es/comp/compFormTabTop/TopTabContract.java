/*
 * Declares the view and presenter pair for the top tab strip. The presenter learns of a chosen tab
 * through onTabSelected, and the view can either be handed a tab list with the one to select or be
 * told to mark a single tab.
 */
package com.didi.es.comp.compFormTabTop;

import android.content.Context;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;

import java.util.List;

public interface TopTabContract {

    interface TopTabView2 extends j<TopTabBasePresenter> {
        public void showSelectedTab(DNL_TabItem tab);
        /**
         * Here the selection is an int, unlike the tab item passed to showSelectedTab.
         */
        public void bindTabs(List<DNL_TabItem> tabList, int selectedTab);
    }

    abstract class TopTabBasePresenter extends IPresenter<TopTabView2> {
        public TopTabBasePresenter(Context context) {
            super(context);
        }

        public TopTabBasePresenter(f context) {
            super(context);
        }

        public abstract void onTabSelected(DNL_TabItem tab);
    }

}
