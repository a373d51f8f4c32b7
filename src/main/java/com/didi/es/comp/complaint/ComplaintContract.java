/*
 * Defines the complaint card contract. The view shows a complaint model, accepts a click listener
 * and switches visibility. The presenter base can be built from either a plain Context or a
 * ComponentContext, and each constructor passes its argument straight to IPresenter.
 */
package com.didi.es.comp.complaint;

import android.content.Context;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.order.response.EComplaintModel;

public interface ComplaintContract {

    interface ComplaintView extends IView<ComplaintPresenter> {

        void showComplaint(EComplaintModel complaintModel);

        void setOnClickListener(View.OnClickListener onClickListener);

        void show();

        void hide();

    }

    abstract class ComplaintPresenter extends IPresenter<ComplaintView> {
        public ComplaintPresenter(Context context) {
            super(context);
        }

        public ComplaintPresenter(ComponentContext context) {
            super(context);
        }
    }
}
