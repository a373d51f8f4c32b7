// Stand-in for the common-interface library's emergency contact listener under another name.
package com.didi.commoninterfacelib;

public interface ToastConfig extends EmcChangeListener {
}
