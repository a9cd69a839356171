package com.wm.app.tn.security;

import com.wm.app.tn.portal.RoleBasedAccess;

import java.util.Arrays;

/** Security checks on the current host user. */
public class SecurityUtil {
  /** The host group whose members administer the server. */
  private static final String ADMINISTRATORS = "Administrators";

  /** Does the current host user belong to the Administrators group? */
  public static boolean isAdministrator() {
    return Arrays.asList(RoleBasedAccess.getRoles()).contains(ADMINISTRATORS);
  }
}
