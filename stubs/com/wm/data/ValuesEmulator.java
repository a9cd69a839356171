// Stand-in for the host server's document class and its static accessors: pairs kept in
// insertion order; a key may occur more than once (get reads the first).
package com.wm.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ValuesEmulator implements IData, Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<String> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    public IDataCursor getCursor() {
        return new Cursor();
    }

    public static Object get(IData data, String key) {
        IDataCursor c = data.getCursor();
        try {
            while (c.next()) {
                if (key.equals(c.getKey())) {
                    return c.getValue();
                }
            }
            return null;
        } finally {
            c.destroy();
        }
    }

    public static String getString(IData data, String key) {
        Object value = get(data, key);
        return value == null ? null : value.toString();
    }

    public static int getInt(IData data, String key) {
        return ((Number) get(data, key)).intValue();
    }

    // Replaces the first pair with this key, or appends one.
    public static void put(IData data, String key, Object value) {
        IDataCursor c = data.getCursor();
        try {
            while (c.next()) {
                if (key.equals(c.getKey())) {
                    c.setValue(value);
                    return;
                }
            }
            c.insertAfter(key, value);
        } finally {
            c.destroy();
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object value = values.get(i);
            sb.append(keys.get(i)).append('=').append(value instanceof Object[] ? Arrays.deepToString((Object[]) value) : value);
        }
        return sb.append('}').toString();
    }

    private class Cursor implements IDataCursor {

        private int pos = -1;

        public boolean first() {
            pos = 0;
            return !keys.isEmpty();
        }

        public boolean next() {
            if (pos + 1 < keys.size()) {
                pos++;
                return true;
            }
            pos = keys.size();
            return false;
        }

        public String getKey() {
            return pos >= 0 && pos < keys.size() ? keys.get(pos) : null;
        }

        public Object getValue() {
            return pos >= 0 && pos < keys.size() ? values.get(pos) : null;
        }

        public void setValue(Object value) {
            values.set(pos, value);
        }

        public void insertAfter(String key, Object value) {
            pos = Math.min(pos + 1, keys.size());
            keys.add(pos, key);
            values.add(pos, value);
        }

        public void destroy() {
        }
    }
}
