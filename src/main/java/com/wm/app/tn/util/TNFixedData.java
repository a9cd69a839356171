package com.wm.app.tn.util;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.io.Serializable;

/**
 * A document with a fixed list of named fields, built from a schema of {name, initial value}
 * rows. Subclasses reach the fields by position: either constants or fields declared with
 * {@code int F_X = nextID();}, which number 0, 1, 2, ... in declaration order. Its cursor walks
 * the fields in schema order, so everything that reads an IData sees them by name.
 */
public class TNFixedData implements IData, Serializable {

    private static final long serialVersionUID = 1L;

    private final String[] names;
    private final Object[] values;
    private int idCounter;

    public TNFixedData(Object[][] schema) {
        names = new String[schema.length];
        values = new Object[schema.length];
        for (int i = 0; i < schema.length; i++) {
            names[i] = (String) schema[i][0];
            values[i] = schema[i][1];
        }
    }

    /** The next field index of this instance: 0 on the first call, then 1, 2, ... */
    protected int nextID() {
        return idCounter++;
    }

    /** The rows of schema followed by those of subSchema. */
    public static Object[][] merge(Object[][] schema, Object[][] subSchema) {
        Object[][] rows = new Object[schema.length + subSchema.length][];
        System.arraycopy(schema, 0, rows, 0, schema.length);
        System.arraycopy(subSchema, 0, rows, schema.length, subSchema.length);
        return rows;
    }

    public Object get(int index) {
        return values[index];
    }

    public void set(int index, Object value) {
        values[index] = value;
    }

    public IDataCursor getCursor() {
        return new Cursor();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < names.length; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(names[i]).append('=').append(values[i]);
        }
        return sb.append('}').toString();
    }

    /** Walks the fields in order. The field list is fixed, so nothing can be inserted. */
    private class Cursor implements IDataCursor {
        private int pos = -1;

        public boolean first() {
            pos = 0;
            return pos < names.length;
        }

        public boolean next() {
            if (pos + 1 < names.length) {
                pos++;
                return true;
            }
            pos = names.length;
            return false;
        }

        public String getKey() {
            return pos >= 0 && pos < names.length ? names[pos] : null;
        }

        public Object getValue() {
            return pos >= 0 && pos < names.length ? values[pos] : null;
        }

        public void setValue(Object value) {
            values[pos] = value;
        }

        public void insertAfter(String key, Object value) {
            throw new UnsupportedOperationException(key);
        }

        public void destroy() {
        }
    }
}
