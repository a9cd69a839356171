package com.wm.app.tn.profile;

import com.wm.app.tn.db.Datastore;
import com.wm.app.tn.db.ProfileOps;
import com.wm.app.tn.db.SQLStatements;
import com.wm.app.tn.db.SQLWrappers;
import com.wm.app.tn.err.SystemLog2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Partner profiles for the rest of the server. */
public class ProfileStore {

  /** The internal id of the partner marked self (this enterprise), or null if none is. */
  public static String getMyID() {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      conn = Datastore.getConnection();
      stmt = SQLStatements.prepareStatement(conn, "pro.select.myid");
      rs = stmt.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    } catch (SQLException sqlex) {
      conn = Datastore.handleSQLException(conn, sqlex);
      return null;
    } finally {
      SQLWrappers.close(rs);
      SQLStatements.releaseStatement(stmt);
      Datastore.releaseConnection(conn);
    }
  }

  /** The summary of the partner's profile (read through the profile cache), or null if there is no such partner. */
  public static ProfileSummary getProfileSummary(String partnerID) throws ProfileStoreException {
    if (partnerID == null) return null;
    try {
      Corporation corp = ProfileOps.getProfile(partnerID).getCorporation();
      if (corp == null) {
        return null;
      }
      return new ProfileSummary(corp.getCorporationName(), corp.getOrgUnitName());
    } catch (SQLException sqlex) {
      throw new ProfileStoreException(SystemLog2.getMessage(sqlex), sqlex);
    }
  }
}
