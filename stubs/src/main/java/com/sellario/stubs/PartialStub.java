package com.sellario.stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Exports a stand-in that holds only the called members of a wide interface: a call goes to the stand-in's method
 * of the same name and parameter types; a method the stand-in does not hold throws.
 */
public final class PartialStub {

    private PartialStub() {
    }

    public static <T> T of(Class<T> type, Object standIn) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Method target;
            try {
                target = standIn.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                throw new UnsupportedOperationException(type.getSimpleName() + " stand-in: " + method.getName() + " not stood in yet");
            }
            try {
                return target.invoke(standIn, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }
}
