// Stand-in for the Dimina mini-program engine's start-up settings: the application and the debug switch.
package com.didi.dimina.container.secondparty;

import android.app.Application;

public class c_2 {

    private Application application;
    private boolean debug;

    public Application a() {
        return application;
    }

    public boolean b() {
        return debug;
    }

    public static class a_2 {
        private final c_2 settings = new c_2();

        public a_2 a(Application application) {
            settings.application = application;
            return this;
        }

        public a_2 a(boolean debug) {
            settings.debug = debug;
            return this;
        }

        public c_2 a() {
            return settings;
        }
    }
}
