// Stand-in for the upgrade SDK's callback interfaces (names as the app's callers use them): the
// signed-in phone (i), the user id (j) and the download notification's text and icon (h).
package com.didichuxing.upgrade.e;

public class b_2 {

    public interface i {
        String a();
    }

    public interface j {
        String a();
    }

    public interface h {
        /** The notification's small icon. */
        int a();

        /** The notification's title. */
        String b();

        String c();

        String d();
    }
}
