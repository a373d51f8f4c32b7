// Stand-in for the remote config (Apollo) SDK's experiment parameters as a map, short-named: empty.
package com.didichuxing.apollo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class f extends j {
    public Map<String, Object> mParamMap = new LinkedHashMap<>();
}
