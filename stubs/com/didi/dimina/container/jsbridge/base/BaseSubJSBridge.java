// Stand-in for the Dimina mini-program engine's base of sub-bridges: each instance serves one running mini program.
package com.didi.dimina.container.jsbridge.base;

import com.didi.dimina.container.DMMina;

public class BaseSubJSBridge {

    protected final DMMina mDimina;

    public BaseSubJSBridge(DMMina dmMina) {
        this.mDimina = dmMina;
    }
}
