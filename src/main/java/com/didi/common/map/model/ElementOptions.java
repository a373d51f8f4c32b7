/*
 * Options for a generic map element, adding a level and a duration (both 0 until set) to the
 * shared OverlayDelegate settings; both setters return this for chaining.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayDelegate;

public final class ElementOptions extends OverlayDelegate {

    private int level = 0;
    private long duration = 0;

    public ElementOptions() {
        super();
    }

    public ElementOptions setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public ElementOptions setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }



}
