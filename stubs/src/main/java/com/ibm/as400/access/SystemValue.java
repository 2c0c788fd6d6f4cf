/*
 * IBM i stand-in (not IBM's code): a system value read from the system's data (ibmi.standin.SystemValues).
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.sql.SQLException;

import ibmi.standin.SystemValues;

public class SystemValue {

  private final AS400 system;
  private final String name;
  private Object value;

  public SystemValue(AS400 system, String name) {
    this.system = system;
    this.name = name;
  }

  public AS400 getSystem() {
    return system;
  }

  /** Forgets the value read, so the next getValue reads it again. */
  public void clear() {
    value = null;
  }

  /**
   * @return String, Integer, String[] (list values), java.sql.Date (QDATE) or java.sql.Time (QTIME)
   */
  public Object getValue() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException,
      IOException, ObjectDoesNotExistException, RequestNotSupportedException {
    system.signon();
    if (value == null) {
      try {
        value = SystemValues.value(name);
      } catch (SQLException e) {
        throw new IOException(e);
      }
      if (value == null) {
        throw new ObjectDoesNotExistException(name, ObjectDoesNotExistException.OBJECT_DOES_NOT_EXIST);
      }
    }
    return value;
  }
}
