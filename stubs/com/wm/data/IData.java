// Stand-in for the host server's document interface: a list of key/value pairs read and
// written through a cursor.
package com.wm.data;

public interface IData {

    IDataCursor getCursor();
}
