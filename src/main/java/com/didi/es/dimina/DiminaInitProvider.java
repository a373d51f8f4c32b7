/*
 * Registered as an AppInitProvider with priority 1 under the alias dimina. onInit only marks
 * InitConfig as done and logs, and only when InitConfig says initialisation should run.
 */
package com.didi.es.dimina;

import android.app.Application;
import android.util.Log;

import com.didi.es.biz.common.init.AppInitProvider;
import com.didi.es.biz.common.init.InitConfig;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = AppInitProvider.class, priority = 1, alias = "dimina")
public class DiminaInitProvider implements AppInitProvider {
    Application app;

    @Override
    public void onInit() {
        if (InitConfig.getInstance().shouldInit()) {
            InitConfig.getInstance().setInitDone(true);
            Log.i("EsApplicationDelegate", "此处初始化了DiminaInitHelper");
        }
    }
}
