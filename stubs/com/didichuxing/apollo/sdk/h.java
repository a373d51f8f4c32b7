// Stand-in for the remote config (Apollo) SDK's other fetch callback, short-named (a class, so that a lambda
// passed to a_2.a is an i).
package com.didichuxing.apollo.sdk;

public abstract class h {
    public abstract void a(n result);
}
