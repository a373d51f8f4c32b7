// Stands in for the DiDi network library's logger (scrambled name kept).
package didinet;

import android.util.Log;

public final class g {

    private g() {
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
