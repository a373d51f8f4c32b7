// Stand-in for the Face++ liveness SDK's session data (a device service, not rebuilt): the delta
// the server checks the images against, and the images by name.
package com.megvii.livenessdetection.a;

import java.util.Map;

public class a {
    public String a;
    public Map<String, byte[]> b;
}
