/*
 * Checks how a CloudContainer subclass adds a field. nextID supplies the index after the four
 * inherited fields, and the constructor passes the new field's name and default. toString and the
 * cursor list all fields in order, inherited ones first, with unset ones shown as null.
 */
package com.wm.app.tn.util;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.tn.tpa.CloudContainer;
import com.wm.data.IDataCursor;
import org.junit.jupiter.api.Test;

class TNFixedDataTest {

    /** A subclass adding one field: its nextID() index follows the four of CloudContainer. */
    static class TaggedContainer extends CloudContainer {
        private final int TAG_IDX = nextID();

        TaggedContainer() {
            // Each row holds a field name and its default value, here tag with default t0.
            super(new Object[][] { { "tag", "t0" } });
        }

        String getTag() {
            return (String) get(TAG_IDX);
        }
    }

    @Test
    void subclassFieldsFollowInDeclarationOrder() {
        TaggedContainer c = new TaggedContainer();
        c.setSolutionName("sol");
        assertEquals("t0", c.getTag());
        assertEquals("sol", c.getSolutionName());
        assertEquals("{solution=sol, node=null, package=null, service=null, tag=t0}", c.toString());

        StringBuilder keys = new StringBuilder();
        IDataCursor cur = c.getCursor();
        while (cur.next())
            keys.append(cur.getKey()).append(';');
        assertEquals("solution;node;package;service;tag;", keys.toString());
    }
}
