/*
 * Checks that JSONFileReader parses a UTF-8 JSON file into the requested type, here a Map in which
 * numbers come back as Integer and true as Boolean. It also checks that a missing file raises
 * NoSuchFileException rather than returning null.
 */
package com.wm.app.tn.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JSONFileReaderTest {

    @TempDir
    Path dir;

    @Test
    void readsFileIntoType() throws Exception {
        Path file = dir.resolve("mail.json");
        Files.write(file, "{\"smtp_host\":\"mail.example\",\"smtp_port\":25,\"smtp_require_tls\":true}".getBytes(StandardCharsets.UTF_8));
        Map<?, ?> map = JSONFileReader.read(file.toString(), Map.class);
        assertEquals("mail.example", map.get("smtp_host"));
        assertEquals(25, map.get("smtp_port"));
        assertEquals(Boolean.TRUE, map.get("smtp_require_tls"));
        assertThrows(NoSuchFileException.class, () -> JSONFileReader.read(dir.resolve("none.json").toString(), Map.class));
    }
}
