/*
 * Empty interface with no methods; WaitRspPanelPresenterBase implements it.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.presenter;

public interface PresenterContract {
}
