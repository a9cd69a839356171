package com.wm.app.tn.db;

import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.route.RoutingRule;
import com.wm.app.tn.route.RoutingRuleList;
import com.wm.app.tn.route.StaleRuleListException;
import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The processing rules in table processingrule, one row per rule: its id, name, description,
 * position (RuleIndex), status, last change and the rule itself serialised. Every change to the
 * list stores a new change id for the whole list; a change that names another change id than
 * the stored one is refused with StaleRuleListException.
 */
public class RROperations {

	/** The change id of the list as this JVM last loaded or saved it. */
	private static volatile String loadedChangeId;

	/** The rules' metadata as last read by getMetaDataList; dropped by every change. */
	private static IData metaData;

	/**
	 * Appends the rule to the stored list.
	 *
	 * @return the new change id
	 */
	public static String add(RoutingRule rule, String changeId)
			throws IOException, SQLException, StaleRuleListException {
		Connection conn = null;
		PreparedStatement stmt = null;
		boolean done = false;
		try {
			conn = begin(changeId);
			rule.setIndex(ruleIds(conn).size());
			rule.setLastModifiedTime(new Timestamp(System.currentTimeMillis()));
			stmt = SQLStatements.prepareStatement(conn, "rr.insert");
			insert(stmt, rule);
			String newChangeId = newChangeId(conn);
			conn.commit();
			done = true;
			return newChangeId;
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			SQLStatements.releaseStatement(stmt);
			end(conn, done);
		}
	}

	/**
	 * Deletes the rules with these ids; the rest keep their order.
	 *
	 * @return the new change id
	 */
	public static String delete(String[] ruleIds, String changeId) throws SQLException, StaleRuleListException {
		Connection conn = null;
		PreparedStatement stmt = null;
		boolean done = false;
		try {
			conn = begin(changeId);
			stmt = SQLStatements.prepareStatement(conn, "rr.delete");
			for (String id : ruleIds) {
				SQLWrappers.setCharString(stmt, 1, id);
				stmt.executeUpdate();
			}
			renumber(conn, ruleIds(conn));
			String newChangeId = newChangeId(conn);
			conn.commit();
			done = true;
			return newChangeId;
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			SQLStatements.releaseStatement(stmt);
			end(conn, done);
		}
	}

	/**
	 * Moves the consecutive rules given as {id, index} rows so that they stand before the rule
	 * now at insertAt (at the end when insertAt is the list's size).
	 *
	 * @return the new change id
	 */
	public static String move(String[][] rules, int insertAt, String changeId)
			throws SQLException, StaleRuleListException {
		Connection conn = null;
		boolean done = false;
		try {
			conn = begin(changeId);
			List<String> ids = ruleIds(conn);
			List<String> block = new ArrayList<String>();
			for (String[] r : rules)
				block.add(r[0]);
			block.retainAll(ids);
			ids.removeAll(block);
			int start = Integer.parseInt(rules[0][1]);
			ids.addAll(insertAt > start ? insertAt - block.size() : insertAt, block);
			renumber(conn, ids);
			String newChangeId = newChangeId(conn);
			conn.commit();
			done = true;
			return newChangeId;
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			end(conn, done);
		}
	}

	/**
	 * Stores the rule over the row with its id, on the caller's connection.
	 *
	 * @return whether a row was updated
	 */
	public static boolean update(Connection conn, RoutingRule rule) throws IOException, SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = SQLStatements.prepareStatement(conn, "rr.update");
			SQLWrappers.setChoppedString(stmt, 1, rule.getName(), "processingrule.ruleName");
			SQLWrappers.setChoppedString(stmt, 2, rule.getDescription(), "processingrule.ruleDescription");
			SQLWrappers.setBoolean(stmt, 3, rule.isDisabled());
			SQLWrappers.setTimestamp(stmt, 4, rule.getLastModifiedTime());
			stmt.setBytes(5, serialize(rule));
			SQLWrappers.setCharString(stmt, 6, rule.getID());
			boolean ok = (stmt.executeUpdate() == 1);
			if (ok)
				newChangeId(conn);
			return ok;
		} finally {
			SQLStatements.releaseStatement(stmt);
		}
	}

	/**
	 * Stores only the rule's status (enabled or disabled) and its last change time.
	 *
	 * @return whether a row was updated
	 */
	public static boolean updateStatus(RoutingRule rule) throws IOException, SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "rr.update.status");
			SQLWrappers.setBoolean(stmt, 1, rule.isDisabled());
			SQLWrappers.setTimestamp(stmt, 2, rule.getLastModifiedTime());
			SQLWrappers.setCharString(stmt, 3, rule.getID());
			boolean ok = (stmt.executeUpdate() == 1);
			if (ok)
				newChangeId(conn);
			return ok;
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	/** The stored list in order; the change id read with it becomes the loaded one. */
	public static RoutingRuleList loadAll() throws IOException, SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = Datastore.getConnection();
			String changeId = readChangeId(conn, "rr.select.changeid");
			stmt = SQLStatements.prepareStatement(conn, "rr.select.all");
			RoutingRuleList list = readRules(stmt);
			loadedChangeId = changeId;
			return list;
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	/**
	 * Replaces the stored list by this one, each rule at its position in it.
	 *
	 * @return the number of rules stored
	 */
	public static int saveAll(RoutingRuleList list) throws IOException, SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		boolean done = false;
		try {
			conn = Datastore.getConnection();
			conn.setAutoCommit(false);
			stmt = SQLStatements.prepareStatement(conn, "rr.delete.all");
			stmt.executeUpdate();
			SQLStatements.releaseStatement(stmt);
			stmt = SQLStatements.prepareStatement(conn, "rr.insert");
			for (int i = 0; i < list.size(); i++) {
				list.getRule(i).setIndex(i);
				insert(stmt, list.getRule(i));
			}
			String changeId = newChangeId(conn);
			conn.commit();
			done = true;
			loadedChangeId = changeId;
			return list.size();
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			SQLStatements.releaseStatement(stmt);
			end(conn, done);
		}
	}

	/** The stored rules whose name contains ruleName, in list order, read from the database. */
	public static RoutingRuleList simpleRuleNameSearch(String ruleName) throws IOException, SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = Datastore.getConnection();
			stmt = SQLStatements.prepareStatement(conn, "rr.select.byname");
			SQLWrappers.setString(stmt, 1, "%" + ruleName + "%");
			return readRules(stmt);
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	public static IData getMetaDataList() throws SQLException {
		return getMetaDataList(false);
	}

	/**
	 * The list's change id (changeId) and, in list order, each rule's ruleID, ruleName,
	 * ruleDescription, ruleIndex, disabled and lastModified (rules). Read again only when
	 * refresh is true or the list has changed through this class since the last read.
	 */
	public static synchronized IData getMetaDataList(boolean refresh) throws SQLException {
		if (metaData != null && !refresh)
			return metaData;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = Datastore.getConnection();
			IData result = IDataFactory.create();
			ValuesEmulator.put(result, "changeId", readChangeId(conn, "rr.select.changeid"));
			stmt = SQLStatements.prepareStatement(conn, "rr.select.metadata");
			rs = stmt.executeQuery();
			List<IData> rules = new ArrayList<IData>();
			while (rs.next()) {
				IData r = IDataFactory.create();
				ValuesEmulator.put(r, "ruleID", rs.getString(1));
				ValuesEmulator.put(r, "ruleName", rs.getString(2));
				ValuesEmulator.put(r, "ruleDescription", rs.getString(3));
				ValuesEmulator.put(r, "ruleIndex", rs.getInt(4));
				ValuesEmulator.put(r, "disabled", SQLWrappers.getBoolean(rs, 5));
				ValuesEmulator.put(r, "lastModified", SQLWrappers.getTimestamp(rs, 6));
				rules.add(r);
			}
			ValuesEmulator.put(result, "rules", rules.toArray(new IData[rules.size()]));
			metaData = result;
			return result;
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			SQLWrappers.close(rs);
			SQLStatements.releaseStatement(stmt);
			Datastore.releaseConnection(conn);
		}
	}

	/**
	 * Whether the stored list is still the one last loaded or saved here; the stored change id
	 * is appended to currentId.
	 */
	public static boolean isListCurrent(StringBuffer currentId) throws SQLException {
		String id = getLastChangeId();
		currentId.append(id);
		return Objects.equals(id, loadedChangeId);
	}

	/** The stored list's change id; null before the list was first changed. */
	public static String getLastChangeId() throws SQLException {
		Connection conn = null;
		try {
			conn = Datastore.getConnection();
			return readChangeId(conn, "rr.select.changeid");
		} catch (SQLException e) {
			conn = Datastore.handleSQLException(conn, e);
			throw e;
		} finally {
			Datastore.releaseConnection(conn);
		}
	}

	/** A connection in a transaction in which the stored change id, locked, is changeId. */
	private static Connection begin(String changeId) throws SQLException, StaleRuleListException {
		Connection conn = Datastore.getConnection();
		String current;
		try {
			conn.setAutoCommit(false);
			current = readChangeId(conn, "rr.lock.changeid");
		} catch (SQLException e) {
			end(conn, false);
			throw e;
		}
		if (!Objects.equals(current, changeId)) {
			end(conn, false);
			throw new StaleRuleListException(SystemLog2.clientFormat(5, 4150, changeId));
		}
		return conn;
	}

	/** Rolls back unless done, then releases the connection. */
	private static void end(Connection conn, boolean done) {
		if (conn == null)
			return;
		if (!done) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				SystemLog2.log(SystemLog2.WARNING, e);
			}
		}
		Datastore.releaseConnection(conn);
	}

	private static String readChangeId(Connection conn, String key) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = SQLStatements.prepareStatement(conn, key);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			SQLWrappers.close(rs);
			SQLStatements.releaseStatement(stmt);
		}
	}

	/** Stores a new change id for the list and drops the cached metadata. */
	private static String newChangeId(Connection conn) throws SQLException {
		String id = Counter.next();
		PreparedStatement stmt = null;
		try {
			stmt = SQLStatements.prepareStatement(conn, "rr.update.changeid");
			SQLWrappers.setCharString(stmt, 1, id);
			if (stmt.executeUpdate() == 0) {
				SQLStatements.releaseStatement(stmt);
				stmt = SQLStatements.prepareStatement(conn, "rr.insert.changeid");
				SQLWrappers.setCharString(stmt, 1, id);
				stmt.executeUpdate();
			}
		} finally {
			SQLStatements.releaseStatement(stmt);
		}
		metaData = null;
		return id;
	}

	/** The stored rules' ids in list order. */
	private static List<String> ruleIds(Connection conn) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = SQLStatements.prepareStatement(conn, "rr.select.ids");
			rs = stmt.executeQuery();
			List<String> ids = new ArrayList<String>();
			while (rs.next())
				ids.add(rs.getString(1));
			return ids;
		} finally {
			SQLWrappers.close(rs);
			SQLStatements.releaseStatement(stmt);
		}
	}

	/** Gives each rule its position in ids as RuleIndex. */
	private static void renumber(Connection conn, List<String> ids) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = SQLStatements.prepareStatement(conn, "rr.update.index");
			for (int i = 0; i < ids.size(); i++) {
				SQLWrappers.setInteger(stmt, 1, i);
				SQLWrappers.setCharString(stmt, 2, ids.get(i));
				stmt.executeUpdate();
			}
		} finally {
			SQLStatements.releaseStatement(stmt);
		}
	}

	private static void insert(PreparedStatement stmt, RoutingRule rule) throws IOException, SQLException {
		SQLWrappers.setCharString(stmt, 1, rule.getID());
		SQLWrappers.setChoppedString(stmt, 2, rule.getName(), "processingrule.ruleName");
		SQLWrappers.setChoppedString(stmt, 3, rule.getDescription(), "processingrule.ruleDescription");
		SQLWrappers.setInteger(stmt, 4, rule.getIndex());
		SQLWrappers.setBoolean(stmt, 5, rule.isDisabled());
		SQLWrappers.setTimestamp(stmt, 6, rule.getLastModifiedTime());
		stmt.setBytes(7, serialize(rule));
		stmt.executeUpdate();
	}

	/**
	 * The rules of the rows the statement selects (RuleIndex, Disabled, LastModified, RuleBlob),
	 * each with the index, status and time of its row.
	 */
	private static RoutingRuleList readRules(PreparedStatement stmt) throws IOException, SQLException {
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			RoutingRuleList list = new RoutingRuleList();
			while (rs.next()) {
				RoutingRule rule = deserialize(rs.getBytes(4));
				rule.setIndex(rs.getInt(1));
				rule.setDisabled(SQLWrappers.getBoolean(rs, 2));
				rule.setLastModifiedTime(SQLWrappers.getTimestamp(rs, 3));
				list.add(rule);
			}
			return list;
		} finally {
			SQLWrappers.close(rs);
		}
	}

	private static byte[] serialize(RoutingRule rule) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(rule);
		}
		return bytes.toByteArray();
	}

	private static RoutingRule deserialize(byte[] data) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return (RoutingRule) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}
}
