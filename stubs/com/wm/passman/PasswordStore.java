// Stand-in for the host server's password store: passwords kept in memory by handle.
package com.wm.passman;

import java.util.concurrent.ConcurrentHashMap;

public class PasswordStore {

    private static final ConcurrentHashMap<String, String> passwords = new ConcurrentHashMap<String, String>();

    /** Stores the password under the handle, replacing any earlier one. */
    public static boolean store(String handle, String password) throws PasswordManagerException {
        passwords.put(handle, password);
        return true;
    }

    /** The password stored under the handle; an unknown handle is an error. */
    public static String retrieve(String handle) throws PasswordManagerException {
        String password = passwords.get(handle);
        if (password == null)
            throw new PasswordManagerException(handle);
        return password;
    }
}
