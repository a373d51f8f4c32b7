/*
 * Pairs an empty view contract with an abstract presenter whose only added operation is
 * openPreference. The presenter can be built from either a plain Context or a ComponentContext.
 */
package com.didi.es.comp.virtualnumber;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface VirtualNumberContract {


    interface VirtualNumberViewContract extends IView<VirtualNumberPresenter> {

    }

    abstract class VirtualNumberPresenter extends IPresenter<VirtualNumberViewContract> {
        public VirtualNumberPresenter(Context context) {
            super(context);
        }

        public VirtualNumberPresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void openPreference();
    }
}
