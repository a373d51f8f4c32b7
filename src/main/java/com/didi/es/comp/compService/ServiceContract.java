/*
 * Defines the contract between the service view and its presenter. The presenter opens a complaint
 * flow and records help clicks, and the view shows a title and a button label.
 */
package com.didi.es.comp.compService;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ServiceContract {
    abstract class Presenter extends IPresenter<View2> {
        public Presenter(Context context) {
            super(context);
        }

        public Presenter(ComponentContext context) {
            super(context);
        }

        public abstract void openComplaint();

        public abstract void trackHelpClick();
    }

    interface View2 extends IView<Presenter> {
        void showTexts(int orderId, String text, String filePath);
    }
}
