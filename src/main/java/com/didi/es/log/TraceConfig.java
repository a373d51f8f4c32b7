package com.didi.es.log;

import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.esbase.log.AppLogger;

/** The trace log writes in debuggable builds only. */
public class TraceConfig {

    public static void init() {
        AppLogger.setEnabled(BaseApplication.isDebuggable());
    }
}
