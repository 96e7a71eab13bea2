package com.zenrivio.utils;

import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Utility class that has a list of available helpers to use reflection on pre-defined objects.
 */
public final class ReflectionFactory {

  /**
   * Each group below is looked up independently; a failed lookup leaves its fields null, and that
   * decides which branch newInstance takes.
   */
  private static Method newInstanceViaInput;
  private static Method newInstanceViaId;
  private static Method getConstructorIdMethod;
  private static Method newInstanceViaLong;
  private static Method getConstructorIdLongMethod;

  static {

    try {
      newInstanceViaInput =
        ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
      newInstanceViaInput.setAccessible(true);
    }
    catch (final Exception ignored) {
      /* Do nothing */
    }

    try {
      // newInstanceViaId is assigned before getConstructorIdMethod, so a non-null
      // getConstructorIdMethod implies the matching newInstance was found.
      newInstanceViaId =
        ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, Integer.TYPE);
      newInstanceViaId.setAccessible(true);

      getConstructorIdMethod =
        ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
      getConstructorIdMethod.setAccessible(true);
    }
    catch (final Exception e) {
      /* Do nothing */
    }
    try {
      newInstanceViaLong =
        ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, Long.TYPE);
      newInstanceViaLong.setAccessible(true);

      // Same method as getConstructorIdMethod, kept only when the long newInstance variant exists.
      getConstructorIdLongMethod =
        ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
      getConstructorIdLongMethod.setAccessible(true);
    }
    catch (final Exception e) {
      /* Do nothing */
    }
  }

  /**
   * Creates a new instance of the specified type, without invoking it's
   * constructor, but it's parent constructor instead.
   * @param <T> Target type.
   * @param clzz Target class.
   * @param assignable Supertype of T.
   * @return T new object.
   * @throws Exception on failure.
   */
  @SuppressWarnings("unchecked")
  public static <T> T newInstance(final Class<T> clzz, final Class<?
  super T> assignable)
    throws Exception {
    Object ret = null;
    if (null != newInstanceViaInput) {
      ret = newInstanceViaInput.invoke(null, clzz, assignable);
    }
    else if (null != getConstructorIdMethod) {
      // The id paths always use Object's constructor and ignore assignable.
      final int constructor =
        (Integer) getConstructorIdMethod.invoke(null, Object.class);
      ret = newInstanceViaId.invoke(null, clzz, constructor);
    }
    else {
      // Reached when neither earlier variant was found; if the long variant is absent too,
      // invoking the null method throws NullPointerException.
      final long constructor =
        (Long) getConstructorIdLongMethod.invoke(null, Object.class);
      ret = newInstanceViaLong.invoke(null, clzz, constructor);
    }
    return (T) ret;
  }

  /**
   * Copy fields from one object to another, without using a Clone method.
   * @param <T> Object type.
   * @param target Target object.
   * @param source Source object.
   * @param clazz Type of object, must be a parent of both target and source.
   * @throws Exception on failure.
   */
  public static <T> void copyFields(final T target, final T source, final Class<
    T> clazz) throws Exception {
    // Only fields declared on clazz itself are copied, not inherited ones; statics are skipped and
    // each field's failure is logged, not thrown.
    final Field[] fields = clazz.getDeclaredFields();
    for (final Field field : fields) {
      if (!Modifier.isStatic(field.getModifiers())) {
        try {
          field.setAccessible(true);
          field.set(target, field.get(source));
        }
        catch (final Exception e) {
          if (DebugLog.isLoggable(ReflectionFactory.class.getSimpleName(), Log.WARN)) {
            DebugLog.warnWithThrowable(ReflectionFactory.class.getSimpleName(),
                              "copy(" + target
                                + ", " + source
                                + ", " + clazz
                                + ")",
                              e);
          }
        }
      }
    }
  }
}
