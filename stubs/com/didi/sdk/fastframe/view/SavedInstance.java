// Stand-in for com.didi.sdk.fastframe.view.SavedInstance, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.fastframe.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen's field that belongs to its saved state.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SavedInstance {
}
