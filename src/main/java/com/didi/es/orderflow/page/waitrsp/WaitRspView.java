/*
 * View contract tying the wait-response page to WaitRspPresenter; it adds no methods.
 */
package com.didi.es.orderflow.page.waitrsp;

import com.didi.component.core.IView;

public interface WaitRspView extends IView<WaitRspPresenter> {

}
