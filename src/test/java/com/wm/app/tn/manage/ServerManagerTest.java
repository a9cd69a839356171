package com.wm.app.tn.manage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ServerManagerTest {

    @Test
    void modeIsReadOnEveryCallAndOnPremiseUnlessCloud() {
        String old = System.getProperty("tn.installMode");
        try {
            System.clearProperty("tn.installMode");
            assertEquals(ServerManager.InstallMode.ON_PREMISE, ServerManager.getInstallationMode());
            System.setProperty("tn.installMode", "Cloud");
            assertTrue(ServerManager.isCloudMode());
        } finally {
            if (old == null)
                System.clearProperty("tn.installMode");
            else
                System.setProperty("tn.installMode", old);
        }
    }
}
