package com.wm.app.tn.util;

import com.softwareag.app.tn.cluster.JGroupClusterSync;
import com.wm.app.tn.err.SystemLog2;

/** Tells the other cluster members that cached data of a category has changed. */
public class ClusterSyncUtil {

    /**
     * Logs the change and hands it to the cluster channel when the JGroups cluster is in use.
     *
     * @param category the kind of data that changed
     * @param id       the changed item, or null for the whole category
     */
    public static void notifyChange(int category, String id) {
        SystemLog2.log(6, "cluster change: category " + category + ", id " + id);
        if (Config.useJGroupsCluster())
            JGroupClusterSync.getInstance().notifyChange(category, id);
    }
}
