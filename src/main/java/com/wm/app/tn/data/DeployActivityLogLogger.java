package com.wm.app.tn.data;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.User;
import com.wm.app.tn.db.EventOperations;
import com.wm.app.tn.db.SQLLimits;
import com.wm.app.tn.err.ActivityLogEntry;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.manage.ServerManager;

import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * class DeployActivityLogLogger
 * 
 * Used to log deploy asset operations into the activity Log.
 * 
 */
public final class DeployActivityLogLogger {
    
    /* Operation types */
    private static final String INSERT_OP = "INSERT"; 
    private static final String UPDATE_OP = "UPDATE"; 
    private static final String DELETE_OP = "DELETE"; 
    
    /**
     * Creates an activity log entry
     * @param partnerId
     * @param doctypeId
     * @param ruleId
     * @param operation
     * @param assetType
     * @param newValue
     * @param lastMsg
     * @return ActivityLogEntry
     */
    private static ActivityLogEntry createActivityLogEntry(String partnerId, String doctypeId, 
            String ruleId, String operation, String assetType, String newValue, boolean lastMsg){
        // The operation must be non-null, since equalsIgnoreCase is called on it. The B2B user is
        // set only when a current user exists.
        ActivityLogEntry ale = new ActivityLogEntry();
        User usrCurr = InvokeState.getCurrentUser();
        if (usrCurr != null) {
            ale.setB2BUser(usrCurr.getName());
        }
        ale.setEntryTimestamp(new Timestamp(System.currentTimeMillis()));
        if(partnerId != null){
            ale.setRelatedPartnerId(partnerId);
        }
        if(doctypeId != null){
            ale.setRelatedDocTypeID(doctypeId);
        }
        // We dont log the rule if the operation is delete.
        if(ruleId != null && !(operation.equalsIgnoreCase(DELETE_OP))){
            ale.setRelatedRuleID(ruleId);
        }
        ale.setEntryClass("Asset Deployment");
        
        // Messages are only set for the known operations
        if(operation.equalsIgnoreCase(INSERT_OP) || operation.equalsIgnoreCase(UPDATE_OP) || operation.equalsIgnoreCase(DELETE_OP)){
        // Brief and full messages are set only for INSERT, UPDATE and DELETE; other operations
        // leave both unset.
        ale.setBriefMessage(assetType + " " + getMsgFrmResBundle(false,operation));
        String fullMsg = assetType + ": " + newValue;
        if (lastMsg) {
            // Only the last entry of a split message gets the closing text.
            fullMsg += " \n" + getMsgFrmResBundle(true,operation);
        }
        ale.setFullMessage(fullMsg);
        }
        
        return ale;
    }

    /**
     * Get message from resource bundle based on operation and briefMessage or fullMessage flag.<br>
     * If the operation is not known, null will be returned.
     * @param isFullMsg 
     * @param operation 
     * @return fullMessage or briefMessage String. 
     */
    private static String getMsgFrmResBundle(boolean isFullMsg, String operation){
        
        // Returns null for an unknown operation; callers check the operation first.
        String msg = null;
        if(INSERT_OP.equalsIgnoreCase(operation)) {
            if (isFullMsg) {
                msg = SystemLog2.serverFormat(2, 1174);
            } else {
                msg = SystemLog2.serverFormat(2, 1171);
            }
        } else if(UPDATE_OP.equalsIgnoreCase(operation)) {
            if (isFullMsg) {
                msg = SystemLog2.serverFormat(2, 1175);
            } else {
                msg = SystemLog2.serverFormat(2, 1172);
            }
        } else if(DELETE_OP.equalsIgnoreCase(operation)) {
            if (isFullMsg) {
                msg = SystemLog2.serverFormat(2, 1176);
            } else {
                msg = SystemLog2.serverFormat(2, 1173);
            }
        }
        
        return msg;
    }
    
    /**
     * Logs an activity log entry into the DB.
     * 
     * @param assetType
     * @param operation
     * @param doctypeId
     * @param partnerId
     * @param ruleId
     * @param fullMessageString
     * @throws Exception while writing the entry into the DB.
     */
    public static void  logActivityLogEntry(String assetType, String operation, String doctypeId, String partnerId, String ruleId, String fullMessageString) throws Exception {
        // Don't log deploy factory operations on Cloud server
        if (ServerManager.isCloudMode()) {
            // In cloud mode nothing is written to the activity log.
            return;
        }
        
        // This is the six-String overload, which splits the message; note doctypeId comes before
        // partnerId here. A null or empty message yields an empty list, so nothing is logged.
        List<ActivityLogEntry> logs = createActivityLogEntry(assetType, doctypeId, partnerId, ruleId, fullMessageString, operation);
        if ((logs != null) && (logs.size() > 0)) {
            Iterator<ActivityLogEntry> itr = logs.iterator();
            while (itr.hasNext()) {
                ActivityLogEntry ale = itr.next();
                // Entries are written one at a time. If one write throws, the later parts are lost
                // and the earlier parts stay logged.
                EventOperations.log(ale);
            }
        }
    }
    
     /**
     * Creates activity log entries, splitting the full message so that each part fits the column
     * @param assetType
     * @param doctypeId
     * @param partnerId
     * @param ruleId
     * @param fullMessageString
     * @param operation
     * @return list of ActivityLogEntry
     */
    private static List<ActivityLogEntry> createActivityLogEntry(String assetType, String doctypeId, 
            String partnerId, String ruleId, String fullMessageString, String operation) throws Exception {
        List<ActivityLogEntry> logs = new ArrayList<ActivityLogEntry>();
        
        final String newline = "\n";
        // The full message column has a limited size, so long messages are split
        // into several entries with start and end markers.

        // Get activity log fullmessage column size
        final int activityFullMessageColSize = SQLLimits.getLimit("ActivityLog.FullMessage");
        final String logString_prefix = SystemLog2.clientFormat(2, 5025);
        final String logString_postfix = SystemLog2.clientFormat(2, 5026);
        // Lengths are measured in bytes of this charset, because the column limit counts bytes and
        // multibyte characters take more than one.
        String charSet = "UTF-8";
        if(!Charset.isSupported(charSet)) 
        {
            charSet = Charset.defaultCharset().displayName();
        }
        
        // Calculate idle length in bytes
        int trimLength = logString_prefix.getBytes(charSet).length +
                logString_postfix.getBytes(charSet).length + assetType.getBytes(charSet).length +
                operation.getBytes(charSet).length + ("  :" + newline + newline + newline).getBytes(charSet).length;
        int idleMessageSize = activityFullMessageColSize - trimLength;
        
        boolean firstPart = true;
        if (fullMessageString != null) {
            while (fullMessageString.getBytes(charSet).length > idleMessageSize) {
                
                String tempString = fullMessageString;
                // Evaluate byte size to char length
                int pos = idleMessageSize;
                // The byte budget is first used as a character count, capped at length minus one.
                // It then shrinks one character at a time until the bytes fit. For example, with a
                // 100-byte budget and 60 two-byte characters, it starts at 59 characters and stops
                // at 50 (100 bytes).
                if (idleMessageSize > tempString.length()) pos = tempString.length() - 1;
                while (tempString.getBytes(charSet).length > idleMessageSize)
                    tempString = tempString.substring(0, pos--);                    
                
                // Get last position of newline 
                int tempStringLength = tempString.length();
                // Cuts back to the last newline so parts break between lines. The newline itself
                // starts the next part.
                if (tempString.lastIndexOf(newline) > 0) {
                    tempString = tempString.substring(0, tempString.lastIndexOf(newline));
                    tempStringLength = tempString.length();
                }
                
                // The first part gets only the end marker, middle parts get both markers, and the
                // final part gets only the start marker. A message that fits in one entry gets
                // neither.
                if (firstPart) { // First time loop
                    tempString = tempString + newline + logString_postfix;
                    firstPart = false;
                } else {
                    tempString = logString_prefix + newline + tempString + newline + logString_postfix;
                }
                // The remainder continues exactly where this part was cut.
                fullMessageString = fullMessageString.substring(tempStringLength , fullMessageString.length());
                
                logs.add(createActivityLogEntry(partnerId, doctypeId, ruleId, operation, assetType, tempString, false));
            }
            if (!fullMessageString.isEmpty()) {
                if (!firstPart)
                    fullMessageString = logString_prefix + newline + fullMessageString;
                // Only the final part is logged with lastMsg true.
                logs.add(createActivityLogEntry(partnerId, doctypeId, ruleId, operation, assetType, fullMessageString, true));
            }
        }
        return logs;
    }

}
