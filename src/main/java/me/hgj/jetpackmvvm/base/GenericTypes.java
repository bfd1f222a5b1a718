package me.hgj.jetpackmvvm.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the class that a subclass gives for a type argument of the base class (VM or DB).
 */
public final class GenericTypes {
    private GenericTypes() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Class<T> argument(Class<?> clazz, int index) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > index && args[index] instanceof Class) {
                    return (Class<T>) args[index];
                }
            }
        }
        throw new IllegalStateException(clazz.getName() + " gives no class for type argument " + index);
    }
}
