// Stand-in for the Swarm plug-in container's client notices of token changes; hands on to the host helper.
package com.didichuxing.es.comp.swarm.client;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.didichuxing.es.comp.swarm.helper.SwarmHelper;

public class Swarm {

    /** info holds "phone" and "token". */
    public static void notifyTokenUpdated(Context context, Bundle info) {
        SwarmHelper.login((Application) context.getApplicationContext(), info);
    }

    public static void notifyTokenCleared(Context context) {
        Bundle cleared = new Bundle();
        cleared.putString("token", "");
        SwarmHelper.login((Application) context.getApplicationContext(), cleared);
    }
}
