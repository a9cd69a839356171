package com.wm.app.tn.tpa;

import com.wm.app.tn.util.TNFixedData;

/**
 * A trading partner agreement: its ID, the sender and receiver partner IDs and the agreement ID.
 * TempCache keeps these by ID and by sender, receiver and agreement.
 */
public class TPA extends TNFixedData {

	private static final String TPAID = "tpaID";
	private static final String SENDERID = "senderID";
	private static final String RECEIVERID = "receiverID";
	private static final String AGREEMENTID = "agreementID";
	// IDs of each field, in the order of the schema rows
	private final int TPAID_IDX = nextID();
	private final int SENDERID_IDX = nextID();
	private final int RECEIVERID_IDX = nextID();
	private final int AGREEMENTID_IDX = nextID();

	public static Object[][] TPASchema() {
		return new Object[][] { { TPAID, null }, { SENDERID, null }, { RECEIVERID, null }, { AGREEMENTID, null } };
	}

	public TPA(String tpaID, String senderID, String receiverID, String agreementID) {
		super(TPASchema());
		set(TPAID_IDX, tpaID);
		set(SENDERID_IDX, senderID);
		set(RECEIVERID_IDX, receiverID);
		set(AGREEMENTID_IDX, agreementID);
	}

	public String getTPAID() {
		return (String) get(TPAID_IDX);
	}

	public String getSenderID() {
		return (String) get(SENDERID_IDX);
	}

	public String getReceiverID() {
		return (String) get(RECEIVERID_IDX);
	}

	public String getAgreementID() {
		return (String) get(AGREEMENTID_IDX);
	}
}
