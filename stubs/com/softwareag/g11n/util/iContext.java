// Stand-in for the host server's locale context that a session carries.
package com.softwareag.g11n.util;

public class iContext {

    private final String localeName;

    public iContext(String localeName) {
        this.localeName = localeName;
    }

    public String toString() {
        return localeName;
    }
}
