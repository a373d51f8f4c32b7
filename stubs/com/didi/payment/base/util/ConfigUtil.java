// Stand-in for com.didi.payment.base.util.ConfigUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The payment module's remote settings: a parameter of a config toggle, or the default while the
 * toggle is off.
 */
public class ConfigUtil {

    public static String getString(String name, String key, String defaultValue) {
        IToggle toggle = Apollo.getToggle(name);
        if (toggle == null || !toggle.allow()) {
            return defaultValue;
        }
        return toggle.getExperiment().getParam(key, defaultValue);
    }
}
