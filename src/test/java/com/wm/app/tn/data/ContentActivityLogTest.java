package com.wm.app.tn.data;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.err.ActivityLogEntry;
import com.wm.data.IDataCursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ContentActivityLogTest {

    @Test
    void threeContentFieldsFollowTheEntrysTwelve() {
        ContentActivityLog log = new ContentActivityLog();
        log.setEntryClass("Content");
        log.setActivityLogID("act-1");
        log.setContent(new byte[] { 1, 2 });
        log.setContentEncoding("UTF-8");
        log.setFullMessage("full");

        assertEquals("act-1", log.getActivityLogID());
        assertArrayEquals(new byte[] { 1, 2 }, log.getContent());
        assertEquals("UTF-8", log.getContentEncoding());
        assertEquals("Content", log.getEntryClass());
        assertEquals("full", log.getFullMessage());
        assertEquals(ActivityLogEntry.MESSAGE, log.getEntryType());

        List<String> keys = new ArrayList<>();
        IDataCursor c = log.getCursor();
        while (c.next())
            keys.add(c.getKey());
        c.destroy();
        assertEquals(15, keys.size());
        assertEquals(List.of("activityLogID", "Content", "ContentEncoding"), keys.subList(12, 15));
    }
}
