/*
 * Signals a failed profile read; the SQL constructor adds each exception its enumeration yields,
 * the first becoming the cause, later ones suppressed.
 */
package com.wm.app.tn.profile;

import com.wm.app.tn.db.SQLExceptionEnumeration;
import com.wm.app.tn.err.WrappedException;

import java.sql.SQLException;

/** A partner profile could not be read. */
public class ProfileStoreException extends WrappedException {
  public ProfileStoreException(String msg) {
    super(msg);
  }

  public ProfileStoreException(String msg, SQLException e) {
    this(msg);
    addExceptions(new SQLExceptionEnumeration(e));
  }
}
