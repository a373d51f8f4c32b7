// Stand-in for com.didi.sdk.event.EventReceiver, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在接收事件的方法上：方法只有一个参数，Store 把类型相符的事件交给它。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventReceiver {
}
