package com.didi.unifylogin.presenter.contract;

/**
 * The change-of-cell presenter under the name its presenter implements.
 */
public interface ISetCellPresenter extends com.didi.unifylogin.presenter.ability.ISetCellPresenter {
}
