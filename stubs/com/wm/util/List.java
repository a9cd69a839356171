// Stand-in for the host server's list class, a Vector.
package com.wm.util;

import java.util.Vector;

public class List extends Vector<Object> {

    private static final long serialVersionUID = 1L;
}
