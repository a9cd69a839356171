// Stand-in for the host server's document factory: creates an empty document.
package com.wm.data;

public class IDataFactory {

    public static IData create() {
        return new ValuesEmulator();
    }
}
