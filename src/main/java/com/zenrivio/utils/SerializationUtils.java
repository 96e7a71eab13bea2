/*
 * Round-trips objects through Java serialization into and out of in-memory byte arrays.
 */
package com.zenrivio.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Simplification of common serialization operations over a byte array.
 */
public final class SerializationUtils {

  public static final <T> T deserialize(final byte buffer[]) throws Exception {

    T ret = null;
    final ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
    try {
      final ObjectInputStream ois = new ObjectInputStream(bis);
      try {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller uses the
        // result, not here.
        @SuppressWarnings("unchecked")
        final T obj = (T) ois.readObject();
        ret = obj;
      }
      finally {
        ois.close();
      }
    }
    finally {
      bis.close();
    }
    return ret;
  }

  public static final byte[] serialize(final Object obj) throws Exception {
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();

    try {
      final ObjectOutputStream oos = new ObjectOutputStream(bos);

      try {
        oos.writeObject(obj);
      }
      finally {
        // Closing flushes buffered object data into bos, so the bytes must be read after this step
        // and not before it.
        oos.close();
      }
      return bos.toByteArray();
    }
    finally {
      bos.close();
    }
  }
}
