/*
 * Defines a service exception whose message is an XML-like block holding an error code, info text,
 * the original throwable's class, message and stack trace, an action and a level. It is built
 * either around a caught throwable or through fromResource, which turns numeric minor and action
 * codes into text with SystemLog2.clientFormat and builds the code string. processMessage splits
 * such a block back into its fields by tag position, and main prints a set of samples through it.
 * The cons flag blanks getMessage while the constructor captures this object's own stack trace.
 */
package com.wm.app.tn.err;

import com.wm.app.b2b.server.ServiceException;
import com.wm.app.tn.db.Embedded;
import com.wm.app.tn.util.I18NUtil;

import java.text.DecimalFormat;

public class EXMLException extends ServiceException {

    protected String t_cls;
    protected String t_msg;
    protected String t_stack;
    protected String info;
    protected String code;
    protected String action;
    protected String level;
    /**
     * True only while the constructor captures this object's stack trace; getMessage then returns
     * an empty string instead of a block with unset fields.
     */
    protected boolean cons = false;
    
    /**
     * Create a new exception from the information specified. Use this
     * constructor when you want to wrap a caught exception.
     * @param info       information describing the exception
     * @param t          the caught exception, or null
     */
    public EXMLException(String info, Throwable t) {
        super();
        this.info = info;
        // Without a cause, this exception stands in as the original: its own class name and stack
        // trace are used, with no message, code, action or level.
        if (t == null) {
            this.t_cls = this.getClass().getName();
            this.t_msg = null;
            cons = true;
            this.t_stack = SystemLog2.getStackTrace(this);
            cons = false;
            this.code = null;
            this.action = null;
            this.level = null;
        } else {
            // With a cause, code, action and level stay null unless fromResource sets them
            // afterwards.
            initCause(t);
            this.t_cls = t.getClass().getName();
            this.t_msg = t.getLocalizedMessage();
            this.t_stack = SystemLog2.getStackTrace(t);
        }
    }
    
    /**
     * Create a new exception from resource codes of the specified facility.
     *
     * @param facility   the facility providing the resource bundle to use
     * @param minor      the minor code in the specified facility's resource
     *                   bundle, formatted with clientFormat; used as is if empty
     *                   or not a number; cannot be null
     * @param action     the action code in the specified facility's resource
     *                   bundle; used as is if empty or not a number; cannot be null
     * @param level      the level of the exception
     * @param pary       arguments used when formatting the minor code message
     * @param t          the caught exception, or null
     */
    public static EXMLException fromResource(int facility, String minor,
            String action, String level, Object[] pary, Throwable t)
    {
        String msg;
    	
    	// Precondition: minor is non-null. "7015" is formatted as message 7015 of the facility
    	// with pary; "abc" fails to parse and is used as the text itself.
    	if (!minor.equals("")) {
	        try {
	        	msg = SystemLog2.clientFormat(facility,Integer.parseInt(minor),pary);
	        } catch (NumberFormatException nfe) {
	            msg = minor;
	        }
        } else {
            msg = minor;
        }
    	    	
        // The resolved text becomes the info, while the cause supplies the original class, message
        // and stack.
        EXMLException e = new EXMLException(msg, t);

        // The facility is zero-padded to four digits and the raw minor is kept: facility 3 with
        // minor "7015" gives "0003.7015", and an empty minor gives "0003.".
        e.code = new DecimalFormat("0000").format(facility) + "." + minor;
        // Handled like minor but formatted without arguments; an empty action stays empty.
        if (!action.equals("")) {
            try {
                e.action = SystemLog2.clientFormat(facility, Integer.parseInt(action));
            } catch (NumberFormatException nfe) {
                e.action = action;
            }
        } else {
            e.action = action;
        }
        e.level = level;
        return e;
    }
    
    
    public EXMLException prependInfo(String preStr) {
        // Puts preStr and a space in front of the current info and returns this for chaining.
        info = I18NUtil.concat(preStr, " ", info);
        return this;
    }
    
 
   
    /**
     * The getMessage method overriden to provide more detailed information
     * about the exception.
     *
     * @return the detail message
     */
    @Override
    public String getMessage() {
        StringBuffer msg = new StringBuffer();
        // The elements are appended unescaped; null code, message, action and level give empty
        // elements, while a null info or class appends "null".
        if (!cons) {
            msg.append("<EXMLException>\n");
            msg.append("   <ErrorCode>");
            if (code != null)
                msg.append(code);
            msg.append("</ErrorCode>\n");
            msg.append("   <Info>").append(info).append("</Info>\n");
            msg.append("   <OriginalException>\n");
            msg.append("      <JavaClass>").append(t_cls).append("</JavaClass>\n");
            msg.append("      <Message>");
            if (t_msg != null)
                msg.append(t_msg);
            msg.append("</Message>\n");
            msg.append("      <StackTrace>").append("<![CDATA[").append(t_stack).append("]]>").append("</StackTrace>\n");
            msg.append("   </OriginalException>\n");
            msg.append("   <Action>");
            if (action != null)
                msg.append(action);
            msg.append("</Action>\n");
            msg.append("   <Level>");
            if (level != null)
                msg.append(level);
            msg.append("</Level>\n");
            msg.append("</EXMLException>");
        }
        return msg.toString();
    }
    
    public String getInfoString() {
        return info;
    }
    
    
    /**
     * Precondition: msg is a full block as produced by getMessage; a missing tag makes indexOf
     * return -1 and substring throw, so an empty message cannot be parsed. Each value is the text
     * between an opening tag and the first closing tag, skipping the tag's length (11, 6, 11, 9,
     * 12, 8, 7).
     */
    public static String[] processMessage(String msg) {
        
        int start = msg.indexOf("<ErrorCode>");
        int end = msg.indexOf("</ErrorCode>");
        String cd = msg.substring(start + 11, end);
        
        start = msg.indexOf("<Info>");
        end = msg.indexOf("</Info>");
        String info = msg.substring(start + 6, end);
        
        start = msg.indexOf("<JavaClass>");
        end = msg.indexOf("</JavaClass>");
        String cls = msg.substring(start + 11, end);
        
        start = msg.indexOf("<Message>");
        end = msg.indexOf("</Message>");
        String mess = msg.substring(start + 9 , end);
        
        start  = msg.indexOf("<StackTrace>");
        end = msg.indexOf("</StackTrace>");
        // The stack value still includes its CDATA wrapper.
        String stack = msg.substring(start + 12, end);
        
        start  = msg.indexOf("<Action>");
        end = msg.indexOf("</Action>");
        String act = msg.substring(start + 8, end);
        
        start  = msg.indexOf("<Level>");
        end = msg.indexOf("</Level>");
        String lev = msg.substring(start + 7, end);
        
        // The order differs from the tag order: info comes first and the code is at index 4.
        return new String[] { info, cls, mess, stack, cd, act, lev };
    }
    
    private static void parsePrint(EXMLException e) {
        // Throwable's getLocalizedMessage delegates to getMessage, so this parses the XML-like
        // block.
        String[] parts = processMessage(e.getLocalizedMessage());
        System.err.println("info = " + parts[0]);
        System.err.println("jcls = " + parts[1]);
        System.err.println("msg = " + parts[2]);
        System.err.println("stack = " + parts[3]);
        System.err.println("code = " + parts[4]);
        System.err.println("action = " + parts[5]);
        System.err.println("level = " + parts[6]);
    }
    
    public static void main(String[] args) throws Exception {
    	
    	// Embedded is initialised before any sample runs.
    	Embedded.init("d:\\webmethods\\nile_server");
    	
        EXMLException e = new EXMLException("Error here", new NullPointerException());
        System.err.println("-----");
        System.err.println(e.getMessage());
        System.err.println("-----");
        parsePrint(e);
        e = new EXMLException("Second error here", null);
        System.err.println("-----");
        System.err.println(e.getMessage());
        System.err.println("-----");
        parsePrint(e);
        
        // Both the minor and action codes are numeric, so both are formatted and the code becomes
        // "0003.7015".
        e = EXMLException.fromResource(3, "7015", "9019", "", null, null);
        System.err.println("-----");
        System.err.println(e.getMessage());
        System.err.println("-----");
        parsePrint(e);
        
        // An empty action stays empty, and the ClassCastException supplies the original class and
        // message.
        e = EXMLException.fromResource(2, "1007", "", "", null, new ClassCastException("argggh!"));
        System.err.println("-----");
        System.err.println(e.getMessage());
        System.err.println("-----");
        parsePrint(e);
        
        e = EXMLException.fromResource(0, "1003", "", "", new String[] {"tn.warpspeed","BOGUS_VALUE"}, null);
        System.err.println("-----");
        System.err.println(e.getMessage());
        System.err.println("-----");
        parsePrint(e);
        
        e = EXMLException.fromResource(1, "2040", "", "", new String[] {"MOOOOOOOO"}, new NullPointerException("you made a boo-boo"));
        System.err.println("-----");
        System.err.println(e.getMessage());
        System.err.println("-----");
        parsePrint(e);
        
        // A cause without a message leaves the Message element empty.
        e = EXMLException.fromResource(1, "2040", "", "", new String[] {"BOOOOOOOO"}, new NullPointerException());
        System.err.println("-----");
        System.err.println(e.getMessage());
        System.err.println("-----");
        parsePrint(e);
        
        
    }
    
}
