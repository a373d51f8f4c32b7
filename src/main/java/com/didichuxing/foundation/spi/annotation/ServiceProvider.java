package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a provider of the services named by value. ServiceLoader finds the marked
 * classes, so the annotation is kept at run time; callers also read alias from it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {

    /**
     * The service types this class provides.
     */
    Class<?>[] value();

    /**
     * A name that tells providers of one service apart.
     */
    String alias() default "";

    /**
     * Providers of one service are listed from the highest priority down.
     */
    int priority() default 0;
}
