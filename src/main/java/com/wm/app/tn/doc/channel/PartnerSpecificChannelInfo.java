/*
 * Copies channel details from the current invocation's session into a bizdoc: the channel id and
 * name as string values and, for partner-specific channels, the sender and receiver ids. Each
 * public call reads the session channel data afresh through getChannelDetails, so the two public
 * methods share no state and may be called in either order. Failures are caught, not thrown. They
 * are recorded in the bizdoc's error set under the "Recognition" class, and successful changes are
 * written to the activity log under the current user. Sender and receiver are only filled when
 * they hold the all-zeros id string; a sender that differs from the channel partner's id is reset
 * to it.
 */
package com.wm.app.tn.doc.channel;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.Session;
import com.wm.app.tn.db.EventOperations;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.doc.channel.model.Channel;
import com.wm.app.tn.err.ActivityLogEntry;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.profile.ProfileStore;
import com.wm.app.tn.profile.ProfileSummary;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

public class PartnerSpecificChannelInfo {

	/**
	 * To populate Channel Information (Channel ID, Channel Name) in bizdoc
	 * Object
	 * 
	 * @param pipelineInput
	 * @param bizdoc
	 */
	public void populateChannelInfoInBizdoc(IData pipelineInput,
			BizDocEnvelope bizdoc) {

		// Any exception, including one from setStringValue, ends here, so the bizdoc may hold the
		// id without the name; the caller only sees the error entry.
		try {
			Channel channel = getChannelDetails();

			// Null when there is no current invoke state or reading the session failed; a channel
			// with unset id or name is still written.
			if (channel != null) {
				bizdoc.setStringValue(ChannelConstants.CHANNEL_ID,
						channel.getId());
				bizdoc.setStringValue(ChannelConstants.CHANNEL_NAME,
						channel.getName());
				// The same id and name go to the server log and, as brief and full text, to the
				// activity log.
				SystemLog2.log(SystemLog2.WARNING, 1, 9071, new String[] {
						channel.getId(), channel.getName() });

				String briefMsg = SystemLog2.serverFormat(1, 9085);
				String fullMsg = SystemLog2.serverFormat(1, 9071, new String[] {
						channel.getId(), channel.getName() });
				logActivityMessage(briefMsg, fullMsg);
			}
		} catch (Exception exp) {

			SystemLog2.logWarning(1, 9072);
			String msg = SystemLog2.serverFormat(1, 9072);
                        logError(bizdoc, SystemLog2.serverFormat(1, 9073), msg);

		}

	}
	
        /**
         * To populate Sender / Receiver in WmTN Object with
         * ChannePartner Id / Hub Owner Id
         * 
         * @param pipelineInput
         * @param bizdoc
         */
	public void populateSenderReceiverDetails(IData pipelineInput, BizDocEnvelope bizdoc) {

	        // The sender step can return early on a missing partner without stopping the receiver
	        // step, since each handles its own errors.
	        populateSenderDetails(pipelineInput,bizdoc);
	        populateReceiverDetails(pipelineInput,bizdoc);

	}

	/**
	 * To populate Sender in WmTN Object with
	 *   ChannePartner Id
	 * @param pipelineInput
	 * @param bizdoc
	 */
	private void populateSenderDetails(IData pipelineInput,
			BizDocEnvelope bizdoc) {
					
            // Called outside the try block because getChannelDetails catches its own exceptions
            // and returns null instead.
            Channel channel = getChannelDetails();
    		
            if (channel != null && channel.isPartnerSpecific()) {
            	IData channelPartner = getChannelPartner();

            	// Without partner data the sender is left as it is and only an error is recorded.
            	if (channelPartner == null) {
                    String msg = SystemLog2.serverFormat(1, 9086, new String[] {
                            channel.getName(), channel.getId() });

                    logError(bizdoc, SystemLog2.serverFormat(1, 9080),
                                    msg);
                    SystemLog2.log(SystemLog2.WARNING, msg);
                    return;
            	}
                
                // Falls back to the all-zeros id when the partner has no id, so a placeholder
                // sender then stays the placeholder.
                String senderId =getSenderID(channelPartner);
		try {
		
                    // A placeholder sender is replaced with the partner id. A different non-null
                    // sender is treated as a mismatch, for example sender "A" with partner id "B".
                    // An equal or null sender is left unchanged.
                    if (channel != null && channel.isPartnerSpecific()
                                    && bizdoc.getSenderId() != null &&
                                    bizdoc.getSenderId().equals("000000000000000000000000") ) {
                            
                                bizdoc.setSenderId(senderId);
                                SystemLog2.log(SystemLog2.WARNING, 1, 9075, 
                                                new String[] { senderId });

                                String briefMsg = SystemLog2.serverFormat(1, 9083);

                                String fullMsg = SystemLog2.serverFormat(1, 9075, new String[] {senderId});

                                logActivityMessage(briefMsg, fullMsg);
                               
                    } else if (channel != null  && channel.isPartnerSpecific() && bizdoc.getSenderId() != null &&
                                    !bizdoc.getSenderId().equals(senderId))  {
                            // Looks up the current sender's profile only to name it in the
                            // message; if that lookup fails, the catch below resets the sender and
                            // records an error.
                            ProfileSummary profileSummary = ProfileStore.getProfileSummary(bizdoc.getSenderId());
                            String msg = SystemLog2.serverFormat(1, 9088,
                                            new String[] { profileSummary.getDisplayName(), channel.getName(),
                                                            channel.getId() });

                            logError(bizdoc, SystemLog2.serverFormat(1, 9080),
                                            msg);
                            SystemLog2.log(1, msg);
                            bizdoc.setSenderId("000000000000000000000000");
                            
                    }
		} catch (Exception exp) {
				
				// On any failure the sender goes back to the all-zeros id, so a half-checked
				// sender never remains.
				bizdoc.setSenderId("000000000000000000000000");
				SystemLog2.logWarning(1, 9077,exp.getMessage());
				String msg = SystemLog2.serverFormat(1,9079);
	         	
				logError(bizdoc, SystemLog2.serverFormat(1, 9080), msg);
						
		}
            }	
		
	}

	/**
	 * To populate Receiver in WmTN Object with  Hub Owner Id
	 * 
	 * @param pipelineInput
	 * @param bizdoc
	 */
	private void populateReceiverDetails(IData pipelineInput,
			BizDocEnvelope bizdoc) {
					
		try {
			
			// Only a receiver equal to the all-zeros id is replaced; any other receiver, or a null
			// one, is kept.
			Channel channel = getChannelDetails();
			if (channel != null && channel.isPartnerSpecific()
					&& bizdoc.getReceiverId() != null
					&& bizdoc.getReceiverId().equals(
							"000000000000000000000000")) {
				
				String enterpriseId = ProfileStore.getMyID();
				bizdoc.setReceiverId(enterpriseId);
				SystemLog2.log(SystemLog2.WARNING, 1, 9076,
						new String[] { enterpriseId });

				String briefMsg = SystemLog2.serverFormat(1, 9084);

				String fullMsg = SystemLog2.serverFormat(1, 9076,
						new String[] { enterpriseId });

				logActivityMessage(briefMsg, fullMsg);
			}

		} catch (Exception exp) {

			// Mirrors the sender handling: on failure the receiver is reset to the all-zeros id.
			bizdoc.setReceiverId("000000000000000000000000");
			SystemLog2.logWarning(1, 9078, exp.getMessage());
			String msg = SystemLog2.serverFormat(1, 9081);

			logError(bizdoc, SystemLog2.serverFormat(1, 9082), msg);

		}

	}

	/**
	 * To fetch Channel Details (Id, Name, partner specific flag) from Session Object
	 */
	private Channel getChannelDetails() {

		Channel channel = null;
		try {
			InvokeState istate = InvokeState.getCurrentState();
			if (istate != null) {
				Session session = istate.getSession();
				IData channelData = (IData) session
						.get(ChannelConstants.CHANNEL_DATA);

				// Created whenever an invoke state exists, so callers may get a non-null channel
				// whose id, name and flag were never set.
				channel = new Channel();
				if (ValuesEmulator.get(channelData, ChannelConstants.ID) != null) {
					channel.setId((String) ValuesEmulator.get(channelData,
							ChannelConstants.ID));
				}
				if (ValuesEmulator.get(channelData, ChannelConstants.NAME) != null) {
					channel.setName((String) ValuesEmulator.get(channelData,
							ChannelConstants.NAME));
				}
				if (ValuesEmulator.get(channelData,
						ChannelConstants.PARTNER_SPECIFIC) != null) {
					// Boolean.valueOf gives true only for "true" in any letter case: "TRUE" gives
					// true, "yes" gives false. A non-String value throws ClassCastException and
					// ends in the catch.
					channel.setPartnerSpecific(Boolean
							.valueOf((String) ValuesEmulator.get(channelData,
									ChannelConstants.PARTNER_SPECIFIC)));
				}

			}
		} catch (Exception exp) {

			// Any failure, such as a null session, is logged and turned into a null channel, which
			// callers treat as "do nothing".
			SystemLog2.logWarning(1, 9074);
			channel = null;

		}
		return channel;
	}

	/**
	 * To fetch ChannelPartner Details from Session Object
	 */
	private IData getChannelPartner() {

		IData channelPartner = null;
		try {
			InvokeState istate = InvokeState.getCurrentState();
			if (istate != null) {
				Session session = istate.getSession();
				IData channelData = (IData) session
						.get(ChannelConstants.CHANNEL_DATA);

				// Null is returned when the key is absent, when there is no invoke state, or when
				// reading fails.
				if (ValuesEmulator.get(channelData,
						ChannelConstants.CHANNEL_PARTNER) != null) {
					channelPartner = (IData) ValuesEmulator.get(channelData,
							ChannelConstants.CHANNEL_PARTNER);
				}
			}
		} catch (Exception exp) {

			SystemLog2.logWarning(1, 9087);
			channelPartner = null;
		}

		return channelPartner;
	}

	/**
	 * To fetch Sender Id, falling back to the dummy sender id
	 * @param channelPartner
	 */
	private String getSenderID(IData channelPartner) {
				
		// Default when the partner map has no id entry.
		String senderId = "000000000000000000000000";
		if (ValuesEmulator.get(channelPartner,
				ChannelConstants.ID) != null) {
			senderId = ((String) ValuesEmulator.get(channelPartner,
					ChannelConstants.ID));
		}
		return senderId;
	}
	
	/**
	 * Logs a General message to the Activity Log
	 * 
	 * @param brief
	 *            - brief message
	 * @param full
	 *            - full message
	 */
	private static void logActivityMessage(String brief, String full) {
		// Attributes the entry to the name of the user of the current invocation.
		String user = InvokeState.getCurrentUser().getName();
		ActivityLogEntry e = ActivityLogEntry.createMessage("General", brief,
				full);
		e.setB2BUser(user);
		EventOperations.log(e);
	}

	/**
	 * Logs an error into Bizdoc Error set
	 * 
	 * @param bizdoc
	 *            - bizdoc
	 * @param brief
	 *            - brief error
	 * @param full
	 *            - full error
	 */

	private void logError(BizDocEnvelope bizdoc, String brief, String full) {

		// The error is added to the bizdoc's own error set as a "Recognition" entry rather than
		// being thrown.
		ActivityLogEntry err = ActivityLogEntry.createError("Recognition",
				brief, full);
		bizdoc.getErrorSet().addError(err);

	}


}
