/*
 * Maps a class to the topic strings and push type name it subscribes to.
 */
package com.didi.sdk.messagecenter.interpreter;

import java.util.Set;

public interface IInterpreter {

    Set<String> explainTopic(Class<?> clazz);

    String explainType(Class<?> clazz);
}
