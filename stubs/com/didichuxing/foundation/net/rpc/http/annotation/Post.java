// Stand-in for the foundation HTTP RPC library's @Post: the call is an HTTP POST, with the body's
// media type (else the serializer's) and extra "Name:value" headers.
package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {
    String contentType() default "";

    String[] headers() default {};
}
