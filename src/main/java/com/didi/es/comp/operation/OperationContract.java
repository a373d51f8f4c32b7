/*
 * Pairs a presenter base with its view type: BasePresenter2 is an IPresenter bound to
 * OperationView, OperationView is a j typed back to BasePresenter2, and both constructors forward
 * to IPresenter.
 */
package com.didi.es.comp.operation;

import android.content.Context;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;

public class OperationContract {

    public static class BasePresenter2 extends IPresenter<OperationView> {

        public BasePresenter2(Context context) {
            super(context);
        }

        public BasePresenter2(f componentContext) {
            super(componentContext);
        }
    }

    interface OperationView extends j<BasePresenter2> {
    }
}
