/*
 * Declares the view and presenter pair for the secondary tab strip: the presenter is told of a
 * chosen tab through onTabSelected, and the view is given the tabs to show plus the one to check.
 */
package com.didi.es.comp.compFormTabSecond;

import android.content.Context;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;

import java.util.List;

public interface SecondTabContract {

    interface SecondTabView extends j<SecondTabBasePresenter> {
        /**
         * DNL_SecondTabView acts only on a non-null list of exactly two items.
         */
        public void bindTabs(List<DNL_TabItem> tabList, int selectedIndex);
    }

    abstract class SecondTabBasePresenter extends IPresenter<SecondTabView> {
        public SecondTabBasePresenter(Context context) {
            super(context);
        }

        public SecondTabBasePresenter(f context) {
            super(context);
        }

        public abstract void onTabSelected(DNL_TabItem tab);
    }
}
