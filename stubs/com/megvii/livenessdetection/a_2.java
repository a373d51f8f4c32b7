// Stand-in for the Face++ liveness SDK's detector settings (a device service, not rebuilt): the
// time allowed for one action, set through its builder.
package com.megvii.livenessdetection;

public class a_2 {

    final long timeout;

    private a_2(long timeout) {
        this.timeout = timeout;
    }

    public static class a {
        private long timeout = 10 * 1000;

        public a b(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public a_2 a() {
            return new a_2(timeout);
        }
    }
}
