// Stand-in for the host server's map view of a document, read by key.
package com.softwareag.util;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

public class IDataMap {

    private final IData data;

    public IDataMap(IData data) {
        this.data = data;
    }

    // The document under the key, or null when there is none.
    public IData getAsIData(String key) {
        Object value = ValuesEmulator.get(data, key);
        return value instanceof IData ? (IData) value : null;
    }

    // The documents under the key, a single one as an array of one; null when there are none.
    public IData[] getAsIDataArray(String key) {
        Object value = ValuesEmulator.get(data, key);
        if (value instanceof IData) {
            return new IData[] { (IData) value };
        }
        return value instanceof IData[] ? (IData[]) value : null;
    }
}
