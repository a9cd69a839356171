/*
 * Gathers shared string and int constants for Trading Networks import and export. It covers asset
 * import type names, the keys under which imported data is grouped, and the kinds of import result
 * messages. It also holds option flags for rule updates, transport type labels and version
 * property names. Nothing here has behaviour, so the values matter only where other code compares
 * against them.
 */
package com.wm.app.tn.data;

/*
 * Class DataConstants
 * 
 * Contains the data constants used in Trading Networks in various packages
 */
public class DataConstants {

  /* Import type constants */

  public static final String IMPORT_TYPE_DOCTYPE = "documenttype";

  /**
   * Each import type name is lower case, except the delivery suspend type, which is mixed case
   * ("deliverySuspendData").
   */
  public static final String IMPORT_TYPE_DOCATTRIBUTE = "documentattribute";

  public static final String IMPORT_TYPE_PROCRULE = "processingrule";

  public static final String IMPORT_TYPE_PARTNER = "partner";

  public static final String IMPORT_TYPE_FIELDGROUP = "fieldgroup";

  public static final String IMPORT_TYPE_FIELDDEF = "fielddefinition";

  public static final String IMPORT_TYPE_EXTIDTYP = "externalidtype";

  public static final String IMPORT_TYPE_CONTACTTYPE = "contacttype";

  public static final String IMPORT_TYPE_BINARYTYPE = "binarytype";

  public static final String IMPORT_TYPE_PROFGROUP = "profilegroup";

  public static final String IMPORT_TYPE_QUEUE = "queue";

  public static final String IMPORT_TYPE_TPA = "tpa";

  public static final String IMPORT_TYPE_TPA_TEMPLATE = "tpatemplate";
  
  public static final String IMPORT_TYPE_DLS = "dls";
  
  public static final String IMPORT_TYPE_FP = "functionalpermission";
  
  public static final String IMPORT_TYPE_ARCHIVESCHEDULE = "archiveschedule";

  public static final String IMPORT_TYPE_EXTENDEDFIELD = "extendedfield";
  
  /**
   * The ESB services, ESB document type, MWS role and query types have no matching IMP_DATA_KEY_
   * constant in this class.
   */
  public static final String IMPORT_TYPE_ESBSERVICES = "esbservices";
  
  public static final String IMPORT_TYPE_ESBDOCTYPE = "esbdoctype";
  
  public static final String IMPORT_TYPE_MWSROLE = "mwsrole";

  public static final String IMPORT_TYPE_SECURITY = "security";
  
  public static final String IMPORT_TYPE_QUERY = "queries";
  
  public static final String IMPORT_TYPE_DEL_SUSPEND = "deliverySuspendData";

  /* Import data keys */

  public final static String IMP_DATA_KEY_DOCTYPE = "types";

  /**
   * Most data keys share a suffix with an import type but use a different value, for example
   * PROCRULE is "processingrule" as a type and "rules" as a key.
   */
  public final static String IMP_DATA_KEY_DOCATTRIBUTE = "attribs";

  public final static String IMP_DATA_KEY_PROCRULE = "rules";

  public final static String IMP_DATA_KEY_PARTNER = "profiles";

  public final static String IMP_DATA_KEY_FIELDGROUP = "fldgrps";

  public final static String IMP_DATA_KEY_FIELDDEF = "flddefs";

  public final static String IMP_DATA_KEY_EXTIDTYP = "idTypes";

  public final static String IMP_DATA_KEY_CONTACTTYPE = "contactTypes";

  public final static String IMP_DATA_KEY_BINARYTYPE = "binaryTypes";

  public final static String IMP_DATA_KEY_PROFGROUP = "profileGroups";

  public final static String IMP_DATA_KEY_QUEUE = "queues";

  public final static String IMP_DATA_KEY_TPA = "tpas";

  public final static String IMP_DATA_KEY_TPA_TEMPLATE = "tpaTemplate";
  
  /**
   * Both the type and the key for DLS are the same string, "dls".
   */
  public final static String IMP_DATA_KEY_DLS = "dls";
  
  public final static String IMP_DATA_KEY_FP = "fp";
  
  public final static String IMP_DATA_KEY_ARCHIVESCHEDULE = "archSvcs";

  public final static String IMP_DATA_KEY_EXTENDEDFIELD = "extflds";
  
  public final static String IMP_DATA_KEY_SECURITY = "securityData";
  
  /**
   * The dependency key has no matching IMPORT_TYPE_ constant.
   */
  public static final String IMP_DATA_KEY_DEPENDENCY = "depends";
  
  public static final String IMP_DATA_KEY_DEL_SUSPEND = "deliverySuspendSchedules";

  public static final String PROP_CONFIG_USERSTATUS = "tnInternal.taSettings.configUserStatus";

  /* Import message kind constants */
  public static int IMPORT_MSG_INSERT = 0;

  /**
   * Message kinds run 0 to 4 (insert, update, error, warning, message); these fields are not
   * final, unlike the rest of the class.
   */
  public static int IMPORT_MSG_UPDATE = 1;

  public static int IMPORT_MSG_ERROR = 2;

  public static int IMPORT_MSG_WARNING = 3;

  public static int IMPORT_MSG_MESSAGE = 4;

  /* Option rule import update asset constants */
  public static final String IMP_OPT_RULE_REPLACE_LIST = "REPLACE_LIST";
  /**
   * Update modes for list values during rule import: replace the whole list or append to it.
   */
  public static final String IMP_OPT_RULE_APPEND_TO_LIST = "APPEND_TO_LIST";
  
  /* Import option all assets flag.*/
  public static final String IMP_OPT_ALL_ASSETS = "ALL_ASSETS";

  // Transport Types
  public static final String HTTP = "HTTP";
  
  /**
   * Plain protocol names; the labelled variants below add a "Primary " or "Secondary " prefix, for
   * example "Secondary SFTP".
   */
  public static final String HTTPS = "HTTPS";
  
  public static final String FTP = "FTP";
  
  public static final String FTPS = "FTPS";
  
  public static final String SFTP = "SFTP";
  
  /**
   * Each of the five protocols has both a primary and a secondary label.
   */
  public static final String PRIMARY_HTTP = "Primary HTTP";
  
  public static final String PRIMARY_HTTPS = "Primary HTTPS";

  public static final String SECONDARY_HTTP = "Secondary HTTP";
  
  public static final String SECONDARY_HTTPS = "Secondary HTTPS";
  
  public static final String PRIMARY_FTP = "Primary FTP";
  
  public static final String PRIMARY_FTPS = "Primary FTPS";

  public static final String PRIMARY_SFTP = "Primary SFTP";

  public static final String SECONDARY_SFTP = "Secondary SFTP";
  
  public static final String SECONDARY_FTP = "Secondary FTP";
  
  public static final String SECONDARY_FTPS = "Secondary FTPS";
  public static final String OP_COLON = ":";
  
  /**
   * Property names for version values, with "sourceVersion" kept in a field whose name does not
   * follow the upper-case pattern.
   */
  public static final String WMIO_B2B_VERSION = "wmio.b2b.version";
  
  public static final String TN_VERSION = "tn.version";
  
  public static final String exportSourceVersion = "sourceVersion";
}
