// Stand-in for the foundation RPC library's @Timeout: a service's or a call's timeouts in milliseconds.
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Timeout {
    long connectTimeout() default 30000;

    long readTimeout() default 30000;

    long writeTimeout() default 30000;
}
