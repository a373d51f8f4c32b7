/*
 * Log event for a failed load of a named native library. The name and error are filled in through
 * setters and exported under the short keys pn and e.
 */
package com.didi.sdk.push.log;

import java.util.HashMap;
import java.util.Map;

public class LoadErrorEvent extends LogEvent {

    private String soName;
    private String error;

    /**
     * Both keys are always put, holding null when the matching setter was never called.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pn", soName);
        map.put("e", error);
        return map;
    }

    public void setSoName(String soName) {
        this.soName = soName;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSoName() {
        return soName;
    }

    public String getError() {
        return error;
    }

}
