package com.wm.app.tn.portal;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.User;

/** Role-based access: a user's roles are the host groups the user belongs to. */
public class RoleBasedAccess {

  /** The roles of the current host user; none when no user is set. */
  public static String[] getRoles() {
    User user = InvokeState.getCurrentUser();
    return user == null ? new String[0] : user.getGroups();
  }
}
