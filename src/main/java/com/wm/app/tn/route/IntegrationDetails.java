package com.wm.app.tn.route;

import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

/**
 *  This class represents IntegrationDetails. It is based on TNFixedData and
 *  holds the url, username, password, mode and type of an integration.
 */
public class IntegrationDetails extends TNFixedData {

      // display len in toString method
    public static final int FIXED_DISPLAY_LENGTH = 150;

    // indexes of the fields, in the order they are passed to TNFixedData
    private static final int URL_IDX = 0;
    private static final int USERNAME_IDX = 1;
    private static final int PASSWORD_IDX = 2;
    private static final int MODE_IDX = 3;
    private static final int TYPE_IDX = 4;

    /* ----------------------- constructors ----------------------- */

    /**
     * Construct an empty IntegrationDetails object.
     */
    public IntegrationDetails() {
        // All five fields start as null, so each getter returns null and toString prints the text
        // null until a setter is called.
        this(null, null, null, null, null);
    }

    /**
     * The row order here fixes each field's index, so URL_IDX through TYPE_IDX must follow it;
     * moving a row without changing the matching constant makes a getter read another field.
     */
    public IntegrationDetails(String url, String username, String password, String mode, String type) {

        super(new Object[][] {
                {  "url", url},
                { "username", username},
                {  "password", password },
                {  "mode",  mode },
                { "type", type}
            });
    }


    /* ----------------------- routing data accessors ----------------------- */

    /**
     * Gets the url value for this <code>IntegrationDetails</code>.
     *
     * @return url
     */
    public String getUrl() {
        return (String) get(URL_IDX);
    }

    /**
     * Sets the url value for this <code>IntegrationDetails</code>.
     *
     * @param url
     */
    public void setUrl(String url) {
        set(URL_IDX, url);
    }

    /**
     * Gets the username value for this <code>IntegrationDetails</code>.
     *
     * @return username
     */
    public String getUsername() {
        return (String) get(USERNAME_IDX);
    }

    /**
     * Sets the username value for this <code>IntegrationDetails</code>.
     *
     * @param username
     */
    public void setUsername(String username) {
        set(USERNAME_IDX, username);
    }

    /**
     * Gets the password value for this <code>IntegrationDetails</code>.
     *
     * @return password
     */
    public String getPassword() {
        return (String) get(PASSWORD_IDX);
    }

    /**
     * Sets the password value for this <code>IntegrationDetails</code>.
     *
     * @param password
     */
    public void setPassword(String password) {
        set(PASSWORD_IDX, password);
    }

    /**
     * Gets the mode value for this <code>IntegrationDetails</code>.
     *
     * @return mode
     */
    public String getMode() {
        return (String) get(MODE_IDX);
    }

    /**
     * Sets the mode value for this <code>IntegrationDetails</code>.
     *
     * @param mode
     */
    public void setMode(String mode) {
        set(MODE_IDX, mode);
    }

    /**
     * Gets the type value for this <code>IntegrationDetails</code>.
     *
     * @return type
     */
    public String getType() {
        return (String) get(TYPE_IDX);
    }

    /**
     * Sets the type value for this <code>IntegrationDetails</code>.
     *
     * @param type
     */
    public void setType(String type) {
        set(TYPE_IDX, type);
    }


    /* ----------------------- object instantiators*/

    /*
     * Creates an empty IntegrationDetails object.
     */
    public static IData create() {
        return new IntegrationDetails();
    }

    /*
     * Returns the IntegrationDetails held by the given routing rule.
     */
    public static IntegrationDetails create(RoutingRule routingRule) {

        // No new object is built here; the caller gets whatever the rule returns, and a null rule
        // throws NullPointerException.
        return routingRule.getIntegrationDetails();
    }


    /* ----------------------- toString ----------------------- */

    /*
     * Each label is padded to FIXED_DISPLAY_LENGTH before its value;
     * the password is not shown.
     */
    @Override
    public String toString() {

        String newline = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();

        StringBuffer label = new StringBuffer();

        /* URL */
        label.append("                " + SystemLog2.clientFormat(1, 7062));
        formatToString(label, sb);
        sb.append(getUrl()+newline);

        /* Username */
        label.append("                " + SystemLog2.clientFormat(1, 7063));
        formatToString(label, sb);
        sb.append(getUsername()+newline);

        /* Mode */
        label.append("                " + SystemLog2.clientFormat(1, 7065));
        formatToString(label, sb);
        sb.append(getMode()+newline);

        /* Type */
        label.append("                " + SystemLog2.clientFormat(1, 7066));
        formatToString(label, sb);
        sb.append(getType()+newline);

        return sb.toString();
    }

    /**
     * Pads src with spaces up to FIXED_DISPLAY_LENGTH, appends it to dest, then empties src so it
     * can hold the next label. A 20-character label gets 130 spaces; a label of 150 or more is
     * copied as is, not cut.
     */
    private void formatToString(StringBuffer src,
            StringBuffer dest) {

        int len = src.length();
        for(; (FIXED_DISPLAY_LENGTH - len) > 0; len++)
            src.append(" ");
        dest.append(src);
        // Without this clear, each new label would be appended after the previous one still held
        // in label.
        src.delete(0, src.length());
    }
}
