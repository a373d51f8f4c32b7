// Stand-in for com.didi.onehybrid.jsbridge.JsInterface, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.onehybrid.jsbridge;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Exposes a public method of an exported module to the page under each of the given names.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsInterface {

    String[] value();
}
