/*
 * Checks the optimistic-concurrency guard for TPA, partner and document-type assets. A session's
 * readComplete records in AssetReadEntry when it read an asset, and isWriteAllowed refuses the
 * write once LastModified is later than that read. Each test runs as a session and user set in
 * InvokeState, then clears them and both switch properties. Assets are inserted at a fixed time,
 * and each change moves LastModified one second further.
 */
package com.wm.app.tn.db;

import static com.wm.app.tn.db.PlainSql.sql;
import static com.wm.app.tn.db.TNAssetUpdateChecker.*;
import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.Session;
import com.wm.app.b2b.server.User;

import java.sql.Timestamp;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TNAssetUpdateCheckerTest {

	private static final String OC = "tn.db.assets.optimisticconcurrency";
	private static final String CLEAR = "tn.db.assets.optimisticconcurrency.cleartabletime";
	private static final Timestamp T0 = Timestamp.valueOf("2020-01-01 10:00:00");

	/**
	 * The first session, created per test instance and made current before every test.
	 */
	private final Session alice = new Session(uid("sa"));

	@BeforeEach
	void login() {
		as(alice);
	}

	@AfterEach
	void logout() {
		InvokeState.setCurrentSession(null);
		InvokeState.setCurrentUser(null);
		System.clearProperty(OC);
		System.clearProperty(CLEAR);
	}

	private static void as(Session s) {
		InvokeState.setCurrentSession(s);
		// The user name is built from the session id, so each session acts as its own user.
		InvokeState.setCurrentUser(new User("u" + s.getSessionID()));
	}

	private static String uid(String prefix) {
		return prefix + System.nanoTime();
	}

	/**
	 * Looked up by asset type, so positions 1 to 3 must line up with the values of TPA, PARTNER
	 * and DOCTYPE.
	 */
	private static final String[] TABLE = { null, "TPA", "Partner", "BizDocType" };
	private static final String[] ID = { null, "TPAID", "PartnerID", "TypeID" };

	/** Inserts an asset of the type, last modified at T0. */
	private static String asset(int type) throws Exception {
		String id = uid("a");
		if (type == TPA)
			sql("INSERT INTO TPA (TPAID, SenderID, ReceiverID, AgreementID, LastModified) VALUES (?, 's', 'r', 'a', ?)", id, T0);
		else if (type == PARTNER)
			sql("INSERT INTO Partner (PartnerID, CorporationName, LastModified) VALUES (?, 'c', ?)", id, T0);
		else
			sql("INSERT INTO BizDocType (TypeID, TypeName, LastModified) VALUES (?, 'n', ?)", id, T0);
		return id;
	}

	/**
	 * Shared by all tests: the first change sets T0 plus one second, the second T0 plus two, so
	 * every change is later than the last.
	 */
	private static long changes;

	private static void change(int type, String id) throws Exception {
		sql("UPDATE " + TABLE[type] + " SET LastModified = ? WHERE " + ID[type] + " = ?",
				new Timestamp(T0.getTime() + 1000 * ++changes), id);
	}

	private static int entries(String id) throws Exception {
		return ((Number) sql("SELECT COUNT(*) FROM AssetReadEntry WHERE AssetID = ?", id)).intValue();
	}

	@ParameterizedTest
	@ValueSource(ints = { TPA, PARTNER, DOCTYPE })
	void writeIsRefusedOnceTheAssetChangedAfterTheRead(int type) throws Exception {
		String id = asset(type);
		// The read is recorded after T0, so the write stays allowed until the asset changes.
		readComplete(type, id);
		assertTrue(isWriteAllowed(type, id));

		change(type, id);
		assertFalse(isWriteAllowed(type, id));

		// another session user who read the asset after the change may write it
		Session bob = new Session(uid("sb"));
		as(bob);
		readComplete(type, id);
		assertTrue(isWriteAllowed(type, id));
		// The second session's write leaves the first session's read older than the change.
		writeComplete(type, id);

		as(alice);
		// Still refused: this session's read predates the change, until it reads again.
		assertFalse(isWriteAllowed(type, id));
		readComplete(type, id);
		assertTrue(isWriteAllowed(type, id));
		writeComplete(type, id);
		// After both sessions wrote, no read entries remain for the asset.
		assertEquals(0, entries(id));
	}

	@Test
	void clearRemovesEntriesOlderThanTheSetMinutes() throws Exception {
		String id = asset(TPA);
		readComplete(TPA, id);
		change(TPA, id);
		// The pause makes the read entry strictly older than now when the zero-minute clear runs.
		Thread.sleep(5);

		clear(); // 30 minutes by default
		System.setProperty(CLEAR, "31"); // out of range: nothing is cleared
		clear();
		// Neither clear removed the entry.
		assertEquals(1, entries(id));

		System.setProperty(CLEAR, "0");
		clear();
		assertEquals(0, entries(id));
		// With the entry gone there is no read to compare against, and the write is allowed.
		assertTrue(isWriteAllowed(TPA, id));
	}

	@Test
	void nothingIsEnforcedUnlessTheSwitchIsTrue() throws Exception {
		String id = asset(PARTNER);
		// Capital TRUE turns recording off; lowercase true keeps it on, as it is with the property
		// unset in the other tests.
		System.setProperty(OC, "TRUE");
		readComplete(PARTNER, id);
		assertEquals(0, entries(id));
		change(PARTNER, id);
		assertTrue(isWriteAllowed(PARTNER, id));

		System.setProperty(OC, "true");
		readComplete(PARTNER, id);
		change(PARTNER, id);
		assertFalse(isWriteAllowed(PARTNER, id));
	}

	@Test
	void anUnknownAssetTypeIsNeverWritable() throws Exception {
		String id = asset(TPA);
		// Type 9 is none of the three: the read records nothing and the write is refused.
		readComplete(9, id);
		assertEquals(0, entries(id));
		assertFalse(isWriteAllowed(9, id));
	}
}
