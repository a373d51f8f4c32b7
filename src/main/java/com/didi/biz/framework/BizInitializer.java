package com.didi.biz.framework;

import android.app.Application;

import com.didi.es.location.LocationHelper;
import com.didi.es.psngr.esbase.util.PhoneDialer;

/**
 * Prepares the company-car screens' shared helpers with the application: the location helper
 * (so that requests carry the user's position once known) and the phone dialer.
 */
public class BizInitializer {
    private static final BizInitializer instance = new BizInitializer();
    private Application application;

    public static BizInitializer getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        LocationHelper.getInstance().init(application);
        PhoneDialer.prepare(application);
    }

    public Application getApplication() {
        return application;
    }
}
