/*
 * Log event that holds a level and a message, set through setters and exported by toMap under the
 * keys level and msg.
 */
package com.didi.sdk.push.log;

import java.util.HashMap;
import java.util.Map;

public class NativeLogEvent extends LogEvent {

    private int level;
    private String msg;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Both keys are always present, so an unset message is put as null and an unset level as 0.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("msg", msg);
        return map;
    }
}
