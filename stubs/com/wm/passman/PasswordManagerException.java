// Stand-in for the host server's password store exception.
package com.wm.passman;

public class PasswordManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public PasswordManagerException(String message) {
        super(message);
    }
}
