// Stands in for the Swarm toolkit's server time service.
package com.didichuxing.swarm.toolkit;

public interface TimeService {

    /**
     * Server time less local time, in milliseconds.
     */
    long getTimeOffset();
}
