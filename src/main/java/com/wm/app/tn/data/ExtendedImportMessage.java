/*
 * Extends the basic import message with an import status, a severity and a link to another import
 * message that refers to this one. All three are plain mutable fields set after construction.
 */
package com.wm.app.tn.data;

/**
 * This class extends the base ImportMessage object to include fields like severity, importStatus and
 * refferedBy.
 *
 */
public class ExtendedImportMessage extends ImportMessage {
    
    private String importStatus;
    
    private String severity;
    
    /**
     * May point to another message, which lets one result be tied back to the asset that depends
     * on it.
     */
    private ImportMessage referredBy;
    
    public ExtendedImportMessage(String assetType, String id, String name, int status, String message, String stackTrace) {
        super(assetType, id, name, status, message, stackTrace);
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(String importStatus) {
        this.importStatus = importStatus;
    }
    
    public ImportMessage getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(ImportMessage referredBy) {
        this.referredBy = referredBy;
    }
    
    @Override
    public String toString() {
        // Includes only the three added fields and none of the inherited ones.
        return "ExtendedImportMessage [importStatus=" + importStatus + ", severity=" + severity + ", referredBy=" + referredBy + "]";
    }   
}
