/*
 * Listener contract for navigation log messages, each tagged with a debug or info level.
 */
package com.didi.map.hawaii;

public interface NaviEventListener {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public abstract void onNaviEvent(int level, String msg);
}
