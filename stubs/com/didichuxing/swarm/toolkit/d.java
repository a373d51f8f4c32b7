// Stands in for the Swarm toolkit's bundle config service (scrambled name kept).
package com.didichuxing.swarm.toolkit;

import java.io.IOException;
import java.io.InputStream;

public interface d {

    /**
     * Opens the JSON config of the named bundle.
     */
    InputStream a(String bundleName) throws IOException;
}
