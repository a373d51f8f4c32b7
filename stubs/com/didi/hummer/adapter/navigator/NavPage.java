// Stand-in for the Hummer engine's page to open: id, address, parameters and how it opens.
package com.didi.hummer.adapter.navigator;

import java.io.Serializable;
import java.util.Map;

public class NavPage implements Serializable {
    public String id;
    public String url;
    public Map<String, Object> params;
    public boolean animated = true;
    public boolean closeSelf;

    public boolean isHttpUrl() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
