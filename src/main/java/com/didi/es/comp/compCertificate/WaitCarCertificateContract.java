/*
 * Pairs View2, which can show a pending tip for an order type, show an obtained state, or hide,
 * with an abstract Presenter that can be built from either a plain Context or a ComponentContext.
 */
package com.didi.es.comp.compCertificate;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface WaitCarCertificateContract {

    interface View2 extends IView<Presenter> {
        void showCertificateTip(int orderType);


        void showCertificateGot();

        void hideCertificate();
    }

    abstract class Presenter extends IPresenter<View2> {

        public Presenter(final Context context) {
            super(context);
        }

        public Presenter(final ComponentContext componentContext) {
            super(componentContext);
        }
    }
}
