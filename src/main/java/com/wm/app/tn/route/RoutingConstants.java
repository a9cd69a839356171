/*
 * Fixed string values for routing statuses, uniqueness and persistence choices, delivery options
 * and service names, plus three static helpers built on them. getBuiltinServices and
 * getRoutingStatusList build a new array or set on each call, so a caller can change what it gets
 * without affecting other callers. getUnique takes free-form input, matches it against the
 * constants while ignoring case, and returns the constant's exact spelling, or DONT_CARE when
 * nothing matches. There is no instance state, so the methods can be called in any order.
 */
package com.wm.app.tn.route;

import java.util.HashSet;

/**
 *  Constants class used for the Routing System which
 *  contains the default services, routing statuses and
 *  the values for uniqueness and persistence rules
 *
 */
public class RoutingConstants {

    /* constants used for document's routing information */
    public static final String DEFAULT_RESPONSE_TYPE = "text/plain";

    /**
     * Every STAT_ value from here down to STAT_NOT_ROUTED is added to the set built by
     * getRoutingStatusList. A new status declared here is not listed there unless a matching add
     * call is also written.
     */
    public static final String STAT_NEW                         = "NEW";
    public static final String STAT_DONE                        = "DONE";
    public static final String STAT_ABORTED                     = "ABORTED";
    public static final String STAT_DONE_ERR                    = "DONE W/ ERRORS";
    public static final String STAT_POLLABLE                    = "POLLABLE";
    public static final String STAT_QUEUED                      = "QUEUED";

    public static final String STAT_ACCEPTED                    = "ACCEPTED";
    public static final String STAT_ACCEPTED_ERR                = "ACCEPTED W/ ERRORS";

    /**
     * The eight resubmit and reprocess values are one in-progress form for each action, followed
     * by the plain, aborted and error outcomes for each.
     */
    public static final String STAT_RESUBMIT                    = "RESUBMITTING";
    public static final String STAT_REPROCESS                   = "REPROCESSING";
    public static final String STAT_RESUBMITTED                 = "RESUBMITTED";
    public static final String STAT_REPROCESSED                 = "REPROCESSED";
    public static final String STAT_RESUBMIT_ABORT              = "RESUBMITTED AND ABORTED";
    public static final String STAT_REPROCESS_ABORT             = "REPROCESSED AND ABORTED";
    public static final String STAT_RESUBMIT_ERR                = "RESUBMITTED W/ ERROR";
    public static final String STAT_REPROCESS_ERR               = "REPROCESSED W/ ERROR";


    public static final String STAT_NOT_ROUTED                  = "NOT ROUTED";

    /**
     * DEFAULT_RECEIVERQUEUE holds the same text as RECEIVERS_QUEUE. RECVR_QUEUE differs from both
     * only in the lowercase "q", so equals tells them apart but equalsIgnoreCase does not.
     */
    public static final String DEFAULT_RECEIVERQUEUE = "Receiver's Queue";

    /* constants used for uniqueness lookup rule */
    public static final String MUST = "yes";
    /**
     * Besides being the third answer of the uniqueness rule, DONT_CARE is what getUnique returns
     * for any input it does not recognise, null included.
     */
    public static final String MUST_NOT = "no";
    public static final String DONT_CARE = "don't care";

    public static final String ONLY_IF_UNIQUE = "Only if unique";

    /**
     * getUnique also accepts "Native ID only" for UNQ_DOCID and "Native ID and Sender" for
     * UNQ_DOCID_SENDER, and returns these constants for them.
     */
    public static final String UNQ_DOCID = "Document ID only";

    public static final String UNQ_DOCID_SENDER  = "Document ID and sender";

    public static final String UNQ_DOCID_SNDRCV = "Document ID, sender and receiver";

    public static final String UNQ_DOCID_SNDTYP = "Document ID, sender and document type";

    public static final String UNQ_CUSTOM = "Custom";

    /* constants used for persistence rule */

    /* persist content, attributes and activity log */
    public static final String PERSIST_ALL = "content, attributes and activity log";

    /* persist no info for the doc */
    public static final String PERSIST_NONE = "persist none";

    /* persist just content */
    public static final String PERSIST_CONTENT = "content only";

    /* persist just attributes */
    public static final String PERSIST_ATTRIB = "attributes only";

    /* persist just activity log */
    public static final String PERSIST_ACTLOG = "activity log only";

    /* combination persists */
    public static final String PERSIST_CONTENT_ATTRIB = "content and attributes";
    public static final String PERSIST_CONTENT_ACTLOG = "content and activity log";
    public static final String PERSIST_ATTRIB_ACTLOG = "attributes and activity log";

    /* constants used for type restrictions list */
    public static final String TYPE_SYNC = "sync";
    /**
     * getUnique does not test the TYPE_ values, so passing "sync" through it yields DONT_CARE.
     */
    public static final String TYPE_ASYNC = "async";
    public static final String TYPE_RELIABLE = "reliable";

    /* constants used for email responses for incoming doc */
    public static final String EMAIL_B2B = "B2B";
    /**
     * These are upper case, but getUnique matches them ignoring case, so "sender" comes back as
     * "SENDER".
     */
    public static final String EMAIL_SENDER = "SENDER";
    public static final String EMAIL_RECEIVER = "RECEIVER";
    public static final String EMAIL_ENTERPRISE = "ENTERPRISE";

    /* constants used in the Route attrs document rules */
    public static final String POLL = "Queue for polling";
    /**
     * getUnique tests POLL and PREFERRED but not QUEUE_DELIV or RECEIVERS_QUEUE, so those two come
     * back from it as DONT_CARE.
     */
    public static final String QUEUE_DELIV = "Queue for delivery";
    public static final String RECEIVERS_QUEUE = "Receiver's Queue";

    public static final String PREFERRED = "Preferred protocol";

    /**
     * Each PRIMARY_ and SECONDARY_ value, together with BATCH_FTP and ACTIVE_TRANSFER, is returned
     * by getBuiltinServices and recognised by getUnique. A new protocol added here needs an entry
     * in both methods.
     */
    public static final String PRIMARY_HTTP = "Primary HTTP";
    public static final String PRIMARY_HTTPS = "Primary HTTPS";
    public static final String PRIMARY_EMAIL = "Primary E-mail";
    public static final String PRIMARY_FTP = "Primary FTP";
    public static final String PRIMARY_FTPS = "Primary FTPS";
    public static final String PRIMARY_SFTP = "Primary SFTP";

    public static final String SECONDARY_HTTP = "Secondary HTTP";
    public static final String SECONDARY_HTTPS = "Secondary HTTPS";
    public static final String SECONDARY_EMAIL = "Secondary E-mail";
    public static final String SECONDARY_FTP = "Secondary FTP";
    public static final String SECONDARY_FTPS = "Secondary FTPS";
    public static final String SECONDARY_SFTP = "Secondary SFTP";
    public static final String BATCH_FTP = "Batch FTP";
    public static final String ACTIVE_TRANSFER = "ActiveTransfer";


    /**
     * CLOUD_INTEGRATION_SVC below is this same dotted prefix followed by ":integration".
     */
    public static final String DEFAULT_DEL_SVC_IFC = "wm.tn.transport";
    public static final String RECVR_QUEUE = "Receiver's queue";
    public static final String ASYNC_ROUTE = "Async Route";

    /* default services set on a route */
    public static final String EXECUTE_SERVICE        = "execute.a.service";
    public static final String DELVER_DOCUMENT_BY     = "deliver.document.by";
    public static final String CHANGE_USER_STATUS     = "change.user.status";
    public static final String ALERT_EMAIL            = "alert.email";
    public static final String RESPOND_WITH           = "respond.with";


    /*
     * Services and names used for integration routing information on the routing rule.
     */
    public static final String CLOUD_INTEGRATION_SVC  = "wm.tn.transport:integration";
    /**
     * These two are plain labels containing spaces, unlike the colon-separated service names
     * around them.
     */
    public static final String SERVICE_EXECUTION      = "Service execution";
    public static final String EXECUTE_INTEGRATION    = "Execute Integration";

    /*
     * Cloud Container Recipients specific service to execute
     */
    public static final String EXECUTE_WMIOINTEGRATION = "Execute WMIO"; 
    public static final String EXECUTE_WMIOCC_SVC      = "Execute WMIO CC";
    public static final String CHANNEL                 = "Channel";
    /**
     * Both CLOUD_ service names share the "wm.tn.cloud.execute" part before the colon and differ
     * only in the service after it.
     */
    public static final String CLOUD_WMIOINTEGRATION_SVC = "wm.tn.cloud.execute:invokeWmioIntegration";
    public static final String CLOUD_WMIOCC_SVC = "wm.tn.cloud.execute:invokeWmioCloudContainer";


    /**
     * @return list of "builtin" service names
     */
    public static final String[] getBuiltinServices() {
        // Returns a new 14-entry array on each call. Protocols are in the order HTTP, HTTPS, FTP,
        // SFTP, FTPS, E-mail, which is not the order they are declared in, with each primary entry
        // just before its secondary one and BATCH_FTP and ACTIVE_TRANSFER last. The trailing comma
        // after the last entry is legal in a Java array initializer.
        return new String[] {    PRIMARY_HTTP,
                                 SECONDARY_HTTP,
                                 PRIMARY_HTTPS,
                                 SECONDARY_HTTPS,
                                 PRIMARY_FTP,
                                 SECONDARY_FTP,
                                 PRIMARY_SFTP,
                                 SECONDARY_SFTP,
                                 PRIMARY_FTPS,
                                 SECONDARY_FTPS,
                                 PRIMARY_EMAIL,
                                 SECONDARY_EMAIL,
                                 BATCH_FTP,
                                 ACTIVE_TRANSFER,
                            };
    }


    /**
     * Builds a new set of the 17 STAT_ values on each call. contains on it is case-sensitive,
     * unlike getUnique, so "done" is not found while "DONE" is.
     */
    public static final HashSet<String> getRoutingStatusList() {

        // HashSet keeps no insertion order, so iterating over the result does not follow the order
        // of the add calls below.
        HashSet<String> rStatusList = new HashSet<String>();

        rStatusList.add(STAT_NEW);

        rStatusList.add(STAT_DONE);

        rStatusList.add(STAT_ABORTED);

        rStatusList.add(STAT_DONE_ERR);

        rStatusList.add(STAT_POLLABLE);

        rStatusList.add(STAT_QUEUED);

        rStatusList.add(STAT_ACCEPTED);

        rStatusList.add(STAT_ACCEPTED_ERR);

        rStatusList.add(STAT_RESUBMIT);

        rStatusList.add(STAT_REPROCESS);

        rStatusList.add(STAT_RESUBMITTED);

        rStatusList.add(STAT_REPROCESSED);

        rStatusList.add(STAT_RESUBMIT_ABORT);

        rStatusList.add(STAT_REPROCESS_ABORT);

        rStatusList.add(STAT_RESUBMIT_ERR);

        rStatusList.add(STAT_REPROCESS_ERR);

        rStatusList.add(STAT_NOT_ROUTED);

        // The set is not cached, so each call pays for 17 adds, and a caller that removes entries
        // affects only its own copy.
        return rStatusList;
    }

    /**
     * Tests s against each listed constant in turn with equalsIgnoreCase and returns the constant,
     * not s, so callers always get the canonical spelling. For example, "primary https" returns
     * "Primary HTTPS" and "CUSTOM" returns "Custom". A null s fails every test, because
     * equalsIgnoreCase(null) is false, and reaches the DONT_CARE fallback. No two tested values
     * are equal ignoring case, so the order of the tests does not change the result.
     */
    public static String getUnique(String s) {

        // MUST is checked first, so "YES" or "Yes" returns "yes". There is no test for DONT_CARE
        // itself, but "don't care" still returns it through the final else.
        if (MUST.equalsIgnoreCase(s))
            return MUST;
        else if (MUST_NOT.equalsIgnoreCase(s))
            return MUST_NOT;
        else if (UNQ_DOCID.equalsIgnoreCase(s))
            return UNQ_DOCID;
        else if ("Native ID only".equalsIgnoreCase(s)) /* alias of UNQ_DOCID */
            return UNQ_DOCID;
        else if (UNQ_DOCID_SENDER.equalsIgnoreCase(s))
            return UNQ_DOCID_SENDER;
        else if ("Native ID and Sender".equalsIgnoreCase(s)) /* alias of UNQ_DOCID_SENDER */
            return UNQ_DOCID_SENDER;
        else if (UNQ_DOCID_SNDRCV.equalsIgnoreCase(s))
            return UNQ_DOCID_SNDRCV;
        else if (UNQ_DOCID_SNDTYP.equalsIgnoreCase(s))
            return UNQ_DOCID_SNDTYP;
        else if (UNQ_CUSTOM.equalsIgnoreCase(s))
            return UNQ_CUSTOM;
        else if (ONLY_IF_UNIQUE.equalsIgnoreCase(s))
            return ONLY_IF_UNIQUE;
        else if (PERSIST_ALL.equalsIgnoreCase(s))
            return PERSIST_ALL;
        else if (PERSIST_NONE.equalsIgnoreCase(s))
            return PERSIST_NONE;
        else if (PERSIST_CONTENT.equalsIgnoreCase(s))
            return PERSIST_CONTENT;
        else if (PERSIST_ATTRIB.equalsIgnoreCase(s))
            return PERSIST_ATTRIB;
        else if (PERSIST_ACTLOG.equalsIgnoreCase(s))
            return PERSIST_ACTLOG;
        else if (PERSIST_CONTENT_ATTRIB.equalsIgnoreCase(s))
            return PERSIST_CONTENT_ATTRIB;
        else if (PERSIST_CONTENT_ACTLOG.equalsIgnoreCase(s))
            return PERSIST_CONTENT_ACTLOG;
        else if (PERSIST_ATTRIB_ACTLOG.equalsIgnoreCase(s))
            return PERSIST_ATTRIB_ACTLOG;
        else if (DEFAULT_RESPONSE_TYPE.equalsIgnoreCase(s))
            return DEFAULT_RESPONSE_TYPE;
        else if (EMAIL_B2B.equalsIgnoreCase(s))
            return EMAIL_B2B;
        else if (EMAIL_SENDER.equalsIgnoreCase(s))
            return EMAIL_SENDER;
        else if (EMAIL_RECEIVER.equalsIgnoreCase(s))
            return EMAIL_RECEIVER;
        else if (EMAIL_ENTERPRISE.equalsIgnoreCase(s))
            return EMAIL_ENTERPRISE;
        else if (POLL.equalsIgnoreCase(s))
            return POLL;
        else if (PREFERRED.equalsIgnoreCase(s))
            return PREFERRED;
        else if (PRIMARY_HTTP.equalsIgnoreCase(s))
            return PRIMARY_HTTP;
        else if (PRIMARY_HTTPS.equalsIgnoreCase(s))
            return PRIMARY_HTTPS;
        else if (PRIMARY_EMAIL.equalsIgnoreCase(s))
            return PRIMARY_EMAIL;
        else if (PRIMARY_FTP.equalsIgnoreCase(s))
            return PRIMARY_FTP;
        else if (PRIMARY_FTPS.equalsIgnoreCase(s))
            return PRIMARY_FTPS;
        else if (PRIMARY_SFTP.equalsIgnoreCase(s))
            return PRIMARY_SFTP;
        else if (SECONDARY_HTTP.equalsIgnoreCase(s))
            return SECONDARY_HTTP;
        else if (SECONDARY_HTTPS.equalsIgnoreCase(s))
            return SECONDARY_HTTPS;
        else if (SECONDARY_EMAIL.equalsIgnoreCase(s))
            return SECONDARY_EMAIL;
        else if (SECONDARY_FTP.equalsIgnoreCase(s))
            return SECONDARY_FTP;
        else if (SECONDARY_FTPS.equalsIgnoreCase(s))
            return SECONDARY_FTPS;
        else if (SECONDARY_SFTP.equalsIgnoreCase(s))
            return SECONDARY_SFTP;
        else if (BATCH_FTP.equalsIgnoreCase(s))
            return BATCH_FTP;
        else if (ACTIVE_TRANSFER.equalsIgnoreCase(s))
            return ACTIVE_TRANSFER;
        else

            return DONT_CARE;
    }

}
