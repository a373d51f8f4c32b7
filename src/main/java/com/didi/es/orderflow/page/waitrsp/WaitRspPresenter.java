/*
 * Presenter group for the wait-response page; it passes the context and null to PresenterGroup.
 */
package com.didi.es.orderflow.page.waitrsp;

import android.content.Context;

import com.didi.component.core.PresenterGroup;

public class WaitRspPresenter extends PresenterGroup<WaitRspView> {

    public WaitRspPresenter(Context context) {
        super(context, null);
    }

}
