// Stand-in for the host's event-publishing settings: whether events of user actions are
// published, from the system property tn.eda.userInitiatedEvents (default false).
package com.softwareag.app.tn.eda;

public class EdaUtils {

    public static boolean isUserInitiatedEventsPublishable() {
        return Boolean.getBoolean("tn.eda.userInitiatedEvents");
    }
}
