package com.didi.es.comp.formsubmit.view;

import com.didi.component.core.IView;
import com.didi.es.comp.formsubmit.presenter.FormSubmitPresenter;

/**
 * 表单提交按钮的View
 */
public interface FormSubmitViewInterface extends IView<FormSubmitPresenter> {

    void setBtnText(String text);

    /** The names of the cars picked together, shown over the button; empty hides them. */
    void setAnyCarNamesText(String text);

    void setSubmitBtnEnable(boolean enable);
}
