package com.didi.es.psngr.esbase.apollo;

/**
 * The toggle check under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.toggle.AbTestConfig}.
 */
public class AbTestConfig extends com.didi.es.psngr.esbase.toggle.AbTestConfig {
}
