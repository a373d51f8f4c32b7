/*
 * View contract for the reimbursement component that lets presenters show or hide it.
 */
package com.didi.es.comp.reimbursement.view;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface ReimbursementView2<P extends IPresenter>  extends IView<P> {
    void showView();
    void hideView();
}
