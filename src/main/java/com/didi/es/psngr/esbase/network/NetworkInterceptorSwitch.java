package com.didi.es.psngr.esbase.network;

/**
 * Tells the network layer whether the user turned its request interceptor on.
 */
public interface NetworkInterceptorSwitch {

    boolean isOpen();
}
