// Stand-in for the foundation RPC library's @Transportation: the transport settings class of a service; the HTTP client is the only transport.
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Transportation {
    Class<?> value();
}
