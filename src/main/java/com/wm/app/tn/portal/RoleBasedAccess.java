package com.wm.app.tn.portal;

import com.wm.app.b2b.server.InvokeState;

/** Role-based access: a user's roles are the host groups the user belongs to. */
public class RoleBasedAccess {

  /** The roles of the current host user. */
  public static String[] getRoles() {
    return InvokeState.getCurrentUser().getGroups();
  }
}
