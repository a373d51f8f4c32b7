// Stand-in for the Dimina mini-program engine's debug toolbox; it only notes the application it was started for.
package com.didi.dimina.starbox;

import android.app.Application;
import android.util.Log;

public final class b_2 {

    private b_2() {
    }

    public static void a(Application application) {
        Log.d("Dimina", "starbox for " + application.getPackageName());
    }
}
