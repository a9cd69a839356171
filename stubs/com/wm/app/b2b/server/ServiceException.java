// Stand-in for the host server's checked exception for a failed service.
package com.wm.app.b2b.server;

public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }
}
