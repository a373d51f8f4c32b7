// Stand-in for the VDR (dead-reckoning) engine's log listener.
package com.didi.vdr;

public interface VdrLogListener {
    void onInfo(String msg);

    void onError(String msg);
}
