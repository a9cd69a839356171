package com.wm.app.tn.route;

import com.wm.app.b2b.server.ServiceException;
import com.wm.app.tn.db.Datastore;
import com.wm.app.tn.db.QueryResult;
import com.wm.app.tn.db.RROperations;
import com.wm.app.tn.db.queryutils.GenericSearchParser;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.manage.ServerManager;
import com.wm.app.tn.profile.ProfileStore;
import com.wm.app.tn.route.impl.RoutingRuleDataHolder;
import com.wm.app.tn.route.impl.RoutingRuleDataHolderFactory;
import com.wm.app.tn.util.B2BCloud;
import com.wm.app.tn.util.ClusterSyncUtil;
import com.wm.app.tn.util.ServiceMapper;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * RoutingRuleStore uses a database to store the routing rule list and keeps
 * a cached copy of it for lookups.
 * 
 */
public class RoutingRuleStore {
	/**
	 * The holder is picked once, when the class loads, from the install mode. Every cached list,
	 * id map, name map and LIST_LOCK used below comes from this one instance.
	 */
	static RoutingRuleDataHolder routingRuleDataHolder = RoutingRuleDataHolderFactory.getRoutingRuleDataHolder(ServerManager.getInstallationMode());
	private static final Comparator<Integer> BY_ASCENDING_ORDER = Integer::compare;
	
	private static final Comparator<Integer> BY_DESCENDING_ORDER =  BY_ASCENDING_ORDER.reversed();

	static String getMyId() {
		return (ProfileStore.getMyID());
	}

	/**
	 * Adds a rule to the store.
	 * 
	 * @param rule
	 *            the rule to add
	 * @return the new change id
	 * 
	 * @exception RoutingException
	 *                if there is a problem
	 */
	public static String add(RoutingRule rule, String changeId) throws RoutingException, StaleRuleListException {
		// Stays false until the reload has succeeded. A database error before load() therefore
		// sends no cluster notification, while one sent from finally also covers a later unchecked
		// failure.
		boolean notify = false;
		try {
			// The caller's change id goes with the insert. On a StaleRuleListException the catch
			// below still reloads, re-registers the rule's services and notifies the cluster
			// before rethrowing it to the caller.
			String newChangeId = RROperations.add(rule, changeId);
			load();				// re-read the current list
			notify = true;		// notify the rest of the cluster
			SystemLog2.log(6, 5, 4137, rule.getID());
			// Set verifier services for this rule
			ServiceMapper.setDupCheckMapping(rule);
			// Registration runs after load() so the services follow the rule as it was stored.
			ServiceMapper.setCustomDeliveryService(rule);
			ServiceMapper.setCustomDeliveryMethod(rule);
			return newChangeId;
		} 
		catch (StaleRuleListException ex) 
		{
			// The stale path refreshes this node and the cluster exactly like a success. If load()
			// itself fails here, its RoutingException replaces the stale exception and nothing is
			// notified.
			load();	// re-read the current list
			notify = true;	// notify the rest of the cluster
			// Set verifier services for this rule
			ServiceMapper.setDupCheckMapping(rule);
			ServiceMapper.setCustomDeliveryService(rule);
			ServiceMapper.setCustomDeliveryMethod(rule);
			throw ex; 
		}
		catch (java.io.IOException e) {
			SystemLog2.logCritical(5, 4139, new String[] {
					rule.getID(), e.getLocalizedMessage() });
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4139, // message code
					rule.getID(), // substitution data (optional)
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4139, new String[] {
					rule.getID(), e.getLocalizedMessage() });
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4139, // message code
					rule.getID(), // substitution data (optional)
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} finally {
			if (notify) {
				ClusterSyncUtil.notifyChange(2, null);
			}
		}
	}

	/**
	 * Deletes rules from the store.
	 * 
	 * @param ruleIds
	 *            array of rule ids to delete
	 * 
	 * @return the new change id
	 * 
	 * @exception RoutingException
	 *                if there is a problem or the rule does not exist
	 */
	public static String delete(String[] ruleIds, String changeId) throws RoutingException, StaleRuleListException {
		boolean notify = false;
		try {
			// verify all rules exist before doing anything
			for (int i = 0; i < ruleIds.length; i++) {
				// The check uses the cached id map, not the database. One unknown id rejects the
				// whole batch before any delete runs. An empty array passes straight through to
				// the database call.
				if (routingRuleDataHolder.getIdMap().get(ruleIds[i]) == null) {
					throw new RoutingException(SystemLog2.clientFormat(
							5, // module
							4147, // message code
							ruleIds[i]) // substitution data (optional)
					);
				}
			}
			// A StaleRuleListException from here propagates with notify still false, so neither a
			// reload nor a cluster notification happens for it.
			String newChangeId = RROperations.delete(ruleIds, changeId);
			load(); // refresh the internal copy
			notify = true; // notify the rest of the cluster
			// Each id is logged only after the database delete and the reload have both succeeded.
			for (int i = 0; i < ruleIds.length; i++) {
				SystemLog2.log(6, 5, 4144, ruleIds[i]);
			}
			return newChangeId;
		} catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4145, e.getLocalizedMessage());
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4145, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} finally {
			if (notify) {
				ClusterSyncUtil.notifyChange(2, null);
			}
		}
	}

	/**
	 * Moves the specified rules to insertAt.
	 * 
	 * @param rules
	 *            the rules to move
	 * @param insertAt
	 *            the index to insert the rules at
	 * 
	 * @return the new change id
	 * 
	 * @exception RoutingException
	 *                if there is a problem
	 */
	public static String move(String[][] rules, int insertAt, String changeId)
		throws RoutingException, StaleRuleListException
	{
		try {
			// Validation throws before the database is touched. Badly formed index strings surface
			// as an unchecked NumberFormatException, not a RoutingException.
			validateMoveOperation(rules, insertAt);
			
			String newChangeId = 
				RROperations.move(rules, insertAt, changeId);
			
			load(); // refresh the internal copy
			// The cluster is notified inline, not from a finally block. A failed reload or a stale
			// change id leaves the other nodes un-notified.
			ClusterSyncUtil.notifyChange(2, null);
			return newChangeId;
		} 
		catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4149, e
					.getLocalizedMessage());
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4149, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
	}

	/**
	 * Updates a rule in the store.
	 * 
	 * @param rule
	 *            the rule to update
	 * 
	 * @exception RoutingException
	 *                if there is a problem
	 */
	public static void update(RoutingRule rule) throws RoutingException
	{
		Connection conn = null;
		try {
			conn = Datastore.getConnection();	// released in finally
			update(conn, rule);
		}
		catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4141, new String[] {
					rule.getID(), e.getLocalizedMessage() });
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4141, // message code
					rule.getID(), // substitution data (optional)
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} finally {
			Datastore.releaseConnection(conn);
		}
	}
	
	/**
	 * The caller owns the connection; this method neither opens nor releases it. The rule must
	 * exist in the cache and carry the same index as its cached slot, or it is rejected before any
	 * write.
	 */
	@B2BCloud
	public static void update(Connection conn, RoutingRule rule) throws RoutingException
	{
		boolean notify = false;
		try 
		{
			// err if trying to update a non existent rule
			// if input rule index does not match internal rule index, return rule out of synch error
			Integer index = routingRuleDataHolder.getIdMap().get(rule.getID());
			if (index == null) {
				throw new RoutingException(SystemLog2.clientFormat(
						5, // module
						4142, // message code
						rule.getID()) // substitution data (optional)
				);
			} else if (rule.getIndex() != index.intValue()) {
				throw new RoutingException(SystemLog2.clientFormat(
						5, // module
						4140, // message code
						rule.getID()) // substitution data (optional)
				);
			}
			// update timestamp in the update rule so that it is used in the SQL commands
			rule.setLastModifiedTime(new Timestamp(System.currentTimeMillis()));
			
			// replace the display blob data prior to database update
			RoutingRule.loadDisplayNames(rule);
			// Only the list slot is replaced. The id and name maps keep the entries from the last
			// load or save. A false return leaves the cache and cluster untouched, yet the service
			// mappings below are still reset from the passed rule.
			if(RROperations.update(conn, rule)) {
				synchronized(routingRuleDataHolder.getLIST_LOCK()) {
					routingRuleDataHolder.getLIST().set(index, rule);
					notify = true;
				}
				SystemLog2.log(6, 5, 4143, rule
						.getID());
			}
			// Reset verifier services for this rule
			ServiceMapper.setDupCheckMapping(rule);
			ServiceMapper.setCustomDeliveryService(rule);
			ServiceMapper.setCustomDeliveryMethod(rule);
		}
		catch (java.io.IOException e) {
			SystemLog2.logCritical(5, 4141, new String[] {
					rule.getID(), e.getLocalizedMessage() });
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4141, // message code
					rule.getID(), // substitution data (optional)
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
		catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4141, new String[] {
					rule.getID(), e.getLocalizedMessage() });
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4141, // message code
					rule.getID(), // substitution data (optional)
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} finally {
			if (notify) {
				ClusterSyncUtil.notifyChange(2, null);
			}
		}
	}

	/**
	 * Updates the status of a rule in the store.
	 * 
	 * @param rule
	 *            the rule to update
	 * 
	 * @exception RoutingException
	 *                if there is a problem
	 */
	public static void updateStatus(RoutingRule rule)
			throws RoutingException {
		// Same existence and index checks and the same cache handling as update, but the status
		// write goes through RROperations.updateStatus without a caller-supplied connection.
		boolean notify = false;
		try {
			// err if trying to update a non existent rule
			// if input rule index does not match internal rule index, return rule out of synch error
			Integer index = routingRuleDataHolder.getIdMap().get(rule.getID());
			if (index == null) {
				throw new RoutingException(SystemLog2.clientFormat(
						5, // module
						4142, // message code
						rule.getID()) // substitution data (optional)
				);
			} else if (rule.getIndex() != index.intValue()) {
				throw new RoutingException(SystemLog2.clientFormat(
						5, // module
						4140, // message code
						rule.getID()) // substitution data (optional)
				);
			}
			// update timestamp in the update rule so that it is used in the SQL commands
			rule.setLastModifiedTime(new Timestamp(System.currentTimeMillis()));
			// replace the display blob data prior to database update
			RoutingRule.loadDisplayNames(rule);
			if(RROperations.updateStatus(rule)) {
				synchronized(routingRuleDataHolder.getLIST_LOCK()) {
					routingRuleDataHolder.getLIST().set(index, rule);
					notify = true;
				}
				SystemLog2.log(6, 5, 4143, rule.getID());
			}
			// Reset verifier services for this rule
			ServiceMapper.setDupCheckMapping(rule);
			ServiceMapper.setCustomDeliveryService(rule);
			ServiceMapper.setCustomDeliveryMethod(rule);
		}
		catch (java.io.IOException e) {
			SystemLog2.logCritical(5, 4141, new String[] {
					rule.getID(), e.getLocalizedMessage() });
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4141, // message code
					rule.getID(), // substitution data (optional)
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
		catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4141, new String[] {
					rule.getID(), e.getLocalizedMessage() });
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4141, // message code
					rule.getID(), // substitution data (optional)
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} finally {
			if (notify) {
				ClusterSyncUtil.notifyChange(2, null);
			}
		}
	}	

	/**
	 * Loads the rule list from the store.
	 * 
	 * @exception RoutingException
	 *                if there is a problem
	 */
	public static void load() throws RoutingException 
	{
		try 
		{
			SystemLog2.log(6, 5, 4018);
			// The database read happens outside the lock, so readers are blocked only for the
			// swap.
			RoutingRuleList l = RROperations.loadAll();
			// update the map for quick lookups
			synchronized(routingRuleDataHolder.getLIST_LOCK()) { 
				// List and maps are replaced within one lock hold, so a locked reader never sees a
				// new list with maps built from an older one.
				routingRuleDataHolder.setLIST(l);
				buildMaps(l);
			}
			// register the verifier and delivery services of each rule
			Enumeration en = l.elements();
			while (en.hasMoreElements()) {
				RoutingRule rule = (RoutingRule) en.nextElement();
				// Display names are filled in after the new list is already visible to getList.
				RoutingRule.loadDisplayNames(rule);
				ServiceMapper.setDupCheckMapping(rule);
				ServiceMapper.setCustomDeliveryService(rule);
				ServiceMapper.setCustomDeliveryMethod(rule);
			}
		}
		catch (java.io.IOException e) {
			SystemLog2.logCritical(5, 4148, e
					.getLocalizedMessage());
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4148, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4148, e
					.getLocalizedMessage());
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4148, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
	}

	/**
	 * Returns the current value of the cached rule list.
	 * 
	 * @return the rule list
	 */
	public static RoutingRuleList getList() {
		RoutingRuleList list;
		// The lock orders this read against a concurrent swap in load or save.
		synchronized(routingRuleDataHolder.getLIST_LOCK()) 
		{
			list= routingRuleDataHolder.getLIST();
		}
		return(list);
	}
	
	public static IData getMetaDataList() throws RoutingException, SQLException {
		return RROperations.getMetaDataList();
	}
	
	public static IData getMetaDataList(boolean refresh) throws RoutingException, SQLException {
		return RROperations.getMetaDataList(refresh);
	}

	/**
	 * Returns a single rule from the internal cache by name.
	 * 
	 * @param ruleName
	 *            name of the rule to search
	 * 
	 * @return the matching rule
	 * @exception RoutingException
	 *                if the rule does not exist or the list cannot be loaded
	 */
	public static RoutingRule getRuleByName(String ruleName) throws RoutingException {
		try {
			// The cache is reloaded only when the database reports the list as changed. The
			// StringBuffer argument is not read afterwards.
			if (!RROperations.isListCurrent(new StringBuffer())) 
				load();
		} catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4148, e.getLocalizedMessage());
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4148, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
		// The index is read from the map outside the lock and used under it. With duplicate names,
		// buildMaps leaves the last rule of that name in the map.
		Integer index = routingRuleDataHolder.getNameMap().get(ruleName);
		if (index == null) {
			// Throw an exception
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4147, // message code
					ruleName) // substitution data (optional)
			);
		}
		synchronized(routingRuleDataHolder.getLIST_LOCK()) 
		{
			return routingRuleDataHolder.getLIST().elementAt(index);
		}
	}

	/**
	 * Returns a single rule from the internal cache by ID.
	 * 
	 * @param ruleId
	 *            ID of the rule to search
	 * 
	 * @return the matching rule
	 * @exception RoutingException
	 *                if the rule does not exist or the list cannot be loaded
	 */
	public static RoutingRule getRule(String ruleId) throws RoutingException {
		try {
			if (!RROperations.isListCurrent(new StringBuffer())) 
				load();
		} catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4148, e.getLocalizedMessage());
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4148, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
		// The index is read from the map outside the lock and used under it.
		Integer index = routingRuleDataHolder.getIdMap().get(ruleId);
		if (index == null) {
			// Throw an exception
			throw new RoutingException(SystemLog2.clientFormat(
					5, // module
					4147, // message code
					ruleId) // substitution data (optional)
			);
		}
		synchronized(routingRuleDataHolder.getLIST_LOCK()) 
		{
			return routingRuleDataHolder.getLIST().elementAt(index);
		}
	}

	/**
	 * Convenience method that returns the first matching rule from the internal
	 * list of rules.
	 * 
	 * @param doc
	 *            the doc to check
	 */
	public static RoutingRule getFirstMatch(BizDocEnvelope doc) {
		SystemLog2.log(7, 5, 4044,doc.getInternalId());
		RoutingRuleList l = getList();
		// Scanning starts at index 0, so the first matching rule in list order wins. A negative
		// result means none matched.
		int idx = l.getMatchFrom(0, doc, RoutingRuleStore.getMyId(), null);
		if (idx >= 0) {
			return l.getRule(idx);
		} else {
			// no rule matched: fall back to a default rule
			SystemLog2.logCritical(5, 4026);
			// The fallback rule is built fresh on every call and is never added to the cached
			// list.
			RoutingRule r = new RoutingRule();
			r.setName("Default rule");
			r.setDescription("Matches anything");
			r.setIntendedUserStatus("UNMATCHED");
			return (r);
		}
	}

	/**
	 * Saves all rules in a list to the store.
	 * 
	 * @param list
	 *            the rule list to save
	 * @return the number of rules saved
	 * @exception RoutingException
	 *                if there is a problem
	 */
	public static int save(RoutingRuleList list) throws RoutingException {
		try {
			SystemLog2.log(6, 5, 4024);
		
			int count = -1;
			// saveAll runs while the list lock is held, so getList, getRule and load wait for the
			// whole database write. The cache is replaced only if saveAll returns normally.
			synchronized(routingRuleDataHolder.getLIST_LOCK()) {
				count = RROperations.saveAll(list);
				routingRuleDataHolder.setLIST(list);
				buildMaps(routingRuleDataHolder.getLIST());	// force rebuild of maps
			}
			
			Enumeration en = list.elements();
			while (en.hasMoreElements()) {
				RoutingRule rule = (RoutingRule) en.nextElement();
				// register the verifier and delivery services of each rule
				ServiceMapper.setDupCheckMapping(rule);
				ServiceMapper.setCustomDeliveryService(rule);
				ServiceMapper.setCustomDeliveryMethod(rule);
			}
			ClusterSyncUtil.notifyChange(2, null);
			return (count);
		} catch (java.io.IOException e) {
			SystemLog2.logCritical(5, 4023, "IOException");
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4118, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		} catch (java.sql.SQLException e) {
			SystemLog2.logCritical(5, 4023, "SQLException");
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4118, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
	}

	public static RoutingRuleList simpleRuleNameSearch(String ruleName) throws RoutingException {
		// This goes to the database, not the cache. Any exception, including a RoutingException,
		// is rewrapped with the load-failure message.
		try {
			return RROperations.simpleRuleNameSearch(ruleName);
		} catch (java.lang.Exception e) {
			SystemLog2.logCritical(5, 4148, e.getLocalizedMessage());
			SystemLog2.logCritical(e);
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4148, // message code
					e.getLocalizedMessage()) // substitution data (optional)
					, e);
		}
	}
	
	public static String getLastChangeId() throws java.sql.SQLException, RoutingException{
		return RROperations.getLastChangeId();
	}

	// build the id/name maps for faster lookups
	private static void buildMaps(RoutingRuleList list) {
		// Called only with LIST_LOCK held, from load and save. Each map value is the rule's
		// position in the list; a later duplicate key overwrites an earlier one. Names [A, B, A]
		// give A -> 2.
		routingRuleDataHolder.getIdMap().clear();
		routingRuleDataHolder.getNameMap().clear();
		for (int i = 0; i < list.size(); i++) {
			routingRuleDataHolder.getIdMap().put(list.getRule(i).getID(), i);
			routingRuleDataHolder.getNameMap().put(list.getRule(i).getName(), i);
		}
	}
	
	/**
	 * Each row's [1] entry is the rule's current index as a decimal string. Rows must be in
	 * ascending index order. Example: indices 3, 4, 5 (length 3) reject insertAt 3 to 6 and accept
	 * 2 or 7. An empty array fails on rules[0] with an ArrayIndexOutOfBoundsException.
	 */
	private static boolean validateMoveOperation(String[][] rules, int insertAt) throws RoutingException {
		// reject an insert position inside or directly after the block of rules being moved
		if (insertAt >= Integer.parseInt(rules[0][1]) && insertAt <= Integer.parseInt(rules[0][1]) + rules.length) {
			throw new RoutingException(SystemLog2.clientFormat(5, // module
					4151) // message code
					);
		}
		// the rules being moved must have consecutive indices
		for (int i = 1; i < rules.length; i++) {
			// Each index must be exactly one more than the one before; 3, 5 or 4, 3 are both
			// rejected.
			if (Integer.parseInt(rules[i - 1][1]) + 1 != Integer.parseInt(rules[i][1])) {
				throw new RoutingException(SystemLog2.clientFormat(5, // module
						4152) // message code
						);
			}
		}
		// Success is only ever true; every failure is thrown.
		return true;
	}

	public static RoutingRuleList queryRules(String regexName) throws ServiceException, java.sql.SQLException, IOException {
		// The database supplies only the ids and their order; each rule object comes from the
		// cache through getRule. That call may reload the cache and throws if an id is missing
		// from it.
		StringBuffer query = new StringBuffer();
		// Fetch only the rule ids; the rules come from the cache
		query.append("Select " + "ruleID");
		query.append(" from " + "processingrule ");
		String whereClause = GenericSearchParser.getGenericSearchSQL(regexName, new String[] { "ruleName" });
		// A null clause means no name filter, so every rule is returned.
		if (whereClause != null) {
			query.append(" where ");
			query.append(whereClause);
		}
		// Sort results by rule index
		query.append(" ORDER BY "+ "RuleIndex" +" ASC");
		IData result = QueryResult.RunQuery(query.toString(), new String[] { "ruleID" },-1);
		RoutingRuleList list = new RoutingRuleList();
		int count = ValuesEmulator.getInt(result, "resultCount");
		@SuppressWarnings("unchecked")
		Vector<IData> v = (Vector<IData>) ValuesEmulator.get(result, "results");
		IData[] rows = new IData[count];
		v.copyInto(rows);
		if (count > -1) {
			for (int i = 0; i < count; i++) {
				String ruleID = ValuesEmulator.getString(rows[i], "ruleID");
				list.add(getRule(ruleID));
			}
		}
		return list;
	}
}
