/*
 * IBM i stand-in (not IBM's code): a list of the system's user profiles (ibmi.standin.Groups), chosen by
 * kind (*ALL, *USER, *GROUP, or *MEMBER of a group or of *NOGROUP); groups come as UserGroup.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import ibmi.standin.Groups;

public class UserList {

  public static final String ALL = "*ALL";
  public static final String USER = "*USER";
  public static final String GROUP = "*GROUP";
  public static final String MEMBER = "*MEMBER";
  public static final String NONE = "*NONE";
  public static final String NOGROUP = "*NOGROUP";

  private final AS400 system;
  private final String userInfo;
  private final String groupInfo;
  private final List<User> users = new ArrayList<>();

  public UserList(AS400 system, String userInfo, String groupInfo) {
    this.system = system;
    this.userInfo = userInfo;
    this.groupInfo = groupInfo;
  }

  public void load() throws AS400SecurityException, IOException {
    system.signon();
    users.clear();
    try {
      List<String[]> profiles = Groups.profiles();
      for (String[] profile : profiles) {
        boolean group = Groups.isGroup(profiles, profile[0]);
        boolean wanted = GROUP.equals(userInfo) ? group : USER.equals(userInfo) ? !group
            : !MEMBER.equals(userInfo) || (NOGROUP.equals(groupInfo) ? profile[2].trim().isEmpty()
                : profile[2].contains(" " + groupInfo.trim() + " "));
        if (wanted) {
          users.add(group ? new UserGroup(system, profile[0]) : new User(system, profile[0]));
        }
      }
    } catch (SQLException e) {
      throw new IOException(e);
    }
  }

  public Enumeration getUsers() {
    return Collections.enumeration(users);
  }
}
