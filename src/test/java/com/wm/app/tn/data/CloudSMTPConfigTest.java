package com.wm.app.tn.data;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** The build runs this class once with MAIL_CONFIG naming a file it may write, and once without it. */
class CloudSMTPConfigTest {

    private static CloudSMTPConfig prepare(String json) throws Exception {
        Files.write(Paths.get(System.getenv("MAIL_CONFIG")), json.getBytes(StandardCharsets.UTF_8));
        return CloudSMTPConfig.prepareConfig();
    }

    @Test
    void readsTheFileThatMailConfigNames() throws Exception {
        assumeTrue(System.getenv("MAIL_CONFIG") != null, "MAIL_CONFIG is not set in this run");
        CloudSMTPConfig c = prepare("{\"smtp_host\":\"mail.local\",\"smtp_port\":\"587\",\"smtp_from\":\"b2b@local\","
                + "\"smtp_auth_username\":\"u\",\"smtp_auth_password\":\"p\",\"smtp_require_tls\":true}");
        assertEquals("mail.local", c.getHost());
        assertEquals("587", c.getPort());
        assertEquals("b2b@local", c.getFromAddress());
        assertEquals("u", c.getUsername());
        // a numeric port or a missing TLS flag gives no configuration at all
        assertNull(prepare("{\"smtp_host\":\"mail.local\",\"smtp_port\":587,\"smtp_require_tls\":true}"));
        assertNull(prepare("{\"smtp_host\":\"mail.local\",\"smtp_port\":\"587\"}"));
    }

    @Test
    void unsetMailConfigGivesNull() {
        assumeTrue(System.getenv("MAIL_CONFIG") == null, "MAIL_CONFIG is set in this run");
        assertNull(CloudSMTPConfig.prepareConfig());
    }
}
