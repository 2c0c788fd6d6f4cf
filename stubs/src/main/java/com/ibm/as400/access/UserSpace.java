/*
 * IBM i stand-in (not IBM's code): a user space of the system (ibmi.standin.UserSpaces), by its IFS path.
 */
package com.ibm.as400.access;

import java.io.IOException;

import ibmi.standin.UserSpaces;

public class UserSpace {

  private final AS400 system;
  private final String library;
  private final String name;

  public UserSpace(AS400 system, String path) {
    this.system = system;
    QSYSObjectPathName p = new QSYSObjectPathName(path, "USRSPC");
    this.library = p.getLibraryName();
    this.name = p.getObjectName();
  }

  public AS400 getSystem() {
    return system;
  }

  /**
   * The flag is ignored in this stub, unlike jt400, where true makes reads and writes go through
   * program calls instead of the integrated file system.
   */
  public void setMustUseProgramCall(boolean mustUseProgramCall) {
  }

  /**
   * The extended attribute, text description and authority are ignored in this stub, while jt400
   * passes them to the system when it creates the space.
   */
  public void create(int length, boolean replace, String extendedAttribute, byte initialValue, String textDescription,
      String authority) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException,
      IOException, ObjectDoesNotExistException {
    system.signon();
    if (!UserSpaces.create(library, name, length, initialValue, replace)) {
      throw new ErrorCompletingRequestException(ErrorCompletingRequestException.AS400_ERROR,
          "CPF9870 Object " + name + " type *USRSPC already exists in library " + library + ".");
    }
  }

  public int read(byte[] buffer, int userSpaceOffset) throws AS400SecurityException, ErrorCompletingRequestException,
      InterruptedException, IOException, ObjectDoesNotExistException {
    return read(buffer, userSpaceOffset, 0, buffer.length);
  }

  public int read(byte[] buffer, int userSpaceOffset, int dataOffset, int length) throws AS400SecurityException,
      ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
    system.signon();
    byte[] data = UserSpaces.read(library, name, userSpaceOffset, length);
    if (data == null) {
      throw new ObjectDoesNotExistException("/QSYS.LIB/" + library + ".LIB/" + name + ".USRSPC",
          ObjectDoesNotExistException.OBJECT_DOES_NOT_EXIST);
    }
    System.arraycopy(data, 0, buffer, dataOffset, data.length);
    return data.length;
  }

  public void write(byte[] data, int userSpaceOffset) throws AS400SecurityException, ErrorCompletingRequestException,
      InterruptedException, IOException, ObjectDoesNotExistException {
    system.signon();
    if (!UserSpaces.write(library, name, userSpaceOffset, data)) {
      throw new ObjectDoesNotExistException("/QSYS.LIB/" + library + ".LIB/" + name + ".USRSPC",
          ObjectDoesNotExistException.OBJECT_DOES_NOT_EXIST);
    }
  }

  public int getLength() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException,
      IOException, ObjectDoesNotExistException {
    return UserSpaces.length(library, name);
  }

  public void delete() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException,
      IOException, ObjectDoesNotExistException {
    system.signon();
    if (!UserSpaces.delete(library, name)) {
      throw new ObjectDoesNotExistException("/QSYS.LIB/" + library + ".LIB/" + name + ".USRSPC",
          ObjectDoesNotExistException.OBJECT_DOES_NOT_EXIST);
    }
  }

  public void close() throws IOException {
  }
}
