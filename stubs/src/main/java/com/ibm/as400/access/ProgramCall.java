/*
 * IBM i stand-in (not IBM's code): calls an API program, emulated by the class ibmi.standin.api.NAME
 * (ibmi.standin.Programs); an unknown program fails with a message.
 */
package com.ibm.as400.access;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.List;

import ibmi.standin.Message;
import ibmi.standin.Programs;

public class ProgramCall {

  private AS400 system;
  private String program;
  private ProgramParameter[] parameterList = new ProgramParameter[0];
  private AS400Message[] messageList = new AS400Message[0];

  public ProgramCall() {
  }

  public ProgramCall(AS400 system) {
    this.system = system;
  }

  public ProgramCall(AS400 system, String program, ProgramParameter[] parameterList) {
    this.system = system;
    this.program = program;
    this.parameterList = parameterList;
  }

  public AS400 getSystem() {
    return system;
  }

  public void setSystem(AS400 system) throws PropertyVetoException {
    this.system = system;
  }

  public String getProgram() {
    return program;
  }

  public void setProgram(String program) throws PropertyVetoException {
    this.program = program;
  }

  public void setProgram(String program, ProgramParameter[] parameterList) throws PropertyVetoException {
    setProgram(program);
    setParameterList(parameterList);
  }

  public ProgramParameter[] getParameterList() {
    return parameterList;
  }

  public void setParameterList(ProgramParameter[] parameterList) throws PropertyVetoException {
    this.parameterList = parameterList;
  }

  public AS400Message[] getMessageList() {
    return messageList;
  }

  public boolean run(String program, ProgramParameter[] parameterList) throws AS400SecurityException,
      ErrorCompletingRequestException, IOException, InterruptedException, ObjectDoesNotExistException,
      PropertyVetoException {
    setProgram(program, parameterList);
    return run();
  }

  /** @return false when the program failed; getMessageList() then holds why, and no output is set */
  public boolean run() throws AS400SecurityException, ErrorCompletingRequestException, IOException,
      InterruptedException, ObjectDoesNotExistException {
    return call(new QSYSObjectPathName(program).getObjectName());
  }

  /** Calls the emulation named name with the parameters' input bytes; on success sets their output bytes. */
  boolean call(String name) throws AS400SecurityException, IOException {
    system.signon();
    byte[][] inputs = new byte[parameterList.length][];
    byte[][] outputs = new byte[parameterList.length][];
    for (int i = 0; i < parameterList.length; i++) {
      inputs[i] = parameterList[i].getInputData();
      int length = parameterList[i].getOutputDataLength();
      if (length > 0 && inputs[i] != null) { // an input-output parameter comes back at its full length
        length = Math.max(length, inputs[i].length);
      }
      outputs[i] = length > 0 ? new byte[length] : null;
    }
    String[] failure = Programs.call(system, new QSYSObjectPathName(program).getLibraryName(), name, inputs, outputs);
    if (failure != null) {
      messageList = CommandCall.toMessages(List.of(Message.escape(failure[0], failure[1])));
      return false;
    }
    messageList = new AS400Message[0];
    for (int i = 0; i < parameterList.length; i++) {
      if (outputs[i] != null) {
        parameterList[i].setOutputData(outputs[i]);
      }
    }
    return true;
  }
}
