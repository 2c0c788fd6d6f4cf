/*
 * IBM i stand-in (not IBM's code): a user profile of the system, as a user list returns it.
 */
package com.ibm.as400.access;

public class User {

  private final AS400 system;
  private final String name;

  public User(AS400 system, String name) {
    this.system = system;
    this.name = name;
  }

  public AS400 getSystem() {
    return system;
  }

  public String getName() {
    return name;
  }
}
