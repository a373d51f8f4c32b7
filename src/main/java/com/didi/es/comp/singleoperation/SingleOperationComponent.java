package com.didi.es.comp.singleoperation;

import com.didi.component.base.BaseComponent;

/**
 * The trip's single operation button. Neither view nor presenter: nothing in this version says
 * which operation it shows (the trip's operation dialog is OperationPresenterFactory's).
 */
public class SingleOperationComponent extends BaseComponent {
}
