// Stand-in for the AoE bank-card recognizer (scrambled name kept; a vision engine, not rebuilt): its
// model never loads on this host, so a() answers false and b() says it is not ready.
package com.didi.aoe.ocr;

import android.content.Context;

import com.didi.aoe.core.a_2.b_2;

public class d {

    public d(Context context) {
    }

    public void a(boolean async, b_2 callback) {
        callback.a(false);
    }

    public boolean b() {
        return false;
    }
}
