/*
 * Reads and maintains the contact-type, ID-type, binary-type, field-group and profile-group lookup
 * tables through named SQL statements fetched from SQLStatements. Most public methods take a
 * connection from Datastore, pass any SQLException to Datastore.handleSQLException before
 * rethrowing it, and release the statement and connection in a finally block. Private helpers such
 * as buildLookupHash and nextKey work on a connection their caller owns. New rows can be numbered
 * here as the highest stored key plus one; in cloud installation mode, contact and ID types also
 * get a label byte and numbers drawn from a configurable custom range. Most writes end with
 * ClusterSyncUtil.notifyChange so other cluster nodes learn of the change.
 */
package com.wm.app.tn.db;

import com.wm.app.tn.db.queryutils.GenericSearchParser;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.manage.ServerManager;
import com.wm.app.tn.util.ClusterSyncUtil;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
  A set of items used for maintaining data lookup values.
*/
public class Lookup {

    // Integer constants that indicate which lookup table we want data for.
    public static final int CONTACTTYPE = 0;
    /**
     * Table selectors for the lookup methods. buildLookupHash and getLookupHashByName do not
     * accept GROUPID.
     */
    public static final int IDTYPE = 1;
    public static final int BINARYTYPE = 2;
    public static final int GROUPID = 3;
    
    /**
     * Label bytes bound as the third insert parameter for contact and ID types in cloud mode;
     * addLookupType chooses between TYPE_SYSTEM and TYPE_CUSTOM.
     */
    public static final byte TYPE_SYSTEM = 0;
    public static final byte TYPE_LAYERED = 1;
    public static final byte TYPE_CUSTOM = 2;
    


   // ID-Type max values
    public static final String IDTYPE_CUSTOM_START_PROPERTY = "tn.idtype.custom.start";
    /**
     * Start of the custom ID-type range, used when the tn.idtype.custom.start property is unset or
     * fails Integer.parseInt.
     */
    public static final int IDTYPE_CUSTOM_START_VALUE = 1001;
    /**
     * Highest ID-type number a cloud-mode caller may choose itself and still keep under the
     * TYPE_SYSTEM label.
     */
    public static final int IDTYPE_SYSTEM_END_VALUE = 99;

   // Contact Type related max values
    public static final String CONTACTTYPE_CUSTOM_START_PROPERTY = "tn.contacttype.custom.start";
    /**
     * Start of the custom contact-type range, used when the tn.contacttype.custom.start property
     * is unset or fails Integer.parseInt.
     */
    public static final int CONTACTTYPE_CUSTOM_START_VALUE = 501;
    /**
     * Highest contact-type number a cloud-mode caller may choose itself and still keep under the
     * TYPE_SYSTEM label.
     */
    public static final int CONTACTTYPE_SYSTEM_END_VALUE = 9;

    /**
      Get the contact types. Contact types are important for sending
      notifications over stream-based channels and for "assumed"
      transactions.
      @return table of contact types. Map is key'd off the string description
        of the contact type where the value is the type id.
      @exception SQLException when a database error occurs.
    */
    static public Hashtable getContactTypes()
    throws SQLException
    {
        Connection conn = null;
        try {
            conn = Datastore.getConnection();
            // buildLookupHash runs on this method's connection and leaves it open, so releasing it
            // remains this method's job in the finally block.
            return buildLookupHash(conn, CONTACTTYPE);
        } catch (SQLException sqlex) {
            // handleSQLException returns a connection that replaces conn, so the finally block
            // releases whatever connection it handed back.
            conn = Datastore.handleSQLException(conn,sqlex);
            throw sqlex;
        } finally {
            if ( conn != null)
                Datastore.releaseConnection(conn);
        }
    }

    /**
     * get the ID types. For message-based transports, the profile ID must
     * be determined.
     * @return table of ID types. Map is key'd off the string description of
     *   the ID type where the value is the type id.
     * @exception SQLException when a database error occurs.
     */
    static public Hashtable getIDTypes()
    throws SQLException 
    {
        Connection conn = null;
        try {
            conn = Datastore.getConnection();
            // Same path as getContactTypes, with the ID-type selector.
            return buildLookupHash(conn, IDTYPE);
        } catch (SQLException sqlex) {
            conn = Datastore.handleSQLException(conn,sqlex);
            throw sqlex;
        } finally {
            if ( conn != null)
                Datastore.releaseConnection(conn);
        }
    }


    /**
      Given the ID type, get the description of it.
      @return the description of the ID Type
    */

    static public String getIDTypeDescription( int idType)
    throws SQLException

    {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = Datastore.getConnection();
            stmt = SQLStatements.prepareStatement(conn, "pro.select.idtype.desc");
            stmt.setInt(1, idType);
            rs = stmt.executeQuery();
            // idType is bound as the single parameter; an unknown type yields null instead of an
            // exception.
            if ( !rs.next()) return null;
            else return rs.getString(1);
        } catch (SQLException sqlex) {
            conn = Datastore.handleSQLException(conn,sqlex);
            throw sqlex;
        } finally {
            SQLWrappers.close(rs);
            SQLStatements.releaseStatement(stmt);
            if ( conn != null)
                Datastore.releaseConnection(conn);
        }
    }

    /**
      Get the stored queries.
      @return byte [] of coded queries.
    */
    static public byte[] getStoredQueries(int type,String profileID)
    throws SQLException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Stays null when no row matches; when several rows match, the loop keeps the bytes of
            // the last one.
            byte[] queries = null; 
            conn = Datastore.getConnection();
            stmt = SQLStatements.prepareStatement(conn, "pro.select.storedQueries");
            SQLWrappers.setString(stmt,1,profileID);
            // The type is bound as its decimal text, so 3 is sent as "3".
            SQLWrappers.setString(stmt,2,Integer.toString(type));
            rs = stmt.executeQuery();
            while ( rs.next() )
                queries = rs.getBytes(1);
            return queries;
        } finally {
            SQLWrappers.close(rs);
            SQLStatements.releaseStatement(stmt);
            if ( conn != null)
                Datastore.releaseConnection(conn);
        }
    }

    /**
      Get the ID types and it's descriptions. For message-based transports, the profile ID must
      be determined.
      @return A Hashtable containing ( Key = IDType Integer , value = IDType Description (String)
    */
    static public Hashtable getIDTypeDescriptionHash() throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;  
        ResultSet rs = null;
        Hashtable _idTypeDescHash =null;
        try {
            conn = Datastore.getConnection();
            // The mapping runs the other way from getIDTypes: column 2 (the number) is the key and
            // column 1 (the description) is the value, so a row ("Example", 5) becomes 5 ->
            // "Example".
            _idTypeDescHash = new Hashtable(10);
            stmt = SQLStatements.prepareStatement(conn,"pro.select.idtypes");
            rs = stmt.executeQuery();
            while (rs.next() ) {
                _idTypeDescHash.put( new Integer( rs.getInt(2)), rs.getString(1));
            }
            rs.close();
        } catch (SQLException sqlex) {
            conn = Datastore.handleSQLException(conn,sqlex);
            throw sqlex;
        } finally {
            SQLWrappers.close(rs);
            SQLStatements.releaseStatement(stmt);
            Datastore.releaseConnection(conn);
        }

        return _idTypeDescHash;

    }

    /** 
        Get the Binary Data Types.
    */
    static public Hashtable getBinaryTypes()
    throws SQLException
    {
        Connection conn = null;
        try {
            conn = Datastore.getConnection();
            // Same path as getContactTypes, with the binary-type selector.
            return buildLookupHash(conn, BINARYTYPE);
        } catch (SQLException sqlex) {
            conn = Datastore.handleSQLException(conn,sqlex);
            throw sqlex;
        } finally {
            if ( conn != null) 
                Datastore.releaseConnection(conn);
        }
    }

    /**
     * Runs on the caller's connection, which is neither replaced nor released here; the connection
     * returned by handleSQLException is ignored.
     */
    public static Hashtable getBinaryTypes(Connection conn) throws SQLException
    {
        try {
            return buildLookupHash(conn,BINARYTYPE);
        } catch (SQLException e) {
             Datastore.handleSQLException(conn,e);
        throw e;
        }
    }


    public static int addLookupType(int lookupTbl, Integer type, String desc)
    throws SQLException{

		// In cloud mode a number chosen by the caller is kept only inside the system range (ID
		// types up to 99, contact types up to 9) and is labelled TYPE_SYSTEM. Any other number,
		// for example ID type 150, is dropped, renumbered from the custom range and labelled
		// TYPE_CUSTOM.
		if (ServerManager.InstallMode.CLOUD.equals(ServerManager.getInstallationMode())) {
			if (type != null && ((lookupTbl == IDTYPE && type <= IDTYPE_SYSTEM_END_VALUE)
					|| (lookupTbl == CONTACTTYPE && type <= CONTACTTYPE_SYSTEM_END_VALUE))) {
				return addLookupType(lookupTbl, type, desc, TYPE_SYSTEM);
			}
			return addLookupType(lookupTbl, null, desc, TYPE_CUSTOM);
		}
		// Outside cloud mode, the caller's number goes through unchanged and may be null; no label
		// is passed, and the four-argument overload numbers a null type itself.
		return addLookupType(lookupTbl, type, desc, null /* Not required for On-Premise */);
	}

	/**
	 * Returns the number actually stored: the caller's type, or a number chosen here when type is
	 * null. The insert statements used in cloud mode carry a third parameter for the label.
	 */
	public static int addLookupType(int lookupTbl, Integer type, String desc, Byte label/* Applicable for Cloud */)
			throws SQLException {
    Connection conn = null;
    PreparedStatement stmt = null;
    // Set per table and sent to notifyChange after the insert; a selector other than the three
    // handled ones leaves it at 0.
    int categoryType = 0;
		// Read once, so that the choice of insert statement and the label binding below always
		// agree.
		boolean cloudMode = ServerManager.InstallMode.CLOUD.equals(ServerManager.getInstallationMode());
    try {
        conn = Datastore.getConnection();
        if (lookupTbl == CONTACTTYPE) {
			// ContactType
			if (!cloudMode) {
				// Outside cloud mode, a null type becomes the highest stored contact type plus
				// one; for example, a highest value of 12 gives 13.
				if (type == null)
					type = (int) nextContactType(conn);
				else if (ProfileChecker.typeExists(conn, IDTYPE, type))
					throw new SQLException(
							SystemLog2.clientFormat(3, 4017, "ContactType", type));
			} else {
				if (type == null) {
					// In cloud mode, a null type is never numbered below the configured custom
					// start.
					type = getNextTypeNumberForCloudMode(conn, CONTACTTYPE);

				} else if (ProfileChecker.typeExists(conn, IDTYPE, type)) {
					throw new SQLException(
							SystemLog2.clientFormat(3, 4017, "ContactType", type));
				}
			}
			// The description is checked after numbering but before any statement is prepared, so
			// a missing description fails without inserting anything.
			if (desc == null)
				throw new SQLException(
						SystemLog2.clientFormat(3, 4092, "Description", "ContactType", "added"));
			if (cloudMode) {
				// The label variant of the insert takes three parameters: number, description and
				// label.
				stmt = SQLStatements.prepareStatement(conn, "pro.insert.contacttype.label");
			} else {
				stmt = SQLStatements.prepareStatement(conn, "pro.insert.contacttype");
			}
			stmt.setInt(1, type);
            SQLWrappers.setChoppedString(stmt, 2, 
				desc, "ContactType.Description", (short) 1);

			// In cloud mode the three-argument overload always supplies a non-null label, which is
			// unboxed here.
			if (cloudMode)
				stmt.setByte(3, label);

			// The same category number that changeLookupType and removeLookupType send for contact
			// types.
			categoryType = 13;
		}
		else if (lookupTbl == IDTYPE) { // ID-type
			// IDType
			if (!cloudMode) {
				// Outside cloud mode, a null type becomes the highest stored ID type plus one.
				if (type == null)
					type = (int) nextIDType(conn);
				else if (ProfileChecker.typeExists(conn, BINARYTYPE, type))
					throw new SQLException(SystemLog2.clientFormat(3, 4017, "IDType", type));
			} else {
				if (type == null) {
					// In cloud mode, a null ID type is never numbered below the configured custom
					// start, for example 1001 by default.
					type = getNextTypeNumberForCloudMode(conn, IDTYPE);
				} else if (ProfileChecker.typeExists(conn, BINARYTYPE, type)) {
					throw new SQLException(SystemLog2.clientFormat(3, 4017, "IDType", type));
				}
			}

			if (desc == null)
				throw new SQLException(
						SystemLog2.clientFormat(3, 4092, "Description", "IDType", "added"));
			if (cloudMode) {
				stmt = SQLStatements.prepareStatement(conn, "pro.insert.idtype.label");
			} else {
				stmt = SQLStatements.prepareStatement(conn, "pro.insert.idtype");
			}
			stmt.setInt(1, type);
            SQLWrappers.setChoppedString(stmt, 2, 
				desc, "IDType.Description", (short) 1);
			if (cloudMode)
				stmt.setByte(3, label);
			// The same category number that changeLookupType and removeLookupType send for ID
			// types.
			categoryType = 14;
		 
        } else if (lookupTbl == BINARYTYPE) {
            // BinaryType
            if (type==null) 
                type = (int)nextBinaryType(conn);
            else { // make sure type is not already present
                if (ProfileChecker.typeExists(conn,GROUPID,type))
                    throw new SQLException(SystemLog2.clientFormat(3, 4017, "BinaryType", type));
            }
            if (desc == null) 
                throw new SQLException(SystemLog2.clientFormat(3, 4092, "Description", "BinaryType", "added"));
            // Binary types take no label and use one insert statement in every installation mode.
            stmt = SQLStatements.prepareStatement(conn, "pro.insert.binarytype");
            stmt.setInt(1, type);
            SQLWrappers.setChoppedString(stmt, 2, 
				desc, "BinaryType.Description", (short) 1);
            // The same category number that changeLookupType and removeLookupType send for binary
            // types.
            categoryType = 18;
        } 
        // stmt stays null for any other selector, so no row is inserted.
        if (stmt != null)
            stmt.executeUpdate();

		// Reached only after executeUpdate succeeds; an exception skips the notification.
		ClusterSyncUtil.notifyChange(categoryType, null);
	}
    catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        SQLStatements.releaseStatement(stmt);
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
    // Returned after the connection is released; it is the number written to the table.
    return type;
}

	 
	 
	/**
	 * This method returns next available number for creation of new Contact type/ ID
	 * type
	 */
	private static Integer getNextTypeNumberForCloudMode(Connection conn, int lookupTbl) throws SQLException {
		// Only CONTACTTYPE and IDTYPE assign a number here.
		Integer typeNumber = null;

		if (lookupTbl == CONTACTTYPE) {
			typeNumber = (int) nextContactType(conn);
		} else if (lookupTbl == IDTYPE)
			typeNumber = (int) nextIDType(conn);

		// Takes the larger of highest-plus-one and the configured start. With a highest ID type of
		// 120 and the default start of 1001 the result is 1001; with a highest of 1500 it is 1501.
		return typeNumber < getEnvIDContactTypeNextID(lookupTbl) ? getEnvIDContactTypeNextID(lookupTbl) : typeNumber;

	}

	/**
	 * Gives the same number that addLookupType would assign in cloud mode if no insert happens in
	 * between, using a connection this method opens and releases.
	 */
	public static Integer getNextTypeNumberForCloudMode(int lookupTbl) throws SQLException {
    Connection conn = null;
    try {
        conn = Datastore.getConnection();
            return getNextTypeNumberForCloudMode(conn, lookupTbl);
    } catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
}

    /**
	 * Returns the configured start number for custom ID types or contact types.
	 */
	private static Integer getEnvIDContactTypeNextID(int lookupTbl) {
		Integer startId = null;
		try {
			if (lookupTbl == IDTYPE) {
				// The default is assigned before parsing, so a property that fails
				// Integer.parseInt, such as "abc", is logged and the default 1001 is kept.
				startId = IDTYPE_CUSTOM_START_VALUE;
				startId = Integer.parseInt(System.getProperty(IDTYPE_CUSTOM_START_PROPERTY, String.valueOf(IDTYPE_CUSTOM_START_VALUE)));
			} else if (lookupTbl == CONTACTTYPE) {
				startId = CONTACTTYPE_CUSTOM_START_VALUE;
				// Same fallback as for ID types, with 501 kept when the property cannot be parsed.
				startId = Integer.parseInt(System.getProperty(CONTACTTYPE_CUSTOM_START_PROPERTY,String.valueOf(CONTACTTYPE_CUSTOM_START_VALUE)));
			}
		} catch (NumberFormatException ne) {
			SystemLog2.logError(ne);
		}
		// Null when lookupTbl is neither IDTYPE nor CONTACTTYPE.
		return startId;
	}


    /**
     * type is bound as the second parameter and the description as the first, matching the update
     * statements. The updated row count is not checked, so a number that is not stored changes
     * nothing and raises no error.
     */
    public static void changeLookupType(int lookupTbl, Integer type, String desc)
    // desc is required
    throws SQLException{
    Connection conn = null;
    PreparedStatement stmt = null;
    int categoryType = 0;
    try {
        conn = Datastore.getConnection();
        if (lookupTbl == CONTACTTYPE) {
            // ContactType
            if (desc == null) 
                throw new SQLException(SystemLog2.clientFormat(3, 4092, "Description", "ContactType", "changed"));
            // Each branch rejects a null description before preparing its update.
            stmt = SQLStatements.prepareStatement(conn, "pro.updt.contacttype");
			SQLWrappers.setChoppedString(
				stmt, 1, desc, "ContactType.Description", (short) 1);
            stmt.setInt(2, type);
            categoryType = 13;
        } else if (lookupTbl == IDTYPE) {
            // IDType
            if (desc == null) 
                throw new SQLException(SystemLog2.clientFormat(3, 4092, "Description", "IDType", "changed"));
            stmt = SQLStatements.prepareStatement(conn, "pro.updt.idtype");
			SQLWrappers.setChoppedString(
				stmt, 1, desc, "IDType.Description", (short) 1);
            stmt.setInt(2, type);
            categoryType = 14;
        }  else if (lookupTbl == BINARYTYPE) {
            // BinaryType
            if (desc == null) 
                throw new SQLException(SystemLog2.clientFormat(3, 4092, "Description", "BinaryType", "changed"));
            stmt = SQLStatements.prepareStatement(conn, "pro.updt.binarytype");
			SQLWrappers.setChoppedString(
				stmt, 1, desc, "BinaryType.Description", (short) 1);
            stmt.setInt(2, type);
            categoryType = 18;
        }
        // A selector other than the three handled ones leaves stmt null, so no update runs.
        if (stmt != null)
            stmt.executeUpdate();

		// Sent after a successful update, with the category chosen by the branch above.
		ClusterSyncUtil.notifyChange(categoryType, null);
	} catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        SQLStatements.releaseStatement(stmt);
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
}

    /**
     * Deletes one type by number from the selected table and then notifies the cluster with that
     * table's category. The row count is not checked, so an absent number raises no error.
     */
    public static void removeLookupType(int lookupTbl, Integer type)
    throws SQLException{
    Connection conn = null;
    PreparedStatement stmt = null;
    int categoryType = 0;
    try {
        conn = Datastore.getConnection();
        if (lookupTbl == CONTACTTYPE) {
            // ContactType
            stmt = SQLStatements.prepareStatement(conn, "pro.del.contacttype");
            stmt.setInt(1, type);
            categoryType = 13;
        } else if (lookupTbl == IDTYPE) {
            // IDType
            stmt = SQLStatements.prepareStatement(conn, "pro.del.idtype");
            stmt.setInt(1, type);
            categoryType = 14;
        } else if (lookupTbl == BINARYTYPE) {
            // BinaryType
            stmt = SQLStatements.prepareStatement(conn, "pro.del.binarytype");
            stmt.setInt(1, type);
            categoryType = 18;
        }
        if (stmt != null)
            stmt.executeUpdate();

        ClusterSyncUtil.notifyChange(categoryType, null);
    } catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        SQLStatements.releaseStatement(stmt);
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
}

    /**
      Get the field groups.
    */
static public Hashtable getGroups()
throws SQLException {
    
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try {
        conn = Datastore.getConnection();
        // Maps description (column 1) to group id (column 2); the short is autoboxed to Short.
        Hashtable grps = new Hashtable();
        stmt = SQLStatements.prepareStatement(conn, "pro.select.groups");
        rs = stmt.executeQuery();
        
        while ( rs.next() ) 
            grps.put( rs.getString(1), rs.getShort(2));
        return grps;
    } catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    }
    finally {
        SQLWrappers.close(rs);
		SQLStatements.releaseStatement(stmt);
		Datastore.releaseConnection(conn);
	}
}

/**
 * Same pairs as getGroups, but filtered by a generic search on Description.
 */
static public Hashtable getGroupsByName(String name) throws SQLException {
	Connection conn = null;
	Statement stmt = null;
    ResultSet rs = null;

    try {
        conn = Datastore.getConnection();
        Hashtable grps = new Hashtable();
		
		StringBuffer query = new StringBuffer();
        String whereClause = null;

		// The SQL is taken as text rather than prepared, because a WHERE clause may be appended
		// before it runs.
		query.append(SQLStatements.getSql("pro.select.groups"));
		whereClause = GenericSearchParser.getGenericSearchSQL(name, new String[]{"Description"});
		// A null clause from the parser leaves the query unfiltered, so every group is returned.
		if (whereClause != null) {
			query.append(" where ");
			query.append(whereClause);
		}
		query.append(" ORDER BY Description");
	
        // The assembled text runs on a plain Statement, which is closed directly in the finally
        // block rather than through releaseStatement.
        stmt = conn.createStatement();
		rs = stmt.executeQuery(query.toString());
        
        while ( rs.next() ) {
			grps.put(rs.getString(1), rs.getShort(2));
		}
        return grps;
	} catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    }
    finally {
		if (rs != null) rs.close();
		if (stmt != null) stmt.close();
		if ( conn != null) Datastore.releaseConnection(conn);
	}
}


    /**
      Add a field group.
    */
static public short addGroup(String desc)
throws SQLException {
   
    if (desc == null) 
        throw new SQLException(SystemLog2.clientFormat(3, 4092, "Description", "Group", "added"));
    Connection conn = null;
    PreparedStatement stmt = null;
    try {
        conn = Datastore.getConnection();
        // The new id is the highest stored group id plus one, read on the same connection that
        // then inserts it; it is also the return value.
        short id = nextFieldGroup(conn);
        stmt = SQLStatements.prepareStatement(conn, "pro.insert.group");
        stmt.setShort(1, id);
        SQLWrappers.setChoppedString(stmt, 2, 
			desc, "GroupID.Description", (short) 1);
        stmt.executeUpdate();

        // The same category number that every other field-group write in this class sends.
        ClusterSyncUtil.notifyChange(19, null);
        return id;
    } catch (SQLException sqlex)    {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        if ( stmt != null)
            SQLStatements.releaseStatement(stmt);
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
    
}
    
    /**
      Add a field group with a specified id.
    */
static public short addGroup(short id, String desc)
throws SQLException {
   
    if (desc == null) 
        throw new SQLException(SystemLog2.clientFormat(3, 4092, "Description", "Group", "added"));
    Connection conn = null;
    PreparedStatement stmt = null;
    try {
        conn = Datastore.getConnection();
        // The caller's id is inserted as given, with no numbering step.
        stmt = SQLStatements.prepareStatement(conn, "pro.insert.group");
        stmt.setShort(1, id);
        SQLWrappers.setChoppedString(stmt, 2, 
			desc, "GroupID.Description");
        stmt.executeUpdate();

        ClusterSyncUtil.notifyChange(19, null);
        return id;
    } catch (SQLException sqlex)    {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        if ( stmt != null)
            SQLStatements.releaseStatement(stmt);
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
    
}

    /**
      Change a field group.
      @return true if field group is changed ok, false if the field group
      was not found.
    */
static public boolean changeGroup(short id, String desc)
throws SQLException {
    if (desc == null) 
        throw new SQLException(SystemLog2.clientFormat(3, 4092, "Description", "Group", "changed"));
    Connection conn = null;
    PreparedStatement stmt = null;
    try {
        conn = Datastore.getConnection();
        stmt = SQLStatements.prepareStatement(conn, "pro.updt.group");
		SQLWrappers.setChoppedString(
			stmt, 1, desc, "GroupID.Description", (short) 1);
        stmt.setShort(2, id);
        // Returns true and notifies only when exactly one row was updated; zero rows gives false
        // and sends no notification.
        if (stmt.executeUpdate() == 1) {
            ClusterSyncUtil.notifyChange(19, null);
            return true;
        }
		
		return false;
	} catch (SQLException sqlex)    {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        if ( stmt != null)
            SQLStatements.releaseStatement(stmt);
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
}
    
    /**
      Delete a field group.
      @return true if field group is deleted ok, false it the field group was
      not found.
    */
public static boolean deleteGroup(short id)
throws SQLException {
    Connection conn = null;
    PreparedStatement stmt = null;
    try {
        conn = Datastore.getConnection();
       
        // a group still used by fields cannot be deleted
        if ( ProfileChecker.fieldsExist(conn, id) )  {
            // This is thrown before the delete is prepared, so a group still in use is never
            // removed.
            throw new SQLException(SystemLog2.clientFormat(3, 4051));
        }

        stmt = SQLStatements.prepareStatement(conn, "pro.del.group");
        stmt.setShort(1, id);
        // True, with a notification, only when exactly one row was deleted.
        if (stmt.executeUpdate() == 1) {
            ClusterSyncUtil.notifyChange(19, null);
            return true;
        }
        return false; 
    } catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn, sqlex);
        throw sqlex;
    } finally {
        if ( stmt != null)
            SQLStatements.releaseStatement(stmt);
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
    
}

/** 
    Does any field  exist which uses this group id?
*/
public static boolean isFieldsExist(short groupId)
    throws SQLException {
    Connection conn = null;
    boolean returnValue=false;
    try {
        conn =Datastore.getConnection();
        // Only reads, so nothing is sent to the cluster.
        if ( ProfileChecker.fieldsExist(conn,groupId))
            returnValue =true;
    } catch (SQLException sqlex) {
        conn = Datastore.handleSQLException(conn,sqlex);
        throw sqlex;
    } finally {
        if ( conn != null)
            Datastore.releaseConnection(conn);
    }
    return returnValue;
}
    
    /**
      Build a lookup hash for the selected table.
    */

private static Hashtable buildLookupHash(Connection conn, int lookupTbl)
throws SQLException {
	
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {

        // Maps description (column 1) to number (column 2); when two rows share a description, the
        // later row overwrites the earlier one.
        Hashtable types = new Hashtable();
        // Any other selector, GROUPID included, returns null without running a query.
        if (lookupTbl == CONTACTTYPE) {
            stmt = SQLStatements.prepareStatement(conn, "pro.select.contacttypes");
            rs = stmt.executeQuery();
        } else	if (lookupTbl == IDTYPE) {
            stmt = SQLStatements.prepareStatement(conn, "pro.select.idtypes");
            rs = stmt.executeQuery();
        } else if (lookupTbl == BINARYTYPE) {
            stmt = SQLStatements.prepareStatement(conn, "pro.select.binarytypes");
            rs = stmt.executeQuery();
        } else
            return null;
        while ( rs.next() ) 
            types.put( rs.getString(1), rs.getInt(2));
        return types;
    } finally {
        // Only the result set and statement are closed here; the connection belongs to the caller.
        SQLWrappers.close(rs);
        SQLStatements.releaseStatement(stmt);
    }
}

	/**
	 * Gives the same description-to-number pairs as buildLookupHash, filtered by a generic search
	 * on Description. It opens its own connection and releases it in finally. An unsupported
	 * selector returns null after the connection is taken.
	 */
	static public Hashtable getLookupHashByName(int lookupTbl, String name)
	throws SQLException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = Datastore.getConnection();
				
			StringBuffer query = new StringBuffer();
			String whereClause = null;

			if (lookupTbl == CONTACTTYPE) {
				// getSql returns the text so a WHERE clause can be appended before the statement
				// runs.
				query.append(SQLStatements.getSql("pro.select.contacttypes"));
			}
			else
			if (lookupTbl == IDTYPE) {
				query.append(SQLStatements.getSql("pro.select.idtypes"));
			}
			else
			if (lookupTbl == BINARYTYPE) {
				query.append(SQLStatements.getSql("pro.select.binarytypes"));
			}
			else
				return null;

			whereClause = GenericSearchParser.getGenericSearchSQL(name, new String[]{"Description"});
			// With no clause from the parser, the query returns every row of the table.
			if (whereClause != null) {
				query.append(" where ");
				query.append(whereClause);
			}
			query.append(" ORDER BY Description");
			Hashtable types = new Hashtable();
			
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query.toString());
			
			while ( rs.next() ) {
				types.put( rs.getString(1), rs.getInt(2));
			}
			return types;
		} finally {
			SQLWrappers.close(rs);
			SQLWrappers.close(stmt);
			if ( conn != null)
				Datastore.releaseConnection(conn);
		}
	}

    /**
      Determine the next key by PreparedStatement. This is used internally
      to map a sql statement to the next generated ID type number.
    */
private static short nextKey(Connection conn, String sql)
throws SQLException {
    
    // Adds one to the first column of the first row. A stored highest value of 42 gives 43, and an
    // SQL NULL reads as 0 through getInt, giving 1.
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
        stmt = SQLStatements.prepareStatement(conn, sql);
        rs = stmt.executeQuery();
        if ( rs.next() )
            return (short)(rs.getInt(1) + 1);
        // Returned only when the query produces no row at all.
        return -1;
    } finally {
        if ( rs != null)
					rs.close();
        if ( stmt != null)
					SQLStatements.releaseStatement(stmt);
    }
}


/*
    Entry points for each of the types of tables
*/

    public static short nextFieldGroup()
    throws SQLException 
    {
        // Opens its own connection for callers outside this class; an SQLException propagates
        // without going through handleSQLException.
        Connection conn = null;
        short id = 0;
        try {
            conn = Datastore.getConnection();
            id = nextFieldGroup(conn);
        } finally {
          if ( conn != null)
              Datastore.releaseConnection(conn);
        }
        return id;
    }

    private static short nextFieldGroup(Connection conn)
    throws SQLException
    {
        // Each of these helpers passes its table's named statement to nextKey on the caller's
        // connection.
        return nextKey(conn, "pro.max.groups");
    }
    private static short nextIDType(Connection conn)
    throws SQLException
    {
        return nextKey(conn, "pro.max.idtypes");
    }
    private static short nextContactType(Connection conn)
    throws SQLException
    {
        return nextKey(conn, "pro.max.contacttypes");
    }
    private static short nextBinaryType(Connection conn)
    throws SQLException
    {
        return nextKey(conn, "pro.max.binarytypes");
    }

	/***** GROUP API *****/
	public static Hashtable getProfileGroups() throws SQLException {

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Hashtable allGroups = new Hashtable();

		try {
			conn = Datastore.getConnection();
			// Maps column 1 to column 2 as strings; clearParameters runs although this statement
			// binds nothing.
			stmt = SQLStatements.prepareStatement(conn, "select.all.profgroup");
			stmt.clearParameters();
			rs = stmt.executeQuery();
			while (rs.next()) {
				allGroups.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLWrappers.close(rs);
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
		return allGroups;
	}

	public static Hashtable getAllProfileGroups() throws SQLException {

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Hashtable allGroups = new Hashtable();

		try {
			conn = Datastore.getConnection();
			// Each value is a HashMap with groupID, groupName and description keys, and the outer
			// table is keyed by groupID.
			stmt = SQLStatements.prepareStatement(conn, "select.all.profgroups.withDesc");
			stmt.clearParameters();
			rs = stmt.executeQuery();
			while (rs.next()) {
				HashMap group = new HashMap();
				group.put("groupID", rs.getString(1));
				group.put("groupName", rs.getString(2));
				group.put("description", rs.getString(3));

				allGroups.put((String) group.get("groupID"), group);
			}
		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLWrappers.close(rs);
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
		return allGroups;
	}

	/**
	 * Returns the group's three fields plus a "partners" Vector of IData entries. Both queries run
	 * on one connection.
	 */
	public static HashMap getProfileGroup(String groupID) throws SQLException {

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		HashMap group = new HashMap();
		Vector partners = new Vector();

		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "select.profgroup.withDesc");
			stmt.clearParameters();
			SQLWrappers.setCharString(stmt, 1, groupID);
			rs1 = stmt.executeQuery();
			rs1.next();
			group.put("groupID", rs1.getString(1));
			group.put("groupName", rs1.getString(2));
			group.put("description", rs1.getString(3));

			// stmt is reused for the partner query, so the first statement is released here; the
			// finally block releases only the second.
			SQLStatements.releaseStatement(stmt);
			stmt = SQLStatements.prepareStatement(conn, "select.profgroup.partner.byID");
			stmt.clearParameters();
			SQLWrappers.setCharString(stmt, 1, groupID);
			rs2 = stmt.executeQuery();
			// Get the corresponding partners for this group.

			while (rs2.next()) {
				String corporationName = null;
				String orgUnitName = null;
				StringBuffer partnerName = new StringBuffer();
				IData member = IDataFactory.create();
				IDataCursor memC = member.getCursor();
				// Each partner entry holds partnerID followed by corporationName, inserted in that
				// order through the cursor.
				memC.insertAfter("partnerID", rs2.getString(1));

				corporationName =  rs2.getString(2);
				orgUnitName  = rs2.getString(3);
			     
				// A unit name that is non-blank after trimming is appended in brackets, so "North"
				// with unit "Sales" becomes "North(Sales)"; a null or whitespace-only unit leaves
				// just "North".
				if (orgUnitName != null && !orgUnitName.trim().equalsIgnoreCase("")) {
					partnerName.append(corporationName).append("(").append(orgUnitName).append(")");
				} else {
					partnerName.append(corporationName);
				}
				memC.insertAfter("corporationName",partnerName.toString() );
				// The cursor is destroyed once both keys are written; the IData itself is kept in
				// the Vector.
				memC.destroy();
				partners.add(member);
			}

			// An empty Vector is stored when the group has no partners.
			group.put("partners", partners);

		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLWrappers.close(rs1);
			SQLWrappers.close(rs2);
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}

		return group;
	}

	public static Hashtable queryProfileGroupbyName(String profileGroupName) throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Hashtable groups = new Hashtable();

		try {
			conn = Datastore.getConnection();
			// The statement is assembled as text so that the clause from GenericSearchParser on
			// GroupName can be appended.
			StringBuffer sql = new StringBuffer("Select GroupID, GroupName, Description from ProfileGroup where ");
			String[] searchColumns = new String[1];
			searchColumns[0] = "GroupName";
			String whereClause = GenericSearchParser.getGenericSearchSQL(profileGroupName, searchColumns);
			// No name gives no clause from the parser, and then every group is listed.
			sql.append(whereClause == null ? "1 = 1" : whereClause);

			stmt = conn.prepareStatement(sql.toString());
			rs = stmt.executeQuery();

			while (rs.next()) {
				HashMap group = new HashMap();
				group.put("groupID", rs.getString(1));
				group.put("groupName", rs.getString(2));
				group.put("description", rs.getString(3));

				// Keyed by groupID, like getAllProfileGroups, so the two results have the same
				// shape.
				groups.put((String) group.get("groupID"), group);
			}

		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLWrappers.close(rs);
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
		return groups;
	}

public static String addProfileGroup(String profileGroupId, String profileGroupName) throws SQLException {

		// A null id is replaced by Counter.next(), and the returned id is the one that was stored.
		if (profileGroupId == null)
			profileGroupId = Counter.next();

		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "insert.profgroup");
			stmt.clearParameters();
			SQLWrappers.setCharString(stmt, 1, profileGroupId);

			// The name is trimmed before binding, so "  Buyers " is stored as "Buyers".
			SQLWrappers.setCharString(stmt, 2, profileGroupName.trim());
			stmt.executeUpdate();

			// Broadcast an update notification to listening cluster nodes.
			ClusterSyncUtil.notifyChange(12, null);

			return profileGroupId;

		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;

		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	public static String addProfileGroup(String profileGroupId, String profileGroupName, String description)
			throws SQLException {

		if (profileGroupId == null)
			profileGroupId = Counter.next();

		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "insert.profgroup.withDescription");
			stmt.clearParameters();
			SQLWrappers.setCharString(stmt, 1, profileGroupId);

			SQLWrappers.setCharString(stmt, 2, profileGroupName.trim());
			if (description != null) {
				SQLWrappers.setCharString(stmt, 3, (description.trim()));
			} else {
				// A null description is stored as a single space; any other value is trimmed
				// first.
				SQLWrappers.setCharString(stmt, 3, " ");
			}
			stmt.executeUpdate();

			// Broadcast an update notification to listening cluster nodes.
			ClusterSyncUtil.notifyChange(12, null);

			// The returned id is either the caller's or the one generated from Counter.next().
			return profileGroupId;

		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;

		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	public static int changeProfileGroup(String profileGroupId, String profileGroupName) throws SQLException {

		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "update.profgroup");
			stmt.clearParameters();
			SQLWrappers.setString(stmt, 1, profileGroupName.trim());
			SQLWrappers.setCharString(stmt, 2, profileGroupId);
			// The returned count is the number of rows renamed; the notification is sent even when
			// it is 0.
			int count = stmt.executeUpdate();
			ClusterSyncUtil.notifyChange(12, null);

			return count;

		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	public static int changeProfileGroupDescription(String profileGroupId, String description) throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "update.profgroup.descr");
			stmt.clearParameters();
			SQLWrappers.setString(stmt, 1, description);
			SQLWrappers.setCharString(stmt, 2, profileGroupId);
			// Returns the updated row count; unlike changeProfileGroup, this sends no cluster
			// notification.
			return stmt.executeUpdate();

		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	public static int deleteProfileGroup(String profileGroupId) throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "delete.profgroup");
			stmt.clearParameters();
			SQLWrappers.setString(stmt, 1, profileGroupId);

			// Returns the deleted row count and sends no cluster notification.
			return stmt.executeUpdate();

		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	public static boolean isProfileGroupIdInUse(String profileGroupId) throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "select.groupid.inUse");
			stmt.clearParameters();
			SQLWrappers.setCharString(stmt, 1, profileGroupId);
			rs = stmt.executeQuery();
			// Any returned row means the id is in use; the row's contents are not read.
			if (rs.next())
			{
				return true;
			}
		} catch (SQLException sqlex) {
			Datastore.handleSQLException(conn, sqlex);
			throw sqlex;
		} finally {
			SQLWrappers.close(rs);
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
		return false;
		
	}

}
