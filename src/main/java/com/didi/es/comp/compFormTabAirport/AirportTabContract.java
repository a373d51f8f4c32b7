package com.didi.es.comp.compFormTabAirport;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compFormTabTop.model.TabItem;

/**
 * 接机/送机二级 tab 的View与Presenter约定
 */
public interface AirportTabContract {

    interface View extends IView<Presenter> {
    }

    abstract class Presenter extends IPresenter<View> {

        public Presenter(ComponentContext context) {
            super(context);
        }

        /** The pickup or send-to sub-tab the passenger picked. */
        public abstract void onTabSelected(TabItem item);
    }
}
