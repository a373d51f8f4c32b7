package com.didi.onehybrid.devmode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the container learned while it rendered pages, for the developer screen.
 */
public class FusionRuntimeInfo {

    /**
     * One render: the url, how long it took, the offline bundles used (name to their details)
     * and the resources that came from the file cache and from the network.
     */
    public static class RenderInfo implements Serializable {
        public String reqUrl;
        public long totalTime;
        public HashMap<String, HashMap<String, String>> mBundles = new HashMap<>();
        public List<String> fileCacheRes = new ArrayList<>();
        public List<String> cdnRes = new ArrayList<>();
    }
}
