// Stand-in for the host server's coder exception: a value of a type the coder cannot write.
package com.wm.util.coder;

public class InvalidDatatypeException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidDatatypeException(String message) {
        super(message);
    }
}
