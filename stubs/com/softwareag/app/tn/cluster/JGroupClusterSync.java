// Stand-in for the host's cluster synchronisation channel. No cluster runs here: nothing
// starts a channel, so it never reports itself initialised.
package com.softwareag.app.tn.cluster;

public class JGroupClusterSync {

    private static final JGroupClusterSync INSTANCE = new JGroupClusterSync();

    public static JGroupClusterSync getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return false;
    }

    public void notifyChange(int category, String id) { } // no cluster channel here
}
