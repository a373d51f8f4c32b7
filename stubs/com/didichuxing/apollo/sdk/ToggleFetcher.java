// Stand-in for the remote config (Apollo) SDK's toggle fetch: answers at once with the toggle off.
package com.didichuxing.apollo.sdk;

import java.util.Map;

public class ToggleFetcher {
    public static void fetch(String name, Map<String, ?> params, long connectTimeout, long readTimeout, ToggleCallback callback) {
        callback.onToggleResult(new Toggle(name));
    }
}
