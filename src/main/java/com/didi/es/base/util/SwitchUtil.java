package com.didi.es.base.util;

import com.didi.es.psngr.esbase.toggle.AbTestConfig;

/**
 * The remote toggles under the name their callers use; see {@link AbTestConfig}.
 */
public class SwitchUtil extends AbTestConfig {

    public static boolean isOn(String name) {
        return isToggleOn(name);
    }
}
