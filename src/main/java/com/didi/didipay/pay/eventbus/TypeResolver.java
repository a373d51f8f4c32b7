/*
 * Finds the concrete class bound to a generic parameter of targetType in a class's ancestry, which
 * the event bus uses to learn a listener's payload type. It checks the generic superclass, then
 * the generic interfaces, and otherwise recurses into the first parent assignable to targetType,
 * superclass before interfaces, returning null when nothing concrete is found.
 */
package com.didi.didipay.pay.eventbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@SuppressWarnings("rawtypes")
public class TypeResolver {

    /**
     * Example: if A implements EventListener<String> and B extends A, B's direct parents carry no
     * type arguments, so the call recurses into A and returns String.
     */
    public static Class<? extends Object> resolveTypeArgument(Class srcType, Class targetType, int idx) {
        if (srcType == null) {
            return null;
        }
        Class<? extends Object> ret = findArgumentFromTypes(targetType, idx, srcType.getGenericSuperclass());
        if (ret != null) {
            return ret;
        }
        ret = findArgumentFromTypes(targetType, idx, srcType.getGenericInterfaces());
        if (ret != null) {
            return ret;
        }

        return resolveTypeArgument(findAssignableParent(srcType, targetType), targetType, idx);
    }

    private static Class<? extends Object> findAssignableParent(Class srcType, Class targetType) {
        Class<?>[] interfaces;
        Class<?> superCls = srcType != null ? srcType.getSuperclass() : null;
        if (superCls != null && targetType.isAssignableFrom(superCls)) {
            return superCls;
        }

        interfaces = srcType != null ? srcType.getInterfaces() : null;
        int size = interfaces != null ? interfaces.length : 0;
        for (int i = 0; i < size; i++) {
            if (targetType.isAssignableFrom(interfaces[i])) {
                return interfaces[i];
            }
        }
        return null;
    }

    /**
     * idx indexes the matching parent's own type arguments. The first parameterized type whose raw
     * type is assignable to targetType decides the result: a type variable, wildcard or
     * parameterized argument, or an out-of-range index, gives null without trying later types.
     */
    private static Class findArgumentFromTypes(Class targetType, int idx, Type... types) {
        int size = types != null ? types.length : 0;
        for (int i = 0; i < size; i++) {
            if (types[i] instanceof ParameterizedType) {
                ParameterizedType type = (ParameterizedType) types[i];
                if (!(type.getRawType() instanceof Class<?>) ||
                        !targetType.isAssignableFrom((Class<?>) type.getRawType())) {
                    continue;
                }
                Type[] typeArgs = type.getActualTypeArguments();
                if (idx >= typeArgs.length || idx < 0 || !(typeArgs[idx] instanceof Class<?>)) {
                    return null;
                }

                return (Class<? extends Object>) typeArgs[idx];
            }
        }
        return null;
    }
}
