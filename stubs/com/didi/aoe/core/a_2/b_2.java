// Stand-in for the AoE engine's load callback (scrambled name kept): whether the model loaded.
package com.didi.aoe.core.a_2;

public interface b_2 {
    void a(boolean isLoadSuccess);
}
