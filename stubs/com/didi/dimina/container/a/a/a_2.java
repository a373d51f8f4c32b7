// Stand-in for the Dimina mini-program engine's base of bridge modules: each instance serves one running mini program.
package com.didi.dimina.container.a.a;

import com.didi.dimina.container.DMMina;

public class a_2 {

    protected final DMMina mDimina;

    public a_2(DMMina dmMina) {
        this.mDimina = dmMina;
    }
}
