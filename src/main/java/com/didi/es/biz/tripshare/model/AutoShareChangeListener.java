/*
 * Callback with no arguments, fired by AutoShareManager.notifyListeners.
 */
package com.didi.es.biz.tripshare.model;

/**
 * Description : 是否自动分享监听服务
 *
 */

public interface AutoShareChangeListener {

    void onAutoShareChanged();

}
