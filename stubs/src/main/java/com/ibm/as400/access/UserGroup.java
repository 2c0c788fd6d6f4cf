/*
 * IBM i stand-in (not IBM's code): a group profile of the system, as a user list returns it.
 */
package com.ibm.as400.access;

public class UserGroup extends User {

  public UserGroup(AS400 system, String name) {
    super(system, name);
  }
}
