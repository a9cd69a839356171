package com.wm.app.tn.doc;

import com.wm.app.tn.err.ActivityLogEntry;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;

/** The errors of a document, grouped by entry class: each key holds an ActivityLogEntry[]. */
public class BizDocErrorSet {

  private final IData errors = IDataFactory.create();

  /** Appends the error to the group of its entry class. */
  public synchronized void addError(ActivityLogEntry error) {
    String entryClass = error.getEntryClass();
    ActivityLogEntry[] old = (ActivityLogEntry[]) ValuesEmulator.get(errors, entryClass);
    ActivityLogEntry[] now;
    if (old == null) {
      now = new ActivityLogEntry[] { error };
    } else {
      now = new ActivityLogEntry[old.length + 1];
      System.arraycopy(old, 0, now, 0, old.length);
      now[old.length] = error;
    }
    ValuesEmulator.put(errors, entryClass, now);
  }

  public synchronized boolean hasErrors() {
    IDataCursor cursor = errors.getCursor();
    boolean has = cursor.first();
    cursor.destroy();
    return has;
  }

  /** A cursor over the groups: key is the entry class, value the ActivityLogEntry[]. */
  public IDataCursor getCursor() {
    return errors.getCursor();
  }
}
