package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * Changes the account's cell: checkDefaultResult tracks the result of the first try, changeCell
 * asks the server to check that the change is allowed.
 */
public interface ISetCellPresenter extends BaseLoginPresenter {

    void setCell(boolean checkDefaultResult, boolean changeCell);
}
