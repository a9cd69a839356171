package com.wm.app.tn.util;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.tpa.CloudContainer;
import com.wm.app.tn.tpa.ExternalReference;
import com.wm.data.IDataCursor;
import com.wm.data.ValuesEmulator;
import org.junit.jupiter.api.Test;

class TNFixedDataTest {

    /** A subclass adding one field: its nextID() index follows the four of CloudContainer. */
    static class TaggedContainer extends CloudContainer {
        private final int TAG_IDX = nextID();

        TaggedContainer() {
            super(new Object[][] { { "tag", "t0" }, { "node", "n0" } });
        }

        String getTag() {
            return (String) get(TAG_IDX);
        }
    }

    @Test
    void subclassFieldsMergeAndNumberInDeclarationOrder() {
        TaggedContainer c = new TaggedContainer();
        c.setSolutionName("sol");
        assertEquals("t0", c.getTag());
        // a sub-schema row with a name the schema has replaces its initial value in place
        assertEquals("n0", c.getNodeName());
        assertEquals("sol", c.getSolutionName());
        assertEquals("{solution=sol, node=n0, package=null, service=null, tag=t0}", c.toString());
    }

    @Test
    void cursorWalksFieldsByNameInOrder() {
        ExternalReference ref = new ExternalReference();
        CloudContainer cc = new CloudContainer();
        cc.setService("svc");
        ref.setCloudContainer(cc);

        StringBuilder keys = new StringBuilder();
        IDataCursor cur = ref.getCursor();
        while (cur.next())
            keys.append(cur.getKey()).append(';');
        assertEquals("integration;cloudContainer;", keys.toString());
        assertTrue(cur.first());
        assertEquals("integration", cur.getKey());

        assertSame(cc, ValuesEmulator.get(ref, "cloudContainer"));
        assertEquals("svc", ValuesEmulator.getString(cc, "service"));
        ValuesEmulator.put(cc, "package", "pkg");
        assertEquals("pkg", cc.getPackage());
        assertThrows(UnsupportedOperationException.class, () -> ValuesEmulator.put(cc, "other", "x"));
    }
}
