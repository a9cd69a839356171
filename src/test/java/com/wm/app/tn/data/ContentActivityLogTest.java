/*
 * Checks that ContentActivityLog keeps its full message, activity log id and content encoding, and
 * that its cursor shows fifteen keys, the last three coming after the twelve of the plain entry.
 */
package com.wm.app.tn.data;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.data.IDataCursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ContentActivityLogTest {

    @Test
    void threeContentFieldsFollowTheEntrysTwelve() {
        ContentActivityLog log = new ContentActivityLog();
        log.setFullMessage("full");
        log.setActivityLogID("act-1");
        log.setContentEncoding("UTF-8");
        assertEquals("full", log.getFullMessage());
        assertEquals("act-1", log.getActivityLogID());
        assertEquals("UTF-8", log.getContentEncoding());

        List<String> keys = new ArrayList<>();
        IDataCursor c = log.getCursor();
        // A fresh cursor is walked with next() alone, so the count of 15 holds only if the first
        // next() lands on the first key.
        while (c.next())
            keys.add(c.getKey());
        c.destroy();
        assertEquals(15, keys.size());
        // subList(12, 15) takes positions 12 to 14. The full message set through setFullMessage
        // shows up under the key Content.
        assertEquals(List.of("activityLogID", "Content", "ContentEncoding"), keys.subList(12, 15));
    }
}
