/*
 * Pins how RoutingConstants maps the text of a unique setting to its constants, and what its fixed
 * lists of built-in services and routing statuses hold.
 */
package com.wm.app.tn.route;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RoutingConstantsTest {

    @Test
    void uniqueMapsAnyCaseAndAliases() {
        // Matching ignores case and accepts aliases such as native id only. Text it does not know
        // maps to DONT_CARE rather than failing.
        assertEquals(RoutingConstants.MUST, RoutingConstants.getUnique("YES"));
        assertEquals(RoutingConstants.UNQ_DOCID, RoutingConstants.getUnique("native id only"));
        assertEquals(RoutingConstants.DONT_CARE, RoutingConstants.getUnique("something else"));
        assertEquals(List.of(RoutingConstants.EMAIL_ENTERPRISE, RoutingConstants.BATCH_FTP),
                List.of(RoutingConstants.getUnique("enterprise"), RoutingConstants.getUnique("batch ftp")));
    }

    @Test
    void builtinServicesAndStatusList() {
        String[] services = RoutingConstants.getBuiltinServices();
        assertEquals(14, services.length);
        assertEquals(RoutingConstants.PRIMARY_HTTP, services[0]);
        assertEquals(RoutingConstants.ACTIVE_TRANSFER, services[13]);
        // Changing the returned array leaves later calls unaffected, so each call returns its own
        // copy.
        services[0] = "changed";
        assertEquals(RoutingConstants.PRIMARY_HTTP, RoutingConstants.getBuiltinServices()[0]);

        Set<String> status = RoutingConstants.getRoutingStatusList();
        // The status set has 17 entries, some of them labels with spaces and slashes.
        assertEquals(17, status.size());
        assertTrue(status.contains("DONE W/ ERRORS"));
        assertTrue(status.contains(RoutingConstants.STAT_NOT_ROUTED));
    }
}
