package com.wm.app.tn.data;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import org.junit.jupiter.api.Test;

class CloudSMTPConfigTest {

    @Test
    void unsetMailConfigGivesNull() {
        assumeTrue(System.getenv("MAIL_CONFIG") == null, "MAIL_CONFIG is set in this environment");
        assertNull(CloudSMTPConfig.prepareConfig());
    }
}
