/*
 * Callback with no arguments, fired by AutoShareManager.notifyRefreshListeners.
 */
package com.didi.es.biz.tripshare.model;

/**
 * Description : 自动分享设置刷新回调
 *
 */

public interface AutoShareRefreshListener {

    void onRefresh();

}
