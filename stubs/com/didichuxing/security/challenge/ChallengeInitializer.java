// Stands in for the security challenge SDK (the checks a server can demand of a request): it has
// no checks to install.
package com.didichuxing.security.challenge;

import android.content.Context;

public final class ChallengeInitializer {

    private ChallengeInitializer() {
    }

    public static void init(Context context) {
    }
}
