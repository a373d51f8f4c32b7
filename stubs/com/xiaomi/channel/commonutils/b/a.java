// Stand-in for the Xiaomi push SDK's logger interface, short-named as the callers use it.
package com.xiaomi.channel.commonutils.b;

public interface a {
    void a(String message);

    void a(String message, Throwable t);
}
