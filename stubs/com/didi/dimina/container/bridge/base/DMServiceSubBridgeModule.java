// Stand-in for the Dimina mini-program engine's annotation marking a sub-bridge of the service layer, with its level.
package com.didi.dimina.container.bridge.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DMServiceSubBridgeModule {
    int level();
}
