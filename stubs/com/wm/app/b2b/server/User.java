// Stand-in for the host server's user account: a name and the groups it belongs to.
package com.wm.app.b2b.server;

public class User {

    private final String name;
    private final String[] groups;

    public User(String name, String... groups) {
        this.name = name;
        this.groups = groups;
    }

    public String getName() {
        return name;
    }

    public String[] getGroups() {
        return groups;
    }
}
