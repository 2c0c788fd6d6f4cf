/*
 * IBM i stand-in (not IBM's code): an entry read from a keyed data queue (KeyedDataQueue).
 */
package com.ibm.as400.access;

public class KeyedDataQueueEntry {

  private final byte[] data;

  KeyedDataQueueEntry(byte[] data) {
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }
}
