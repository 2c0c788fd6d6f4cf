/*
 * IBM i stand-in (not IBM's code): runs a CL command through the stand-in's command processor
 * (ibmi.standin.Commands); its answer comes back as jt400's AS400Message list.
 */
package com.ibm.as400.access;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.List;

import ibmi.standin.Commands;
import ibmi.standin.Message;

public class CommandCall {

  private AS400 system;
  private String command;
  private AS400Message[] messageList = new AS400Message[0];

  public CommandCall(AS400 system) {
    this.system = system;
  }

  public CommandCall(AS400 system, String command) {
    this.system = system;
    this.command = command;
  }

  public AS400 getSystem() {
    return system;
  }

  public String getCommand() {
    return command;
  }

  public void setCommand(String command) throws PropertyVetoException {
    this.command = command;
  }

  public boolean run(String command) throws AS400SecurityException, ErrorCompletingRequestException, IOException,
      InterruptedException, PropertyVetoException {
    setCommand(command);
    return run();
  }

  /** @return false when the command failed; getMessageList() then holds why */
  public boolean run() throws AS400SecurityException, ErrorCompletingRequestException, IOException,
      InterruptedException {
    system.signon();
    List<Message> answer = Commands.run(system, command);
    messageList = toMessages(answer);
    return answer.stream().noneMatch(Message::escape);
  }

  public AS400Message[] getMessageList() {
    return messageList;
  }

  static AS400Message[] toMessages(List<Message> messages) {
    AS400Message[] list = new AS400Message[messages.size()];
    for (int i = 0; i < list.length; i++) {
      Message m = messages.get(i);
      // Severity is fixed here at 40 for escape messages and 0 for all others, whereas on the
      // system each message carries the severity of its own description.
      list[i] = new AS400Message(m.id(), m.text(), null, null, m.escape() ? 40 : 0,
          m.escape() ? AS400Message.ESCAPE : m.id().startsWith("CPC") ? AS400Message.COMPLETION
              : AS400Message.INFORMATIONAL, m.data(), null);
    }
    return list;
  }
}
