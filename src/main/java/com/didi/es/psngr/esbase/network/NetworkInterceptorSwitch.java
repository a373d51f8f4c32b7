package com.didi.es.psngr.esbase.network;

/**
 * The network proxy switch under the name the settings use; see {@link NetworkServiceKey}.
 */
public interface NetworkInterceptorSwitch extends NetworkServiceKey {
}
