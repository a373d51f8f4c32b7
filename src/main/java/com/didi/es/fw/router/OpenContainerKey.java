/*
 * DiminaServiceKey.jump calls openMiniApp with the current activity, the address and the matched
 * config.
 */
package com.didi.es.fw.router;

import android.content.Context;

/**
 * 路由中 "openContainer" 服务的键: 在小程序或网页容器中打开页面
 */
public interface OpenContainerKey {

    void openMiniApp(Context context, String url, MiniAppConfigModel config);

    void openWebPage(Context context, String url);
}
