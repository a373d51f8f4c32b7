// Stand-in for the Hummer engine's performance tracer: logs how long a step took.
package com.didi.hummer.tools;

import android.util.Log;

public final class EventTracer {

    private EventTracer() {
    }

    public static void tracePerformance(String namespace, String step, long startMillis) {
        Log.i("HummerTrace", namespace + " " + step + " " + (System.currentTimeMillis() - startMillis) + "ms");
    }
}
