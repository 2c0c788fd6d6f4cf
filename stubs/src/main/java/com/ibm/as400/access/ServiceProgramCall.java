/*
 * IBM i stand-in (not IBM's code): calls a procedure of a service program, emulated like a program
 * by the class ibmi.standin.api.<procedure name>.
 */
package com.ibm.as400.access;

import java.beans.PropertyVetoException;
import java.io.IOException;

public class ServiceProgramCall extends ProgramCall {

  public static final int NO_RETURN_VALUE = 0;
  public static final int RETURN_INTEGER = 1;

  private String procedureName;

  public ServiceProgramCall() {
  }

  public ServiceProgramCall(AS400 system) {
    super(system);
  }

  public void setProcedureName(String procedureName) throws PropertyVetoException {
    this.procedureName = procedureName;
  }

  public void setReturnValueFormat(int format) throws PropertyVetoException {
  }

  public int getIntegerReturnValue() {
    return 0;
  }

  @Override
  public boolean run() throws AS400SecurityException, ErrorCompletingRequestException, IOException,
      InterruptedException, ObjectDoesNotExistException {
    return call(procedureName);
  }
}
