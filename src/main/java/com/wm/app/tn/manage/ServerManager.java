package com.wm.app.tn.manage;

/**
 * How the server is installed. The setting tn.installMode set to "cloud" (any letter case)
 * means a cloud installation; anything else, or no setting, means on-premise. It is read on
 * every call.
 */
public class ServerManager {

    public enum InstallMode {
        CLOUD, ON_PREMISE
    }

    public static InstallMode getInstallationMode() {
        return "cloud".equalsIgnoreCase(System.getProperty("tn.installMode", ""))
                ? InstallMode.CLOUD : InstallMode.ON_PREMISE;
    }

    public static boolean isCloudMode() {
        return getInstallationMode() == InstallMode.CLOUD;
    }
}
