// Stands in for the Swarm launcher's hot-patch service.
package com.didichuxing.swarm.launcher.hotpatch;

public interface HotpatchService {

    /**
     * Version of the patch that is loaded.
     */
    long getVersion();
}
