/*
 * Implements the virtual-number view contract with no UI: getView returns null, and setPresenter
 * forwards to bindPresenter, whose body is empty.
 */
package com.didi.es.comp.virtualnumber.view;

import android.view.View;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.virtualnumber.VirtualNumberContract;

public class VirtualNumberViewImpl implements VirtualNumberContract.VirtualNumberViewContract {
    @Override
    public void setPresenter(VirtualNumberContract.VirtualNumberPresenter iPresenter) {
        bindPresenter(iPresenter);
    }

    public void bindPresenter(VirtualNumberContract.VirtualNumberPresenter presenter) {
    }

    @Override
    public View getView() {
        return null;
    }
}
