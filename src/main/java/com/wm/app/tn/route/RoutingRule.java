package com.wm.app.tn.route;

import com.wm.app.tn.db.BizDocTypeStore;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.doc.BizDocType;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.profile.ProfileStore;
import com.wm.app.tn.profile.ProfileStoreException;
import com.wm.app.tn.profile.ProfileSummary;
import com.wm.app.tn.util.Utils;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * A processing rule: which documents it takes (senders, receivers, document types, user status,
 * errors; an empty criterion takes any), the user status it gives them, the services it names
 * and its integration details. It is stored serialised, display names included.
 */
public class RoutingRule implements Serializable {

	private static final long serialVersionUID = 1L;

	/** In a sender or receiver list, stands for the partner marked self. */
	public static final String ENTERPRISE = "Enterprise";

	private String id;
	private String name;
	private String description;
	private int index;
	private Timestamp lastModifiedTime;
	private boolean disabled;

	private String[] senders;
	private String[] receivers;
	private String[] docTypes;
	private String userStatus;
	private Boolean hasErrors;
	private String[] senderNames;
	private String[] receiverNames;
	private String[] docTypeNames;

	private String intendedUserStatus;
	private String dupCheckService;
	private String deliveryMethod;
	private String deliveryService;

	private IntegrationDetails integrationDetails;
	private WmioIntegrationDetails wmioIntegrationDetails;
	private WmioCloudContainerDetails wmioCloudContainerDetails;

	public String getID() { return id; }
	public void setID(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public Timestamp getLastModifiedTime() { return lastModifiedTime; }
	public void setLastModifiedTime(Timestamp t) { this.lastModifiedTime = t; }
	public boolean isDisabled() { return disabled; }
	public void setDisabled(boolean disabled) { this.disabled = disabled; }

	public void setSenders(String[] ids) { this.senders = ids; }
	public void setReceivers(String[] ids) { this.receivers = ids; }
	public void setDocTypes(String[] ids) { this.docTypes = ids; }
	public void setUserStatus(String status) { this.userStatus = status; }
	/** True takes only documents with errors, false only those without; null takes both. */
	public void setHasErrors(Boolean hasErrors) { this.hasErrors = hasErrors; }
	public String[] getSenderNames() { return senderNames; }

	public String getIntendedUserStatus() { return intendedUserStatus; }
	public void setIntendedUserStatus(String status) { this.intendedUserStatus = status; }
	/** The service, as folder:service, that checks a document for duplicates under this rule. */
	public String getDupCheckService() { return dupCheckService; }
	public void setDupCheckService(String svc) { this.dupCheckService = svc; }
	/** The delivery method: a built-in one's display name or a custom method's name. */
	public String getDeliveryMethod() { return deliveryMethod; }
	public void setDeliveryMethod(String method) { this.deliveryMethod = method; }
	/** The service, as folder:service, that delivers for a custom delivery method. */
	public String getDeliveryService() { return deliveryService; }
	public void setDeliveryService(String svc) { this.deliveryService = svc; }

	public IntegrationDetails getIntegrationDetails() { return integrationDetails; }
	public void setIntegrationDetails(IntegrationDetails d) { this.integrationDetails = d; }
	public WmioIntegrationDetails getWmioIntegrationDetails() { return wmioIntegrationDetails; }
	public void setWmioIntegrationDetails(WmioIntegrationDetails d) { this.wmioIntegrationDetails = d; }
	public WmioCloudContainerDetails getWmioCloudContainerDetails() { return wmioCloudContainerDetails; }
	public void setWmioCloudContainerDetails(WmioCloudContainerDetails d) { this.wmioCloudContainerDetails = d; }

	/** Whether the document meets every criterion of this rule; myId is the partner marked self. */
	public boolean matches(BizDocEnvelope doc, String myId) {
		BizDocType type = doc.getDocType();
		return names(senders, doc.getSenderId(), myId)
				&& names(receivers, doc.getReceiverId(), myId)
				&& names(docTypes, type == null ? null : type.getId(), null)
				&& (userStatus == null || userStatus.equals(doc.getUserStatus()))
				&& (hasErrors == null || hasErrors.booleanValue() == Utils.hasValidDocErrors(doc));
	}

	private static boolean names(String[] ids, String id, String myId) {
		if (ids == null || ids.length == 0)
			return true;
		for (String listed : ids) {
			if (listed.equals(id) || (ENTERPRISE.equals(listed) && myId != null && myId.equals(id)))
				return true;
		}
		return false;
	}

	/**
	 * Fills the display names of the partners and document types the rule names, in the order
	 * of their ids; an id that is no longer known gets null.
	 */
	public static void loadDisplayNames(RoutingRule rule) throws SQLException {
		rule.senderNames = partnerNames(rule.senders);
		rule.receiverNames = partnerNames(rule.receivers);
		if (rule.docTypes == null) {
			rule.docTypeNames = null;
		} else {
			rule.docTypeNames = new String[rule.docTypes.length];
			for (int i = 0; i < rule.docTypes.length; i++) {
				BizDocType t = BizDocTypeStore.get(rule.docTypes[i]);
				rule.docTypeNames[i] = (t == null) ? null : t.getName();
			}
		}
	}

	private static String[] partnerNames(String[] ids) {
		if (ids == null)
			return null;
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			if (ENTERPRISE.equals(ids[i])) {
				names[i] = ENTERPRISE;
				continue;
			}
			try {
				ProfileSummary s = ProfileStore.getProfileSummary(ids[i]);
				names[i] = (s == null) ? null : s.getDisplayName();
			} catch (ProfileStoreException e) {
				SystemLog2.logError(e);
			}
		}
		return names;
	}
}
