/*
 * Declares the reimbursement service view, which can switch loading and error states on or off. It
 * also declares a presenter base that passes the component context to IPresenter and adds no
 * members.
 */
package com.didi.es.comp.compreimbusementservice;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ReimbursementServiceContract {
    interface  ReimbursementServiceContractView extends IView<ReimbursementServicePresenterBase> {
        void setLoadingVisible(boolean visible);

        void setErrorVisible(boolean visible);
    }
    abstract class ReimbursementServicePresenterBase  extends IPresenter<ReimbursementServiceContractView>{
        public ReimbursementServicePresenterBase(ComponentContext componentContext) {
            super(componentContext);
        }
    }
}
