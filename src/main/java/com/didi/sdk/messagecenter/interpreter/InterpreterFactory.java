/*
 * Returns a new AnnotationsInterpreter for any class; its caches are static, so all instances
 * share them.
 */
package com.didi.sdk.messagecenter.interpreter;

public class InterpreterFactory {

    public static IInterpreter getInterpreter(Class<?> clazz){
        return new AnnotationsInterpreter();
    }
}
