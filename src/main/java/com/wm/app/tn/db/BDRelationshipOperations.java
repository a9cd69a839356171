package com.wm.app.tn.db;

import com.softwareag.app.tn.eda.AbstractEventFactory;
import com.softwareag.app.tn.eda.EDAClientInterface;
import com.softwareag.app.tn.eda.EdaUtils;
import com.softwareag.app.tn.eda.EventTypes;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.doc.BizDocRelationship;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.manage.ServerManager;
import com.wm.app.tn.util.B2BCloud;
import com.wm.util.List;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/** This class deals with relationships between a WmTNDatastore. */
public class BDRelationshipOperations {

	/**
	 * A single lock per loaded class that serializes origin merges within this JVM only.
	 */
	static final Object DOC_ORIGIN_LOCK = new Object();
  /** Insert relationships from the supplied BizDocEnvelope.
   * The relationships already exist and are being passed into this document envelope,
   * they get inserted into the persistent store at this point.
   * @return - the number of relationships recorded (assumes an insert is successful)
   * - returns zero if the BizDocEnvelope contains no reationships.
   * There is no internal caching of relationships. */
  public static int insert(Connection conn, BizDocEnvelope doc) throws SQLException {
    String docId = doc.getInternalId();
    BizDocRelationship[] rels;
    rels= doc.getRelationships( );
			// A null array returns 0 before any work. An empty array also returns 0, and no
			// statement is prepared.
			if (rels == null){
      SystemLog2.log(8, 0, 2024, docId);
      return 0; // no work to do.
  	    }
    // Counts the relationships supplied, not the rows written: a relate that returns false still
    // counts.
    int count = rels.length;
    String[] args = {docId, Integer.toString( count)};
    SystemLog2.log(8, 0, 2033, args);
    for (int i=0; i< rels.length; i++) {
      String from = rels[i].getFrom();
      String to = rels[i].getTo();
      String rel = rels[i].getRelationship();
      // SQLExceptions propagate unchanged; nothing is rolled back here.
      relate(conn, from, to, rel);
    }
    return count;
  }

  /** Select relationships from the supplied BizDocEnvelope.
   * If relationships exist this will return the number of relationships.
   * The relationships have been added to the supplied BizDocEnvelope.
   * This currently does not cache the retrieved relationships. */
  public static int select(Connection conn, BizDocEnvelope doc) throws SQLException {
    int cnt = 0;
    String docId = doc.getInternalId();
    PreparedStatement stmt = null;   // bd.relate.select
    ResultSet set = null;
    try {
      SystemLog2.log(8, 0, 2176, docId);
      stmt = SQLStatements.prepareStatement(conn, "bd.relate.select");
      stmt.clearParameters();
      SQLWrappers.setCharString(stmt, 1, docId);
      // The same document id fills both parameters.
      SQLWrappers.setCharString(stmt, 2, docId);
      set = stmt.executeQuery();
      List relationships = null;
      // With no rows the document's relationships are left untouched and 0 is returned.
      if (set.next()) { // have first relationship
        relationships = new List( );
        do {
          String from = set.getString( 1);
          String to = set.getString( 2);
          String rel = set.getString( 3);
          SystemLog2.log(9, 0, 2025, new String[] { from, to, rel });
          relationships.addElement(new BizDocRelationship(from, to, rel));
        } while (set.next());
        cnt = relationships.size();
        BizDocRelationship[] array = new BizDocRelationship[cnt];
        relationships.copyInto( array);
        doc.setRelationships( array);
      }
    } finally {
      SQLWrappers.close(set);
      SQLStatements.releaseStatement(stmt);
    }
    return cnt;
  }

  /** Record a relationship between two BizDocEnvelopes. */
  public static boolean relate(String from, String to, String rel) throws SQLException {
    Connection conn = null;
    try {
      conn = Datastore.getConnection();
      return relate(conn, from, to, rel);
    } catch (SQLException sqlex) {
      conn = Datastore.handleSQLException(conn, sqlex);
      throw sqlex;
    } finally {
      Datastore.releaseConnection(conn);
    }
  }

  /** Overloaded relate method using the supplied connection. */
  private static boolean relate(Connection conn, String from, String to, String rel)
    throws SQLException {
    PreparedStatement stmt = null;   // bd.relate
    try {
      SystemLog2.log(8, 0, 2025, new String[] { from, to, rel });
      stmt = SQLStatements.prepareStatement(conn, "bd.relate");
      stmt.clearParameters();
      SQLWrappers.setCharString( stmt, 1, from);
      SQLWrappers.setCharString( stmt, 2, to);
      SQLWrappers.setChoppedString( stmt, 3, rel,"BizDocRelationship.Relationship");
      int retval = stmt.executeUpdate();
      // Anything other than exactly one row returns false and skips the origin merge.
      if (retval != 1) {
        return false;
      }
	  // Origin ids are merged only in cloud installation mode.
	  if(ServerManager.InstallMode.CLOUD.equals(ServerManager.getInstallationMode())) {
      updateDocumentOriginID(conn, from, to);
	  }
	  
	  return true;
    } finally {
    	SQLStatements.releaseStatement(stmt);
    	// This finally block runs on every exit, including a false return or an exception, so the
    	// event is published whenever publishing is enabled.
    	if(EdaUtils.isUserInitiatedEventsPublishable()){
    		// Publish the related documents event
    		AbstractEventFactory instance = AbstractEventFactory.createFactory(EventTypes.RelatedDocumentsEventType);
    		EDAClientInterface.publish(instance,from,to,rel);
    	}
    }
  }

  @B2BCloud
  private static void updateDocumentOriginID(Connection conn, String fromDocId, String toDocId) throws SQLException {

    // The two origin reads and the update must not interleave with another merge; otherwise both
    // documents could be written from stale origins.
    synchronized (DOC_ORIGIN_LOCK) {
      Object [] fromDocOrigin = BDSingleDocOperations.getDocumentOriginIDandTimestamp(conn, fromDocId);
      Object [] toDocOrigin = BDSingleDocOperations.getDocumentOriginIDandTimestamp(conn, toDocId);

      // If either document has no origin record, nothing changes.
      if (fromDocOrigin == null || toDocOrigin == null ) {
        return;
      }

      // The origins are compared case-insensitively; equal origins are already merged.
      if (((String)fromDocOrigin[0]).equalsIgnoreCase((String)toDocOrigin[0])) {
        return;
      }

      // Element 1 is the timestamp. The later origin is always passed first. For example, from at
      // t=105 and to at t=100 pass from's origin first; equal timestamps take the else branch.
      if (((Timestamp)toDocOrigin[1]).before((Timestamp) fromDocOrigin[1])) {
        BDSingleDocOperations.updateDocumentOriginID(conn, (String)fromDocOrigin[0], (String)toDocOrigin[0]);
      } else {
        BDSingleDocOperations.updateDocumentOriginID(conn, (String)toDocOrigin[0], (String)fromDocOrigin[0]);
      }
    }
  }
}
