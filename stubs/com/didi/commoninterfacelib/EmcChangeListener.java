// Stand-in for the common-interface library's listener of emergency contact changes.
package com.didi.commoninterfacelib;

public interface EmcChangeListener {
    void onEmcChange(Object data);
}
