/*
 * Start and stop hooks, plain or by name, for registry components.
 */
package com.didi.es.fw.registry;

public interface Lifecycle2 {
    void start();

    void startNamed(String name);

    void stop();

    void stopNamed(String name);
}
