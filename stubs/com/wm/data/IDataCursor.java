// Stand-in for the host server's document cursor. A new cursor stands before the first pair;
// insertAfter puts a pair after the current one and moves onto it.
package com.wm.data;

public interface IDataCursor {

    boolean first();

    boolean next();

    String getKey();

    Object getValue();

    void setValue(Object value);

    void insertAfter(String key, Object value);

    void destroy();
}
