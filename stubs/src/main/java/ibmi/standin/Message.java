/*
 * IBM i stand-in (not IBM's code): a message that a command or program answers with.
 * CommandCall and ProgramCall hand it on as jt400's AS400Message.
 */
package ibmi.standin;

/**
 * @param id message ID, e.g. CPF9801
 * @param text first-level text
 * @param data substitution data (may be null)
 * @param escape true when the message ends the request with a failure
 */
public record Message(String id, String text, byte[] data, boolean escape) {

  public static Message info(String id, String text) {
    return new Message(id, text, null, false);
  }

  public static Message escape(String id, String text) {
    return new Message(id, text, null, true);
  }
}
