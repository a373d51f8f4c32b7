// Stand-in for the Dimina mini-program engine's open listener, told when a mini program has been started.
package com.didi.dimina.container.b;

import com.didi.dimina.container.DMConfig;

public interface o {
    void a(DMConfig config);
}
