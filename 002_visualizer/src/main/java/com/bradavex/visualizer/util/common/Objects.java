package com.bradavex.visualizer.util.common;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Object helpers: a null-safe comparison, and saving an object to a file (a .filter) and reading
 * it back, in the java.beans XML format.
 */
public class Objects {

  /**
   * Null sorts first. Comparable values of one class compare naturally; others by their text.
   */
  public static int compare(Object o1, Object o2) {
    if (o1 == o2) return 0;
    if (o1 == null) return -1;
    if (o2 == null) return 1;
    if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
      return ((Comparable) o1).compareTo(o2);
    }
    return o1.toString().compareTo(o2.toString());
  }

  public static void saveObject(Object object, File file) throws IOException {
    try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
      encoder.writeObject(object);
    }
  }

  public static Object restoreObject(File file) throws IOException {
    try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
      return decoder.readObject();
    }
  }
}
