package com.didi.es.psngr.esbase.config;

/**
 * The remote toggles the order pages read by name; see
 * {@link com.didi.es.psngr.esbase.toggle.AbTestConfig}.
 */
public class AbTestConfig extends com.didi.es.psngr.esbase.toggle.AbTestConfig {

    /** Whether H5 pages open in the fusion web container rather than the plain web page. */
    public static boolean isFusionWebEnabled() {
        return isToggleOn("es_fusion_web_toggle");
    }

    public static boolean isFusionEnabled() {
        return isFusionWebEnabled();
    }
}
