package com.wm.app.tn.util;

import com.wm.passman.PasswordManagerException;
import com.wm.passman.PasswordStore;

/** Keeps passwords of profile destinations in the host's password store, each under its own handle. */
public class PasswordHelper {
  private static final String DESTINATION_HANDLE_PREFIX = "tn.profile.destination.";

  /** The handle of the destination's password. */
  public static String createProfileDestinationHandle(String destinationID) {
    return DESTINATION_HANDLE_PREFIX + destinationID;
  }

  public static boolean storePassword(String handle, String password) throws PasswordManagerException {
    return PasswordStore.store(handle, password);
  }

  public static String retrievePassword(String handle) throws PasswordManagerException {
    return PasswordStore.retrieve(handle);
  }
}
