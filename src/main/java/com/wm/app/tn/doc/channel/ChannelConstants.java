/*
 * Holds the string keys the channel code shares: the two bizdoc field labels, the session key for
 * channel data, and the keys read inside that data.
 */
package com.wm.app.tn.doc.channel;

public class ChannelConstants {

	public static final String CHANNEL_ID = "Channel ID";
	public static final String CHANNEL_NAME = "Channel Name";
	public static final String CHANNEL_DATA = "ChannelData";
	public static final String PARTNER_SPECIFIC = "partnerSpecific";
	public static final String CHANNEL_PARTNER = "ChannelPartner";
	public static final String ID = "id";
	public static final String NAME = "name";


	private ChannelConstants() {

	}

}
