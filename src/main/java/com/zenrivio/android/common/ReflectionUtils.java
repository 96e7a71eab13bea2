package com.zenrivio.android.common;

import java.lang.reflect.Method;

/**
 * Calls methods that older platforms may lack.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Invokes the public method of the given name that takes as many arguments as given.
     *
     * @param target the object
     * @param method the method name
     * @param args the arguments, null for none
     * @return the result of the method
     * @throws Exception if there is no such method or it fails
     */
    public static Object invoke(Object target, String method, Object[] args) throws Exception {
        int count = (args == null) ? 0 : args.length;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == count) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }
}
